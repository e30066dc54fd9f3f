/*
 * Feeds the picker dialog's items list to its grid. Each cell is reused through the AppItemHolder
 * kept in its view's tag and rebound for every position. The list belongs to the dialog, which
 * calls notifyDataSetChanged after replacing it.
 */
package app.download;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velvito.android.theme.bean.IconEntryInfoBean;

class AppPickerAdapter extends BaseAdapter {
	final AppPickerDialog owner;

	AppPickerAdapter(AppPickerDialog owner) {
		this.owner = owner;
	}

	@Override
	public int getCount() {
		return owner.items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	public IconEntryInfoBean getItemAt(int position) {
		return owner.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppItemHolder holder;
		if (convertView == null) {
			holder = new AppItemHolder(owner);
			convertView = holder.getRootView();
		} else {
			holder = (AppItemHolder) convertView.getTag();
		}
		holder.bind(getItemAt(position));
		return convertView;
	}
}
