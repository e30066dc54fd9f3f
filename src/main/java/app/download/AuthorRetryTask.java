/*
 * Queued retry for one page of an author's theme list. PageMessageHandler creates it after a
 * failed author fetch, and run repeats the fetch through OnlineThemeListManager.fetchAuthorThemes
 * with the flag set to true.
 */
package app.download;

import com.velvito.android.theme.bean.OnlineThemeAuthorInfo;

class AuthorRetryTask extends RunnableTask {
    private OnlineThemeAuthorInfo author;
    final OnlineThemeListManager owner;
    private int page;

    public AuthorRetryTask(OnlineThemeListManager owner, OnlineThemeAuthorInfo author, int page) {
        this.owner = owner;
        this.author = author;
        this.page = page;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof AuthorRetryTask)) {
            return false;
        }
        AuthorRetryTask task = (AuthorRetryTask) obj;
        // Two retries match when they target the same author uid and page, whatever their owner.
        return this.author.getUid() == task.author.getUid() && this.page == task.page;
    }

    @Override
    public void run() {
        OnlineThemeListManager.fetchAuthorThemes(this.owner, this.author, this.page, true);
    }

}
