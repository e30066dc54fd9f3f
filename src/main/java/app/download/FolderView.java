/*
 * Shows one folder's entries in a draggable grid and keeps them in step with the stored data and
 * with package events. createFolderView builds the view in order: initFolder attaches the activity
 * and opens the FolderEntryDao for the folder id, then initView, which needs that DAO, injects the
 * grid, wires the adapter, caches and listeners, and loads the children. Any adapter change
 * rebuilds the grid through FolderDataObserver. Notifications about this folder's entries reload
 * the items, a drop rewrites and saves the ranks, and onDestroy leaves every cache and notifier
 * that initView joined.
 */
package app.download;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.velvito.android.annotation.view.ViewAttribute;
import com.velvito.android.theme.bean.IconEntryInfoBean;
import com.velvito.android.utils.view.ViewUtils;
import com.velvito.android.view.DragFolderGridLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FolderView extends DelegatingContextWrapper implements IconEntryListener, PageListener, PackageListener, GestureCallback, AppContextProvider {
	protected final List<IconEntryInfoBean> items = new ArrayList<IconEntryInfoBean>();
	private IconEntryInfoBean selectedBean;
	private ViewGroup container;
	IconListAdapter adapter;
	private Animation animation;
	private PageListener listener;
	private DataCallback callback;
	@ViewAttribute(id = R.id.app_gridview)
	protected DragFolderGridLayout mAppGridView;
	IconDrawableCache appDataManager;
	private FolderEntryDao folderManager;
	FontManager fontManager;
	float columnWidth;
	float iconSize;
	Map<IconEntryInfoBean, IconItemHolder> viewMap = new HashMap<IconEntryInfoBean, IconItemHolder>();
	Map<ComponentName, IconItemHolder> componentViewMap = new HashMap<ComponentName, IconItemHolder>();

	private FolderIconLoadListener iconListener = new FolderIconLoadListener(this);
	private IconLoadCallback dataListener = new IconLoadCallback(this);
	NativeAppIconCache iconCache;

	private boolean enabled = true;
	protected boolean isRootFolder = false;

	FolderView() {
	}

	@SuppressWarnings("unchecked")
	public static <T extends FolderView> T createFolderView(Class<T> classType, Activity activity, long folderId) {
		T applicationPage = null;
		try {
			// This needs an accessible no-argument constructor; if newInstance throws, the
			// exception is dropped and null is returned.
			applicationPage = classType.newInstance();
		} catch (Exception e) {
		}
		if (applicationPage != null) {
			applicationPage.initFolder(activity, folderId);
			applicationPage.initView();
			// isRootFolder is set after initView, so it still reads false while initView runs.
			applicationPage.isRootFolder = classType.equals(FolderEditor.class);
		}
		return applicationPage;
	}

	void initFolder(Activity activity, long folderId) {
		attachBase(activity);
		this.folderManager = new FolderEntryDao(getApplication(), folderId);
	}

	public void setCallback(DataCallback callback) {
		this.callback = callback;
	}

	public void setListener(PageListener listener) {
		this.listener = listener;
	}

	public void dispatchClose() {
		if (callback != null) {
			callback.onResult(this);
		}
	}

	@Override
	public Context getContext() {
		return getActivity();
	}

	@Override
	public Application getApplication() {
		return getActivity().getApplication();
	}

	public Activity getActivity() {
		// The base context is the Activity given to attachBase in initFolder.
		return (Activity) getBaseContext();
	}

	public void initView() {
		container = (ViewGroup) View.inflate(this, R.layout.folder_view_layout, null);
		// Fills the @ViewAttribute field mAppGridView from the inflated container; the grid calls
		// below rely on it.
		ViewUtils.initInjectedView(FolderView.class, this, container);
		fontManager = FontManager.getInstance(getApplication());
		animation = AnimationUtils.loadAnimation(this, R.anim.tips_appear);
		mAppGridView.setOnDragEventListener(this);
		mAppGridView.setCanDrag(true);
		mAppGridView.setVibrate(true);
		adapter = new IconListAdapter(this);
		// The observer is registered before reloadItems, so the first notifyDataSetChanged already
		// builds the grid.
		registerObserver();
		appDataManager = IconDrawableCache.getInstance(getApplication());
		appDataManager.addListener(iconListener);
		iconCache = NativeAppIconCache.getInstance(getApplication());
		iconCache.addListener(dataListener);
		reloadItems();
		IconEntryNotifier.getInstance().addListener(this);
		columnWidth = AppUtils.getScreenSize(this).width / 3f;
		// The dimension is scaled by 3 divided by the column count; with the default three columns
		// it is the plain icon_width.
		iconSize = getResources().getDimension(R.dimen.icon_width) * 3f / 3f;
		mAppGridView.setColumnCount(3);
		adapter.notifyDataSetChanged();
		registerTheme();
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	protected ViewGroup getContainer() {
		return container;
	}

	private void registerObserver() {
		adapter.registerDataSetObserver(new FolderDataObserver(this));
	}

	public void setColumns(int column) {
		// Counts below 3 are raised to 3; no upper limit is applied here.
		if (column < 3) {
			column = 3;
		}
		columnWidth = AppUtils.getScreenSize(this).width / column;
		// An icon_width of 48 px with 4 columns gives 36 px. This method does not write the count
		// through folderManager.
		iconSize = getResources().getDimension(R.dimen.icon_width) * 3f / column;
		mAppGridView.setColumnCount(column);
		adapter.notifyDataSetChanged();
	}

	public void refreshItems() {
		IconEntryInfoBean bean = this.getFolderManager().loadFolderEntry();
		List<IconEntryInfoBean> list = this.getFolderManager().queryChildren();
		items.clear();
		for (IconEntryInfoBean entry : list) {
			items.add(entry);
		}
		// Applies the stored column count but, unlike setColumns, leaves columnWidth and iconSize
		// as they were.
		mAppGridView.setColumnCount(bean.folderColumn);
		adapter.notifyDataSetChanged();
	}

	public String getFolderTitle() {
		return getFolderManager().loadFolderEntry().getLabel();
	}

	public List<IconEntryInfoBean> getItems() {
		return items;
	}

	public FolderEntryDao getFolderManager() {
		return folderManager;
	}

	public void onShow() {
		onShowHook();
	}

	public void onHide() {
		onHideHook();
	}

	public void onDestroy() {
		appDataManager.removeListener(iconListener);
		iconCache.removeListener(dataListener);
		appDataManager.clear();
		iconCache.clear();
		IconEntryNotifier.getInstance().removeListener(this);
		unregisterTheme();
	}

	public void detach() {
		ViewGroup viewGroup = (ViewGroup) container.getParent();
		if (viewGroup != null) {
			viewGroup.removeView(container);
		}
	}

	/**
	 * Subscribes this view to package events, which reach onPackageRemoved and onPackageReplaced;
	 * unregisterTheme undoes this.
	 */
	protected void registerTheme() {
		PackageEventNotifier.getInstance().addListener(this);
	}

	protected void onShowHook() {
	}

	protected void onHideHook() {
	}

	protected void unregisterTheme() {
		PackageEventNotifier.getInstance().removeListener(this);
	}

	public void attachTo(ViewGroup root) {
		ViewGroup.LayoutParams params = ViewUtils.generateDefaultLayoutParams(root);
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		// detach must run before attaching to another root, since ViewGroup.addView rejects a
		// child that still has a parent.
		root.addView(container, params);
	}

	@Override
	public void onIconAdded(IconEntryInfoBean entry) {
		// Only changes to entries of this folder cause the children to be reloaded.
		if (entry.folderId == this.getFolderManager().getFolderId()) {
			reloadItems();
		}
	}

	private void reloadItems() {
		items.clear();
		List<IconEntryInfoBean> list = this.getFolderManager().queryChildren();
		items.addAll(list);
		adapter.notifyDataSetChanged();
	}

	protected final void moveItem(int from, int to) {
		List<IconEntryInfoBean> items = getItems();
		IconEntryInfoBean temp = items.get(from);
		// The item is removed first, which shifts the later items down, so to indexes the
		// shortened list. Moving 0 to 2 in [a, b, c, d] gives [b, c, a, d] with ranks 0 to 3.
		items.remove(from);
		if (from > to) {
			items.add(to, temp);
		} else {
			items.add(to, temp);
		}
		for (int i = 0; i < items.size(); i++) {
			items.get(i).rank = i;
		}
		// Every entry is written back, since any rank may have changed.
		getFolderManager().updateEntries(items, false, true);
	}

	@Override
	public void onIconRemoved(IconEntryInfoBean entryInfoBean) {
		if (entryInfoBean.folderId == this.getFolderManager().getFolderId()) {
			reloadItems();
		}
	}

	@Override
	public void onIconChanged(IconEntryInfoBean entryInfoBean) {
		if (entryInfoBean.folderId == this.getFolderManager().getFolderId()) {
			reloadItems();
		}
	}

	@Override
	public void onIconsAdded(List<IconEntryInfoBean> entryInfoBeans) {
		// A batch is judged by its first bean's folder only; an empty list is ignored.
		if (entryInfoBeans.size() > 0 && entryInfoBeans.get(0).folderId == this.getFolderManager().getFolderId()) {
			reloadItems();
		}
	}

	@Override
	public void onIconsRemoved(List<IconEntryInfoBean> entryInfoBeans) {
		if (entryInfoBeans.size() > 0 && entryInfoBeans.get(0).folderId == this.getFolderManager().getFolderId()) {
			reloadItems();
		}
	}

	@Override
	public void onIconsChanged(List<IconEntryInfoBean> entryInfoBeans) {
		if (entryInfoBeans.size() > 0 && entryInfoBeans.get(0).folderId == this.getFolderManager().getFolderId()) {
			reloadItems();
		}
	}

	@Override
	public void onPageAttached(FolderView page) {
		if (listener != null) {
			// The listener receives this view, not the page argument.
			listener.onPageAttached(this);
		}
	}

	@Override
	public void onPageDetached(FolderView page) {
		if (listener != null) {
			listener.onPageDetached(this);
		}
	}

	@Override
	public void onPackageAdded(String packageName) {
	}

	@Override
	public void onComponentsChanged(String packageName, String[] components) {
	}

	@Override
	public void onPackageReplaced(String packageName) {
		// Inserts again the entry that onPackageRemoved kept when the same package comes back,
		// then forgets it.
		if (selectedBean != null && selectedBean.getPackageName().equals(packageName)) {
			folderManager.insertEntry(selectedBean);
			selectedBean = null;
		}
	}

	@Override
	public void onPackageRemoved(String packageName, boolean replacing) {
		if (packageName != null) {
			boolean find = false;
			for (IconEntryInfoBean bean : items) {
				if (bean.getPackageName().equals(packageName)) {
					// On a replacing removal the matching bean is kept for onPackageReplaced; if
					// several entries share the package, the last one is kept.
					if (replacing) {
						selectedBean = bean;
					}
					folderManager.deleteEntry(bean);
					find = true;
				}
			}
			if (find) {
				// items is rebuilt from the stored children only after the loop ends, and the
				// stored column count is applied again.
				this.refreshItems();
			}
		}
	}

	@Override
	public void onDragStart() {
	}

	@Override
	public void onDragEnd() {
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onDrop(View view, View v, int fromPosition, int toPosition) {
		moveItem(fromPosition, toPosition);
	}

	protected Map<IconEntryInfoBean, IconItemHolder> getViewMap() {
		return viewMap;
	}

	protected void animateItem(IconItemHolder holder, IconEntryInfoBean bean) {
		// animation is one shared object, so each call replaces its listener, and the bean passed
		// last is the one launched when it ends.
		holder.getView().startAnimation(animation);
		animation.setAnimationListener(new FolderAnimationEndListener(this, bean));
	}
}
