/*
 * Click listener for the retry hint that asks TopicAppListPage to load its app list again.
 */
package app.download;

import android.view.View;

class AppListRetryListener implements View.OnClickListener
{
    final TopicAppListPage page;

    AppListRetryListener(final TopicAppListPage page) {
        this.page = page;
    }
    
    @Override
    public void onClick(final View view) {
        this.page.loadAppList();
    }
}
