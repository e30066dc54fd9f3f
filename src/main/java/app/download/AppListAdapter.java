package app.download;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.velvito.android.theme.bean.IconEntryInfoBean;
import com.velvito.android.utils.view.OnCheckedChangeListener;
import com.velvito.android.utils.view.SizeUtils;
import com.velvito.android.view.CheckBox;
import com.velvito.android.view.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the app drawer list, rebuilt from owner.extraItems (the visible apps, sorted by the sort
 * task) on every notifyDataSetChanged. Each section letter gets a pinned header row. In editable
 * mode every app has its own row with a checkbox; otherwise apps are laid out four to a row. The
 * last row, at owner.appCount, opens the hidden-apps folder.
 */
public class AppListAdapter extends BaseAdapter implements SectionIndexer, OnCheckedChangeListener,
		PinnedSectionListView.PinnedSectionListAdapter {

	static final int TYPE_FOLDER = 2;
	private static final int COLUMNS = 4;

	final AppDrawerPanel2 owner;
	private final Context context;
	private final List<ItemInfo> rows = new ArrayList<ItemInfo>();
	private final List<ItemInfo> sections = new ArrayList<ItemInfo>();

	public AppListAdapter(AppDrawerPanel2 owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	private void buildRows() {
		rows.clear();
		sections.clear();
		String current = null;
		List<IconEntryInfoBean> line = new ArrayList<IconEntryInfoBean>();
		for (IconEntryInfoBean bean : owner.extraItems) {
			String section = SortAppsTask.sectionOf(bean);
			if (!section.equals(current)) {
				addGridRow(line, current);
				current = section;
				ItemInfo header = new ItemInfo(ItemInfo.TYPE_SECTION, section, null);
				rows.add(header);
				sections.add(header);
			}
			if (owner.editable) {
				rows.add(new ItemInfo(ItemInfo.TYPE_APP, section, bean));
			} else {
				line.add(bean);
				if (line.size() == COLUMNS) {
					addGridRow(line, section);
				}
			}
		}
		addGridRow(line, current);
		owner.appCount = rows.size();
		if (owner.sideBar != null) {
			owner.sideBar.setSections(sections.toArray(new ItemInfo[sections.size()]));
		}
	}

	private void addGridRow(List<IconEntryInfoBean> line, String section) {
		if (line.size() > 0) {
			ItemInfo info = new ItemInfo(ItemInfo.TYPE_APP, section, line.get(0));
			info.beans = line.toArray(new IconEntryInfoBean[line.size()]);
			rows.add(info);
			line.clear();
		}
	}

	@Override
	public void notifyDataSetChanged() {
		buildRows();
		super.notifyDataSetChanged();
	}

	/**
	 * Unchecks every row: the selection is emptied and the rows are bound again.
	 */
	public void resetChecks() {
		owner.selectedItems.clear();
		super.notifyDataSetChanged();
	}

	/**
	 * 0 while no app is listed, so the panel can tell that it still has to load.
	 */
	@Override
	public int getCount() {
		return rows.isEmpty() ? 0 : rows.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position < rows.size() ? rows.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		return position < rows.size() ? rows.get(position).position : TYPE_FOLDER;
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		return viewType == ItemInfo.TYPE_SECTION;
	}

	@Override
	public boolean isEnabled(int position) {
		return getItemViewType(position) != ItemInfo.TYPE_SECTION;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		switch (getItemViewType(position)) {
			case ItemInfo.TYPE_SECTION:
				return getSectionView(rows.get(position), convertView);
			case TYPE_FOLDER:
				return getFolderView(convertView);
			default:
				if (convertView != null && !(convertView.getTag() instanceof AppItemHolder2)
						&& !(convertView.getTag() instanceof GridItemHolder)) {
					convertView = null;
				}
				if (convertView != null && (convertView.getTag() instanceof AppItemHolder2) != owner.editable) {
					convertView = null;
				}
				return owner.editable ? getAppView(rows.get(position), convertView)
						: getGridView(rows.get(position), convertView);
		}
	}

	private TextView newText(float size) {
		TextView text = new TextView(context);
		text.setTextColor(Color.WHITE);
		text.setTextSize(size);
		text.setSingleLine(true);
		text.setEllipsize(TextUtils.TruncateAt.END);
		return text;
	}

	private View getSectionView(ItemInfo info, View convertView) {
		TextView text = (TextView) convertView;
		if (text == null) {
			text = newText(14);
			int padding = SizeUtils.D2P(context, 10);
			text.setPadding(padding, padding / 3, padding, padding / 3);
			text.setBackgroundColor(0x66000000);
		}
		text.setText(info.label);
		return text;
	}

	private View getFolderView(View convertView) {
		TextView text = (TextView) convertView;
		if (text == null) {
			text = newText(15);
			text.setGravity(Gravity.CENTER);
			int padding = SizeUtils.D2P(context, 15);
			text.setPadding(padding, padding, padding, padding);
			text.setText(R.string.list_show_hide_apps);
			// Grid mode takes no item clicks, so the row forwards its own click as an item click
			// past the last app row.
			text.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!owner.editable) {
						owner.onItemClick(null, v, owner.appCount + 1, 0);
					}
				}
			});
		}
		text.setClickable(!owner.editable);
		return text;
	}

	private View getAppView(ItemInfo info, View convertView) {
		AppItemHolder2 holder;
		if (convertView == null) {
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setGravity(Gravity.CENTER_VERTICAL);
			int padding = SizeUtils.D2P(context, 10);
			row.setPadding(padding, padding / 2, padding * 3, padding / 2);
			holder = new AppItemHolder2();
			holder.icon = new ImageView(context);
			int size = SizeUtils.D2P(context, 45);
			row.addView(holder.icon, new LinearLayout.LayoutParams(size, size));
			holder.label = newText(15);
			LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.WRAP_CONTENT, 1);
			labelParams.leftMargin = padding;
			row.addView(holder.label, labelParams);
			holder.checkBox = new CheckBox(context);
			holder.checkBox.setId(R.id.pinned_item_cb);
			holder.checkBox.setOnCheckedChangeListener(this);
			row.addView(holder.checkBox, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			row.setTag(holder);
			convertView = row;
		} else {
			holder = (AppItemHolder2) convertView.getTag();
		}
		IconEntryInfoBean bean = info.bean;
		holder.bean = bean;
		holder.label.setText(bean.getLabel());
		holder.checkBox.setTag(bean);
		holder.checkBox.setVisibility(owner.editMode ? View.VISIBLE : View.GONE);
		// Recycled rows keep their old state, so the check is rebuilt from the selection, matched
		// by key.
		boolean checked = false;
		for (IconEntryInfoBean selected : owner.selectedItems) {
			if (selected.getKey().equals(bean.getKey())) {
				checked = true;
				break;
			}
		}
		holder.checkBox.setChecked(checked);
		if (holder.component != null && owner.itemHolders.get(holder.component) == holder) {
			owner.itemHolders.remove(holder.component);
		}
		holder.component = bean.getComponentName();
		owner.itemHolders.put(holder.component, holder);
		holder.icon.setImageDrawable(owner.iconLoaderPlaceholder.get(holder.component));
		return convertView;
	}

	private View getGridView(ItemInfo info, View convertView) {
		GridItemHolder holder;
		if (convertView == null) {
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			int padding = SizeUtils.D2P(context, 8);
			row.setPadding(0, padding, SizeUtils.D2P(context, 20), padding);
			holder = new GridItemHolder();
			View[] cells = new View[COLUMNS];
			ImageView[] icons = new ImageView[COLUMNS];
			TextView[] labels = new TextView[COLUMNS];
			int size = SizeUtils.D2P(context, 50);
			for (int i = 0; i < COLUMNS; i++) {
				LinearLayout cell = new LinearLayout(context);
				cell.setOrientation(LinearLayout.VERTICAL);
				cell.setGravity(Gravity.CENTER_HORIZONTAL);
				cell.setOnClickListener(owner);
				icons[i] = new ImageView(context);
				cell.addView(icons[i], new LinearLayout.LayoutParams(size, size));
				labels[i] = newText(12);
				labels[i].setGravity(Gravity.CENTER);
				cell.addView(labels[i], new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
				cells[i] = cell;
			}
			holder.cell1 = cells[0];
			holder.cell2 = cells[1];
			holder.cell3 = cells[2];
			holder.cell4 = cells[3];
			holder.icon1 = icons[0];
			holder.icon2 = icons[1];
			holder.icon3 = icons[2];
			holder.icon4 = icons[3];
			holder.label1 = labels[0];
			holder.label2 = labels[1];
			holder.label3 = labels[2];
			holder.label4 = labels[3];
			row.setTag(holder);
			convertView = row;
		} else {
			holder = (GridItemHolder) convertView.getTag();
		}
		unregister(holder.component1, holder);
		unregister(holder.component2, holder);
		unregister(holder.component3, holder);
		unregister(holder.component4, holder);
		IconEntryInfoBean[] beans = info.beans;
		holder.component1 = bindCell(holder, holder.cell1, holder.icon1, holder.label1, beans, 0);
		holder.component2 = bindCell(holder, holder.cell2, holder.icon2, holder.label2, beans, 1);
		holder.component3 = bindCell(holder, holder.cell3, holder.icon3, holder.label3, beans, 2);
		holder.component4 = bindCell(holder, holder.cell4, holder.icon4, holder.label4, beans, 3);
		return convertView;
	}

	private void unregister(android.content.ComponentName component, GridItemHolder holder) {
		if (component != null && owner.gridHolders.get(component) == holder) {
			owner.gridHolders.remove(component);
		}
	}

	/**
	 * The cell's tag is the bean that the panel's onClick launches. Empty cells keep their space.
	 */
	private android.content.ComponentName bindCell(GridItemHolder holder, View cell, ImageView icon,
			TextView label, IconEntryInfoBean[] beans, int index) {
		if (beans == null || index >= beans.length) {
			cell.setVisibility(View.INVISIBLE);
			cell.setTag(null);
			return null;
		}
		IconEntryInfoBean bean = beans[index];
		cell.setVisibility(View.VISIBLE);
		cell.setTag(bean);
		label.setText(bean.getLabel());
		android.content.ComponentName component = bean.getComponentName();
		owner.gridHolders.put(component, holder);
		icon.setImageDrawable(owner.iconLoaderPlaceholder.get(component));
		return component;
	}

	@Override
	public void onCheckedChanged(View buttonView, boolean isChecked, boolean fromUser) {
		// Binding sets the check without user action; only a user change or the one change the
		// panel announced through hasSelection updates the selection.
		if (fromUser || owner.hasSelection) {
			owner.setItemSelected((IconEntryInfoBean) buttonView.getTag(), isChecked);
		}
		owner.hasSelection = false;
	}

	@Override
	public Object[] getSections() {
		return sections.toArray();
	}

	/**
	 * The side bar passes the section letter as a char; the result is a list position, counting
	 * the list's header views.
	 */
	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < rows.size(); i++) {
			ItemInfo info = rows.get(i);
			if (info.position == ItemInfo.TYPE_SECTION && info.label.charAt(0) == section) {
				return i + (owner.listView != null ? owner.listView.getHeaderViewsCount() : 0);
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		int index = -1;
		for (int i = 0; i <= position && i < rows.size(); i++) {
			if (rows.get(i).position == ItemInfo.TYPE_SECTION) {
				index++;
			}
		}
		return Math.max(index, 0);
	}
}
