/*
 * Queued retry that reloads the theme tags by calling refreshThemes on its owner.
 */
package app.download;

class LoadTagsRetryTask
        extends RunnableTask {
    final OnlineThemeListManager owner;

    LoadTagsRetryTask(OnlineThemeListManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.refreshThemes();
    }

    @Override
    public boolean equals(Object obj) {
        // Equality and hashCode both use the owner's identity, so two tag retries for the same
        // manager are equal and hash alike.
        return obj instanceof LoadTagsRetryTask
                && ((LoadTagsRetryTask) obj).owner == this.owner;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(this.owner);
    }

}
