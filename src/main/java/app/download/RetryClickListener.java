/*
 * Click handler that makes the store list page retry loading its list.
 */
package app.download;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final AppStoreListPage page;

    RetryClickListener(AppStoreListPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.loadAppList();
    }
}
