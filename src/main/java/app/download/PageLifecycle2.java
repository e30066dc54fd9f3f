package app.download;

/**
 * Lifecycle steps of a page.
 *
 * <ol>
 * <li>Started, when {@link Page#show()} is called.</li>
 * <li>Shown, when {@link Page#pause()} is called.</li>
 * <li>Resumed, when {@link Page#resume()} is called.</li>
 * <li>Destroyed, when the page window is removed.</li>
 * </ol>
 *
 * @see Page
 */
public final class PageLifecycle2 {

    /**
     * Link node bound to this lifecycle; removed on destroy.
     */
    private final CommandNode<PageLifecycle2> notifier;

    /**
     * The three flags are only ever set to true here; destroy() does not reset them.
     */
    private boolean started = false;

    private boolean shown = false;

    private boolean resumed = false;

    private final Page page;

    /**
     * Constructs the life cycle for the given page instance.
     *
     * @param page the page instance which life cycle is managed by this instance.
     */
    PageLifecycle2(Page page){
        // The link node is bound to this lifecycle when it is created and is removed only by
        // destroy().
        this.page = page;
        notifier = new CommandLink<PageLifecycle2>(this);
    }

    private CommandNode<PageLifecycle2> getNotifier() {
        return notifier;
    }

    /**
     * Marks the page is started.
     */
    final void markStarted() {
        started = true;
    }

    /**
     * Marks the page is shown.
     */
    final void markShown() {
        shown = true;
    }

    /**
     * Marks the page is resumed.
     */
    final void markResumed() {
        resumed = true;
    }

    /**
     * Removes the link node of this lifecycle.
     */
    final void destroy() {
        // Removes only the link node; the page and its window are torn down by the finish message
        // handler.
        getNotifier().remove();
    }

}
