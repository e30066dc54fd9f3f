/*
 * Adapts the owner's appList to a list view; each row is built by a fresh AppItemHolder5 bound to
 * the AppInfo at that position.
 */
package app.download;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velvito.android.theme.bean.AppInfo;

public class AppListAdapter3 extends BaseAdapter {
    final AppStoreListPage owner;

    public AppListAdapter3(AppStoreListPage owner) {
        this.owner = owner;
    }

    public Object getItem(int position) {
        return this.getAppInfo(position);
    }

    public int getCount() {
        return this.owner.appList.size();
    }

    public AppInfo getAppInfo(int position) {
        return this.owner.appList.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }


    /**
     * convertView is never reused, so every call inflates a new row and holder. A null entry
     * leaves the row unbound, as inflated.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        AppItemHolder5 holder = new AppItemHolder5(this.owner);
        View rootView = holder.getRootView();
        if (this.getAppInfo(position) != null) {
            holder.bind(this.getAppInfo(position));
        }
        return rootView;
    }
}
