package app.download;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.velvito.android.theme.bean.IconEntryInfoBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Background work of the app drawer.
 * <br>Mode 3: splits all apps into the hidden ones (rows of the hide-app table) and the visible
 * ones, sorted by section letter and label, with the list of section letters; the drawer's lists
 * are refilled on the main thread, then 1879113976 is sent.
 * <br>Mode 1: hides the given apps (one hide-app row each, and they leave the most-used row),
 * then 1879113972 is sent so the drawer sorts again.
 */
public class SortAppsTask extends Task {
	private final Application application;
	private final MessageDispatcher handler;
	private final int mode;

	private List<IconEntryInfoBean> allItems;
	private List<IconEntryInfoBean> hiddenItems;
	private List<IconEntryInfoBean> visibleItems;
	private List<String> sortKeys;

	private List<IconEntryInfoBean> selectedItems;
	private CommonUseAppManager usage;

	public SortAppsTask(Application application, List<IconEntryInfoBean> allItems,
			List<IconEntryInfoBean> hiddenItems, List<IconEntryInfoBean> visibleItems,
			List<String> sortKeys, MessageDispatcher handler, int mode) {
		super("AppDrawerPanel2.SortAppsTask");
		this.application = application;
		// A copy, so the drawer may replace its list while this runs.
		this.allItems = new ArrayList<IconEntryInfoBean>(allItems);
		this.hiddenItems = hiddenItems;
		this.visibleItems = visibleItems;
		this.sortKeys = sortKeys;
		this.handler = handler;
		this.mode = mode;
	}

	public SortAppsTask(Application application, List<IconEntryInfoBean> selectedItems,
			CommonUseAppManager usage, MessageDispatcher handler, int mode) {
		super("AppDrawerPanel2.HideAppsTask");
		this.application = application;
		this.selectedItems = new ArrayList<IconEntryInfoBean>(selectedItems);
		this.usage = usage;
		this.handler = handler;
		this.mode = mode;
	}

	/**
	 * "#" for anything that is not a Latin letter.
	 */
	static String sectionOf(IconEntryInfoBean bean) {
		String key = bean.getSortKey();
		if (key == null || key.length() == 0) {
			return "#";
		}
		char c = Character.toUpperCase(key.charAt(0));
		return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
	}

	@Override
	public void run() {
		if (mode == 1) {
			hideApps();
			handler.sendEmptyMessage(1879113972);
		} else {
			sortApps();
		}
	}

	private void hideApps() {
		ContentResolver resolver = application.getContentResolver();
		Set<String> hidden = queryHiddenKeys(resolver);
		for (IconEntryInfoBean bean : selectedItems) {
			if (!hidden.contains(bean.getKey())) {
				ContentValues values = new ContentValues();
				values.put(HideAppTable.APP_KEY, bean.getKey());
				resolver.insert(LauncherUris.HIDEAPP_URI, values);
				hidden.add(bean.getKey());
			}
			if (usage != null) {
				usage.remove(bean);
			}
		}
	}

	private Set<String> queryHiddenKeys(ContentResolver resolver) {
		Set<String> keys = new HashSet<String>();
		Cursor cursor = null;
		try {
			cursor = resolver.query(LauncherUris.HIDEAPP_URI, new String[]{HideAppTable.APP_KEY},
					null, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					keys.add(cursor.getString(0));
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return keys;
	}

	private void sortApps() {
		Set<String> hiddenKeys = queryHiddenKeys(application.getContentResolver());
		final List<IconEntryInfoBean> hidden = new ArrayList<IconEntryInfoBean>();
		final List<IconEntryInfoBean> visible = new ArrayList<IconEntryInfoBean>();
		for (IconEntryInfoBean bean : allItems) {
			if (hiddenKeys.contains(bean.getKey())) {
				hidden.add(bean);
			} else {
				visible.add(bean);
			}
		}
		Comparator<IconEntryInfoBean> comparator = new Comparator<IconEntryInfoBean>() {
			@Override
			public int compare(IconEntryInfoBean a, IconEntryInfoBean b) {
				String sa = sectionOf(a), sb = sectionOf(b);
				// "#" comes after the letters.
				if (!sa.equals(sb)) {
					return "#".equals(sa) ? 1 : "#".equals(sb) ? -1 : sa.compareTo(sb);
				}
				return String.valueOf(a.getLabel()).compareToIgnoreCase(String.valueOf(b.getLabel()));
			}
		};
		Collections.sort(visible, comparator);
		Collections.sort(hidden, comparator);
		final List<String> keys = new ArrayList<String>();
		for (IconEntryInfoBean bean : visible) {
			String section = sectionOf(bean);
			if (!keys.contains(section)) {
				keys.add(section);
			}
		}
		// The drawer's lists are only touched on its own thread, right before the message.
		handler.post(new Runnable() {
			@Override
			public void run() {
				hiddenItems.clear();
				hiddenItems.addAll(hidden);
				visibleItems.clear();
				visibleItems.addAll(visible);
				sortKeys.clear();
				sortKeys.addAll(keys);
			}
		});
		handler.sendEmptyMessage(1879113976);
	}
}
