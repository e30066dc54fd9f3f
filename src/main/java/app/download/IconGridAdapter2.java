/*
 * Adapts the IconsPage icon list for the grid, reading page.icons directly, so the page must call
 * notifyDataSetChanged after changing that list.
 */
package app.download;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velvito.android.icons.bean.IconBean;

public class IconGridAdapter2 extends BaseAdapter {

    final IconsPage page;

    public IconGridAdapter2(IconsPage page) {
        this.page = page;
    }

    @Override
    public int getCount() {
        return page.icons.size();
    }

    @Override
    public Object getItem(int position) {
        return getIcon(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IconItemHolder2 holder;
        View convert = convertView;
        if (convert == null) {
            holder = new IconItemHolder2(page);
            convert = holder.getView();
        } else {
            // Recycled rows carry their IconItemHolder2 as the view tag, which the holder sets in
            // its constructor.
            holder = (IconItemHolder2) convert.getTag();
        }

        if (getIcon(position) != null) holder.bind(getIcon(position), position);

        return convert;
    }
    public IconBean getIcon(int position) {
        return page.icons.get(position);

    }
}
