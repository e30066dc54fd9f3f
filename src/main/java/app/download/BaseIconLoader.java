/*
 * Base for loader tasks that keep an IconRepository alongside the dispatcher and key passed to
 * CallbackTask.
 */
package app.download;

public abstract class BaseIconLoader extends CallbackTask {
    private final IconRepository manager;

    public BaseIconLoader(IconRepository provider, MessageDispatcher sink, String key) {
        super(sink, key);
        this.manager = provider;
    }

    public IconRepository getManager() {
        return manager;
    }
}
