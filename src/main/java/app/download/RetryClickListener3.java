/*
 * On a click, hides the no-network text and calls loadThemes with the page's author, which retries
 * the current page.
 */
package app.download;

import android.view.View;

/**
 * InternetRetry
 */
class RetryClickListener3 implements View.OnClickListener {

    final AuthorThemeListPage page;

    RetryClickListener3(AuthorThemeListPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.mNoInterNetTextView.setVisibility(View.GONE);
        page.loadThemes(page.authorInfo);
    }
}
