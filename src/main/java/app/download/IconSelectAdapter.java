/*
 * List adapter that shows one row per IconEntryInfoBean, with an icon, a label and a selection
 * checkbox. Rows reuse ViewHolder objects, and each bound holder is registered in the editor's
 * componentViews map under its component name. Checkbox changes feed updateSelection, which edits
 * the editor's selectedIcons list and refreshes the selection bar's count.
 */
package app.download;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvito.android.theme.bean.IconEntryInfoBean;
import com.velvito.android.utils.view.OnCheckedChangeListener;
import com.velvito.android.view.CheckBox;

import java.util.List;

public class IconSelectAdapter extends BaseAdapter implements OnCheckedChangeListener {

	private List<IconEntryInfoBean> items;
	final AppDrawerPanel editor;
	private Context context;
	
	public IconSelectAdapter(AppDrawerPanel editor, Context context){
		this.editor = editor;
		this.context = context;
	}

	public void setItems(List<IconEntryInfoBean> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list behaves as an empty one.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View ret;
		// A recycled row carries its holder as its tag; a new row is inflated and wired up once.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
			ret = convertView;
		} else {
			ret = View.inflate(context, R.layout.icon_item_layout, null);

			holder = new ViewHolder(editor);
			holder.icon = (ImageView) ret.findViewById(R.id.iconEntry);
			holder.label = (TextView) ret.findViewById(R.id.labelText);
			holder.checkBox = (CheckBox) ret.findViewById(R.id.selectBox);
			holder.checkBox.setVisibility(View.GONE);
			holder.checkBox.setChecked(false);

			holder.checkBox.setOnCheckedChangeListener(this);
				
			ret.setTag(holder);
		}
		ret.setBackgroundColor(Color.TRANSPARENT);

		holder.icon.setImageDrawable(editor.iconManager.get(items.get(position).getComponentName()));
		holder.label.setText(items.get(position).getLabel());
		holder.label.setVisibility(View.VISIBLE);
		holder.icon.setVisibility(View.VISIBLE);
		holder.checkBox.setVisibility(editor.editMode ? View.VISIBLE : View.GONE);
		// Unchecked first so a recycled row doesn't keep the previous item's check; it is
		// re-checked when selectedIcons holds an entry with the same key.
		holder.checkBox.setChecked(false);
		holder.checkBox.setTag(items.get(position));
		for (IconEntryInfoBean bean : editor.selectedIcons) {
			if (items.get(position).getKey().equals(bean.getKey())) {
				holder.checkBox.setChecked(true);
			}
		}
		// A recycled holder is removed under its old component only if the map still points to it,
		// so another row that now owns that key keeps its entry.
		if (holder.component != null && editor.componentViews.get(holder.component) == holder) {
			editor.componentViews.remove(holder.component);
		}
		holder.component = items.get(position).getComponentName();
		editor.componentViews.put(holder.component, holder);
		ret.setVisibility(View.VISIBLE);
		ret.setClickable(false);
		return ret;
	}

	/**
	 * Adds a non-null entry, or removes an entry that is present through the editor. The bar then
	 * shows the none-selected text for an empty selection and the count otherwise.
	 */
	public void updateSelection(final IconEntryInfoBean entry, final boolean add) {
		if (add) {
			if (entry != null) {
				this.editor.selectedIcons.add(entry);
			}
		} else {
			if (this.editor.selectedIcons.contains(entry)) {
				this.editor.removeIcon(this.editor.selectedIcons, entry);
			}
		}
		if (this.editor.selectedIcons.size() == 0) {
			this.editor.selectionBar.setCount(R.string.message_select_none);
		} else {
			this.editor.selectionBar.updateCount(this.editor.selectedIcons.size());
		}
	}

	@Override
	public void onCheckedChanged(View buttonView, boolean isChecked, boolean fromUser) {
		// A change made by code counts only while editor.selectionChanged is set; the flag is
		// cleared after every callback, so it covers a single change.
		if(fromUser || editor.selectionChanged){
			updateSelection((IconEntryInfoBean) buttonView.getTag(), isChecked);
		}
		editor.selectionChanged = false;
	}

}
