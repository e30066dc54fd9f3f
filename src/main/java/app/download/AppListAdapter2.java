/*
 * Adapter that shows TopicAppListPage.appInfos. It reads the page's field on every call, so a list
 * that handleMessage replaces is picked up after notifyDataSetChanged. Each row comes from a new
 * AppItemHolder4 bound to the AppInfo at that position.
 */
package app.download;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velvito.android.theme.bean.AppInfo;

public class AppListAdapter2 extends BaseAdapter
{
    final TopicAppListPage page;
    
    public AppListAdapter2(final TopicAppListPage page) {
        this.page = page;
    }
    
    @Override
    public Object getItem(final int position) {
        return this.getAppInfo(position);
    }
    
    @Override
    public int getCount() {
        return this.page.appInfos.size();
    }
    
    public AppInfo getAppInfo(final int i) {
        return this.page.appInfos.get(i);
    }
    
    @Override
    public long getItemId(final int position) {
        // The row position also serves as its id.
        return position;
    }
    
    @Override
    public View getView(final int position, final View convertView, final ViewGroup viewGroup) {
        // A new holder is created on every call and convertView is not used, so each row gets its
        // own dispatcher and download listener.
        final AppItemHolder4 appItemHolder4 = new AppItemHolder4(this.page);
        final View itemView = appItemHolder4.getView();
        // A null entry leaves the freshly inflated row unbound.
        if (this.getAppInfo(position) != null) {
            appItemHolder4.bindInfo(this.getAppInfo(position));
        }
        return itemView;
    }
}
