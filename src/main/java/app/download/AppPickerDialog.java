/*
 * Shows a grid of launcher apps, with a none entry first, and lets the user pick one. onSetup
 * builds the grid and starts LoadPackageListTask. Its result arrives in handleMessage, which sorts
 * the beans, builds the side bar index and hides the loading layout. onItemClick keeps selectedTag
 * and selectedBean in step and enables the OK button only while a bean is selected, and
 * createWindow returns that bean. The dialog joins the shared icon cache in its constructor and
 * leaves it on hide or dismiss; meanwhile onEntryLoaded pushes loaded icons into the views tracked
 * by itemViews.
 */
package app.download;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.velvito.android.dialog.IDialog;
import com.velvito.android.dialog.IDialog.Which;
import com.velvito.android.theme.bean.IconEntryInfoBean;
import com.velvito.android.utils.PinYinUtils;
import com.velvito.android.view.DialogListSideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 从已安装应用网格中选择一个应用的对话框
 */
public class AppPickerDialog extends BaseDialog implements AdapterView.OnItemClickListener,
		RecordListener, CacheListener<ComponentName, Drawable>,
		MessageCallback {
	private GridView gridView;
	private DialogListSideBar sideBar;
	private BaseAdapter adapter;

	final List<IconEntryInfoBean> items = new ArrayList<IconEntryInfoBean>();
	private final MessageDispatcher messageHandle = HandlerFactory
			.create(this);
	final NativeAppIconCache iconCache;
	final Application application;
	private final ConfigManager source;

	public AppPickerDialog(Activity activity, ConfigManager source) {
		super(activity);
		this.application = activity.getApplication();
		this.source = source;
		iconCache = NativeAppIconCache.getInstance(application);
		iconCache.addListener(this);
	}

	public IconEntryInfoBean createWindow() {
		return selectedBean;
	}

	@Override
	protected void onSetup(Context context) {
		super.onSetup(context);

		setContentView(R.layout.app_picker_dialog_layout);
		setTitle(R.string.dialog_select_app_title);
		// The content is 60% of the screen height, so a screen 1280 px tall gives 768.
		setContentHeight((int) (AppUtils.getScreenSize(getContext()).height * 0.6F));

		gridView = (GridView) findViewById2(R.id.gridView);
		// A transparent selector hides the grid's own press highlight; the selection is shown by
		// the backgrounds that AppItemHolder.setChecked sets.
		gridView.setSelector(new ColorDrawable(0x00000000));
		sideBar = (DialogListSideBar) findViewById2(R.id.dialog_page_view_sidebar);
		sideBar.setOnSideBarClickListener(this);

		setScrollable(false);

		ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
		layoutParams.height = getResources().getDisplayMetrics().widthPixels;
		gridView.setLayoutParams(layoutParams);

		gridView.setAdapter(adapter = new AppPickerAdapter(this));
		gridView.setOnItemClickListener(this);

		setButton(Which.LEFT_BUTTON, R.string.cancel);
		setButton(Which.RIGHT_BUTTON, R.string.OK);

		// The beans come back through messageHandle to handleMessage.
		TaskExecutor.getInstance().execute(
				new LoadPackageListTask(application, messageHandle));
		// The OK button starts enabled only if selectedBean is already set when setup runs.
		setButtonEnabled(Which.RIGHT_BUTTON, (selectedBean != null));
	}

	@Override
	public void onClick(IDialog dialog, Which which) {
		super.onClick(dialog, which);
		switch (which) {
		case BACK:
		case LEFT_BUTTON:
			dismissWindow();
			break;
		case RIGHT_BUTTON:
			if (selectedBean != null) {
				injectViews();
			}
		default:
			break;
		}
	}

	public void dismissWindow() {
		super.onHide();
		super.dismiss();
		iconCache.removeListener(this);
	}

	public void injectViews() {
		super.onHide();
		super.dismiss();
		iconCache.removeListener(this);
	}

	@Override
	public void onHide() {
		super.onHide();
		iconCache.removeListener(this);
	}

	/**
	 * Maps each component to the ImageView currently showing it. AppItemHolder.bindIconTag
	 * maintains the entries and onEntryLoaded reads them.
	 */
	final Map<ComponentName, ImageView> itemViews = new HashMap<ComponentName, ImageView>();

	@Override
	public void onEntryLoaded(ComponentName key, Drawable data) {
		ImageView view = itemViews.get(key);
		// Icons for components that no cell currently shows are ignored.
		if (view != null)
			view.setImageDrawable(data);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// This is the same message code that LoadPackageListTask sends with its list of beans.
		case 1879113928:
			updateItems((List<IconEntryInfoBean>) msg.obj);
			findViewById2(R.id.loading_loader_layout).setVisibility(View.GONE);
			break;
		}
	}

	private void updateItems(List<IconEntryInfoBean> list) {
		items.clear();
		items.addAll(list);
		// The beans in list are the same objects just added to items, so their sort keys are set
		// before items is sorted.
		fillPinYin(list);
		Collections.sort(items);
		// The side bar is built before the none entry is put at position 0, so it indexes only the
		// real apps.
		sideBar.setItems(buildSideBarItems(items));

		IconEntryInfoBean noneEntryBean = new IconEntryInfoBean();
		noneEntryBean.loadLabel(application.getPackageManager());
		noneEntryBean.name = getResources().getString(R.string.none_entry);
		noneEntryBean.packageName = getResources().getString(
				R.string.none_entry);
		noneEntryBean.labelNative = getResources().getString(
				R.string.app_name_none);
		noneEntryBean.label = getResources()
				.getString(R.string.app_name_none);
		items.add(0, noneEntryBean);

		adapter.notifyDataSetChanged();
	}

	private void fillPinYin(List<IconEntryInfoBean> list) {
		for (IconEntryInfoBean bean : list) {
			bean.setSortKey(PinYinUtils.getFirstLetter(bean.getLabel()));
		}
	}

	// 按首字母生成侧边栏索引，'!' 到 '@' 之间的符号统一归为 "*"
	private List<ItemRecord> buildSideBarItems(List<IconEntryInfoBean> list) {
		List<ItemRecord> items = new ArrayList<ItemRecord>();
		String lastLabel = "";
		int startIndex = 0;
		int endIndex = 0;
		// count runs one ahead of i, so after the none entry shifts everything down by one it
		// equals an item's grid position; onRecord passes it to setSelection. startIndex goes up
		// after counts 4, 8, 12 and so on, so it equals i / 4, and endIndex counts the records
		// already added. Example: keys A, A, B give record A (start 0, end 0, count 1) and record
		// B (start 0, end 1, count 3).
		int count = 1;

		for (int i = 0; i < list.size(); i++) {
			String label = list.get(i).getSortKey();
			if (label != null && !label.equals(lastLabel)) {
				ItemRecord item = new ItemRecord();
				// A key starting with a symbol or digit that directly follows another such key
				// adds no record, so a run of them collapses into one "*" entry.
				if (!isSameSymbolGroup(lastLabel, label)) {
					if (isSymbolInitial(label)) {
						item.label = "*";
						item.startIndex = startIndex;
						item.endIndex = endIndex;
					} else {
						item.label = String.valueOf(label.charAt(0));
						item.startIndex = startIndex;
						item.endIndex = endIndex;
					}
					item.count = count;
					items.add(item);
					endIndex++;
				}
			}
			if (count != 0 && count % 4 == 0) {
				startIndex++;
			}
			count++;
			lastLabel = label;
		}

		return items;
	}

	private boolean isSymbolInitial(String label) {
		if (label.length() >= 1) {
			char first = label.charAt(0);
			// The range from '!' to '@' takes in digits, '@' and the punctuation from '!' to '/'
			// and from ':' to '?', but no letters.
			if (first >= '!' && first <= '@') {
				return true;
			}
		}
		return false;
	}

	private boolean isSameSymbolGroup(String lastLabel, String label) {
		// An empty previous key, as at the start of the loop, never counts as the same group.
		if (lastLabel.length() >= 1 && label.length() >= 1) {
			char first1 = lastLabel.charAt(0);
			char first2 = label.charAt(0);
			if ((first1 >= '!' && first1 <= '@')
					&& (first2 >= '!' && first2 <= '@')) {
				return true;
			}
		}
		return false;
	}

	/**
	 * selectedTag is the holder last clicked. Holders are recycled and may later show another
	 * bean, so bind works out each cell's checked background again from selectedBean.
	 */
	private AppItemHolder selectedTag = null;
	IconEntryInfoBean selectedBean = null;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int which,
			long id) {
		AppItemHolder tag = (AppItemHolder) view.getTag();
		if (selectedTag == null) {
			// toggle runs while selectedBean is still null, so isChecked reports false and the
			// checked background is set.
			selectedTag = tag;
			tag.toggle();
			selectedBean = tag.getBean();
		} else if (tag == selectedTag) {
			// When the clicked cell is already selected and its bean has a key, isChecked stays
			// true because selectedBean is still this bean. Both calls therefore set the unchecked
			// background, and the selection is then cleared.
			tag.toggle();
			tag.setChecked(!tag.isChecked());
			if (tag.isChecked()) {
				selectedBean = null;
				selectedTag = null;
			}
		} else {
			// The old cell is unchecked first. The new cell's toggle still sees selectedBean on
			// the old bean, so it sets the checked background.
			selectedTag.setChecked(false);
			selectedTag = tag;
			tag.toggle();
			selectedBean = tag.getBean();
		}

		setButtonEnabled(Which.RIGHT_BUTTON, selectedBean == null ? false : true);
		
	}

	@Override
	public void onRecord(ItemRecord record) {
		// record.count is the grid position of the group's first item, as set in
		// buildSideBarItems.
		gridView.setSelection(record.count);
	}
}
