/*
 * Click listener for the retry hint that calls TopicListPage.loadTopicList again.
 */
package app.download;

import android.view.View;

class TopicRetryListener implements View.OnClickListener
{
    final TopicListPage page;

    TopicRetryListener(final TopicListPage page) {
        this.page = page;
    }
    
    @Override
    public void onClick(final View view) {
        this.page.loadTopicList();
    }
}
