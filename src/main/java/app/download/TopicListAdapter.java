/*
 * Adapts the host page's topicItems list to rows built by TopicItemViewHolder; count and items
 * read the list directly, and ids are positions.
 */
package app.download;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velvito.android.theme.bean.TopicItemInfo;

public class TopicListAdapter extends BaseAdapter {

    final TopicListPage host;

    public TopicListAdapter(TopicListPage page) {
        host = page;
    }

    @Override
    public Object getItem(int position) {
        return getTopicItem(position);
    }

    @Override
    public int getCount() {
        return host.topicItems.size();
    }

    public TopicItemInfo getTopicItem(int position) {
        return host.topicItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new holder is made on every call and convertView is not reused, so each row gets its
        // own handler and download listener; a null item returns an unbound row.
        TopicItemViewHolder holder = new TopicItemViewHolder(host);
        View view = holder.getRootView();
        if (getTopicItem(position) != null) {
            holder.bindTopicItem(getTopicItem(position));
        }
        return view;
    }
}
