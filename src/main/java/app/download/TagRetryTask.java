/*
 * Queued retry for a page-list load, keyed by the tag type string and the page. run refetches
 * through fetchThemeList with -1 in the numeric tag-type slot and the flag set to true.
 */
package app.download;

class TagRetryTask
        extends RunnableTask {
    final OnlineThemeListManager owner;
    private final String type;
    private final int page;

    TagRetryTask(OnlineThemeListManager owner, String tagType, int page) {
        this.owner = owner;
        this.type = tagType;
        this.page = page;
    }

    @Override
    public void run() {
        OnlineThemeListManager.fetchThemeList(this.owner, this.type, -1, this.page, true);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof TagRetryTask)) {
            return false;
        }
        TagRetryTask another = (TagRetryTask) obj;
        // The owner plays no part in equality, only the type string and the page.
        return this.type.equals(another.type) && this.page == another.page;
    }

}
