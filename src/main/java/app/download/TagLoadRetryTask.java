/*
 * Queued retry for one tag page. run repeats OnlineThemeListManager.fetchThemeList with the stored
 * tag name, type and page and the flag set to true.
 */
package app.download;

class TagLoadRetryTask extends RunnableTask {
    final OnlineThemeListManager owner;
    private String tagName = "";
    private int tagType;
    private int page;


    TagLoadRetryTask(OnlineThemeListManager owner, String tagName, int tagType, int page) {
        this.owner = owner;
        this.tagName = tagName;
        this.tagType = tagType;
        this.page = page;
    }

    @Override
    public void run() {
        OnlineThemeListManager.fetchThemeList(this.owner, this.tagName, this.tagType, this.page, true);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof TagLoadRetryTask)) {
            return false;
        }
        TagLoadRetryTask another = (TagLoadRetryTask) obj;
        // TextUtils.equals treats two null names as equal, which matches hashCode using 0 for a
        // null name.
        return android.text.TextUtils.equals(this.tagName, another.tagName)
                && this.tagType == another.tagType && this.page == another.page;
    }

    @Override
    public int hashCode() {
        // For example, name "a" (hash 97), type 2 and page 3 give 97*961 + 2*31 + 3 = 93282.
        return (this.tagName == null ? 0 : this.tagName.hashCode()) * 31 * 31 + this.tagType * 31 + this.page;
    }

}
