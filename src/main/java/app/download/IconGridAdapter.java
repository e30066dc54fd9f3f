/*
 * Grid adapter that reads the owner dialog's items list directly, so changes to that list appear
 * after notifyDataSetChanged. getView reuses rows through the IconGridItemHolder stored as each
 * row's tag and rebinds that holder to the item at the position.
 */
package app.download;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velvito.android.theme.bean.IconEntryInfoBean;

class IconGridAdapter extends BaseAdapter {

    final IconPickerDialog owner;

    IconGridAdapter(IconPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public int getCount() {
        return owner.items.size();
    }

    public IconEntryInfoBean getItemAt(int position) {
        return owner.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions, so they change whenever the list is re-sorted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        IconGridItemHolder holder = null;
        if (convertView == null) {
            holder = new IconGridItemHolder(owner);
            convertView = holder.getRoot();
        } else {
            holder = (IconGridItemHolder) convertView.getTag();
        }
        holder.bind(getItemAt(position));
        return convertView;
    }

}
