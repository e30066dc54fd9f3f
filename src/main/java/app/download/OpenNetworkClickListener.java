/*
 * Click handler for the comment page's error text: with a network available it reloads the
 * comments, otherwise it opens the mobile data settings.
 */
package app.download;

import android.view.View;

class OpenNetworkClickListener implements View.OnClickListener {
    final CommentPage page;

    OpenNetworkClickListener(CommentPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils.isNetworkAvailable(page.getContext())) {
            page.reloadComments();
        } else {
            IntentUtils.openMobileDataSettings(page.getApplication());
        }
    }
}
