/*
 * Adapts the page's appInfos list to the result ListView. It reads that field on every call, so
 * the page's replacements and notifyDataSetChanged calls show directly. getView ignores
 * convertView: it builds a new AppItemHolder3 for each row and binds it when the position holds an
 * AppInfo.
 */
package app.download;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velvito.android.theme.bean.AppInfo;

public class SearchResultAdapter extends BaseAdapter {

    final AppSearchPage parentPage;

    public SearchResultAdapter(AppSearchPage parent) {
        parentPage = parent;
    }

    @Override
    public Object getItem(int position) {
        return getAppInfo(position);
    }

    @Override
    public int getCount() {
        return parentPage.appInfos.size();
    }

    public AppInfo getAppInfo(int position) {
        return parentPage.appInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppItemHolder3 holder = new AppItemHolder3(parentPage);
        View view = holder.getView();

        if (getAppInfo(position) != null) {
            holder.bind(getAppInfo(position));
        }
        return view;
    }
}
