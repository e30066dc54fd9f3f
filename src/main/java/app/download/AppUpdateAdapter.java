/*
 * Lists the AppInfo entries held in the page's appList, one row per entry. Each row is drawn by an
 * AppUpdateViewHolder, which binds the entry and starts, pauses or installs its download.
 */
package app.download;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velvito.android.theme.bean.AppInfo;

public class AppUpdateAdapter extends BaseAdapter {

    final AppUpdatePage page;

    public AppUpdateAdapter(AppUpdatePage page) {
        this.page = page;
    }

    @Override public Object getItem(int position) {
        return getAppInfo(position);
    }

    @Override public int getCount() {
        return page.appList.size();
    }


    public AppInfo getAppInfo(int pos) {
        return page.appList.get(pos);
    }

    @Override public long getItemId(int position) {
        return position;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        // Each call builds a new holder, so every returned row gets its own dispatcher and
        // download listener.
        AppUpdateViewHolder holder = new AppUpdateViewHolder(page);
        View view = holder.getRootView();
        if (getAppInfo(position) != null) {
            holder.bindAppInfo(getAppInfo(position));
        }
        return view;
    }


}
