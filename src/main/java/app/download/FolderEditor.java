/*
 * Folder editing screen built on FolderView. registerTheme inflates the layout, injects the
 * annotated views, builds the NewAppEditor panel and makes the grid draggable. The editor's seek
 * bars and color picker call back into the setters. Each setter applies the value both to every
 * visible cell holder and to every item bean, and marks the folder as changed. onHideHook writes
 * the folder and its entries through the folder DAO only when something changed. Tapping an icon
 * stores an [app, folder] pair in the album store and opens the icon picker; handleIntent reads
 * that pair back when the picker returns.
 */
package app.download;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.velvito.android.annotation.view.ViewAttribute;
import com.velvito.android.bean.Bean;
import com.velvito.android.bean.ShadowLayer;
import com.velvito.android.icons.bean.IconBean;
import com.velvito.android.theme.bean.IconEntryInfoBean;
import com.velvito.android.utils.view.OnColorChangedListener;
import com.velvito.android.utils.view.OnSeekBarChangeListener;
import com.velvito.android.utils.view.ViewUtils;
import com.velvito.android.view.TitleView;

import java.util.ArrayList;
import java.util.List;

public class FolderEditor extends FolderView implements
		OnColorChangedListener, OnSeekBarChangeListener, GestureCallback,
		MessageCallback {
	private Page2 listener2;
	@ViewAttribute(id = R.id.id_title)
	private TitleView mTitleView;
	@ViewAttribute(id = R.id.id_editor)
	private ViewGroup mEditor;

	private NewAppEditor editorPanel;
	/**
	 * Set by any edit and reset in onHideHook, which also decides whether the edits are persisted.
	 */
	private boolean changed;
	private ConfigManager configManager;
	private MessageDispatcher messenger = HandlerFactory.createOnMainLooper(this);

	@Override
	protected void registerTheme() {
		super.registerTheme();
		ViewGroup rootView = getContainer();
		View.inflate(getContext(), R.layout.ilop_theme_folder, rootView);
		// The annotated fields are null until this injection, so reloadItems must follow it.
		ViewUtils.initInjectedView(FolderEditor.class, this, rootView);
		reloadItems();
		// API 19 is KitKat; the status bar height is added as top padding.
		if (Build.VERSION.SDK_INT >= 19) {
			rootView.setPadding(0, ViewUtils.getStatusBarHeight(), 0, 0);
		}
		mAppGridView.setOnDragEventListener(this);
		mAppGridView.setCanDrag(true);
		mAppGridView.setVibrate(true);
	}

	private void reloadItems() {
		configManager = (ConfigManager) getContext().getSystemService(
				"configure_manager");
		mTitleView.setTitle(getFolderTitle());
		editorPanel = new NewAppEditor(getContext(), this);
		editorPanel.attachTo(mEditor);
	}

	@Override
	public void onProgressChanged(View seekBar, float progress, boolean fromUser) {
		switch (seekBar.getId()) {
		case R.id.app_icon_size_bar: {
			setIconSize(progress);
			break;
		}
		case R.id.app_label_text_size_bar: {
			setLabelSize(progress);
			break;
		}
		}
	}

	@Override
	public void onStartTrackingTouch(View seekBar) {
	}

	@Override
	public void onStopTrackingTouch(View seekBar) {
	}

	@Override
	public void onColorChanged(View view, int color) {
		switch (view.getId()) {
		case R.id.color_picker_selected_color1: {
			setLabelColor(color);
			break;
		}
		}
	}

	public void setListener(final Page2 listener) {
		this.listener2 = listener;
	}

	@Override
	protected void animateItem(IconItemHolder holder, final IconEntryInfoBean bean) {
		// Marks the folder as changed even when no page is opened, because listener2 may be null.
		changed = true;
		IconPickerIntentBuilder builder = new IconPickerIntentBuilder(this);
		builder.setShowOnlineImages(true);
		builder.setIncludeCurrentIcon(true);
		builder.setPop(true);
		builder.setBackAction("com.velvito.android.theme.I_AM_FROM_FOLDER_SINGLE_ICON_REPLACE");
		LauncherSettings albumStore = configManager.getAlbumStore();
		// The order matters: handleIntent expects the app at index 0 and the folder bean at index
		// 1, and rejects lists of any other size.
		List<IconEntryInfoBean> list = new ArrayList<IconEntryInfoBean>();
		list.add(bean);
		list.add(getFolderManager().getFolderBean());
		albumStore.setSelectIconAppList(list);
		if (listener2 != null) {
			builder.setPageClass(listener2.getClass());
			listener2.openPage(builder.buildIntent(), true);
		}
	}

	public final void setLabelSize(final float labelSize) {
		changed = true;
		// Cells and beans are updated separately, so the change shows at once and also reaches
		// storage through refreshIcons.
		for (IconItemHolder holder : getViewMap()
				.values()) {
			holder.setLabelSize(labelSize);
		}
		for(IconEntryInfoBean bean:getItems())
		{
			bean.labelSize = labelSize;
		}
	}

	public final void setIconSize(final float iconSize) {
		changed = true;
		for (IconItemHolder holder : getViewMap()
				.values()) {
			holder.setIconSize(iconSize);
		}	
		for(IconEntryInfoBean bean:getItems())
		{
			bean.iconSize = iconSize;
		}
	}

	public final void setLabelColor(final int color) {
		changed = true;
		for (IconItemHolder holder : getViewMap()
				.values()) {
			holder.setLabelColor(color);
			// Picking a plain color drops any shadow. setLabelShadow does the reverse and forces
			// the label color to white, so at most one of the two styles stays in effect.
			holder.setLabelShadow(null);
		}
		for(IconEntryInfoBean bean:getItems())
		{
			bean.labelColor = color;
			bean.setShadowLayer((ShadowLayer) null);
		}
	}

	public final void setLabelShadow(final ShadowLayer layer) {
		changed = true;
		for (IconItemHolder holder :
			getViewMap()
				.values()) {
			holder.setLabelColor(Color.WHITE);
			holder.setLabelShadow(layer);
		}
		for(IconEntryInfoBean bean:getItems())
		{
			bean.labelColor = Color.WHITE;
			bean.setShadowLayer(layer);
		}
	}

	public void setLabelTypeface(final FontFace source) {
		changed = true;
		for (IconItemHolder holder : getViewMap()
				.values()) {
			holder.setLabelTypeface(source.getTypeface());
		}
		for(IconEntryInfoBean bean:getItems())
		{
			bean.labelFontUri = source.getKey();
		}
	}

	@Override
	public void setColumns(int columns) {
		changed = true;
		super.setColumns(columns);		
		// Writing to the folder bean lets commitFolder persist the column count.
		getFolderManager().getFolderBean().folderColumn = columns;
	}

	private void commitFolder() {
		FolderEntryDao mgr = getFolderManager();		
		mgr.updateFolder();
	}

	private void refreshIcons() {
		FolderEntryDao mgr = getFolderManager();
		mgr.updateEntries(getItems(), true, true);
	}

	public boolean handleIntent(Intent intent) {
		final String tag = intent.getAction();
		if (tag != null) {			
			switch (tag) {
			case "com.velvito.android.theme.I_AM_REPLACE_ALL_FOLDER_ICONS": {
				// Replaces the icon of every entry in the stored selection list with the picked
				// icon, in a background task.
				IconBean bean = Bean.fromJSON(
						intent.getStringExtra("velvito_icon_bean"),
						IconBean.class);
				LauncherSettings albumStore = configManager
						.getAlbumStore();
				List<IconEntryInfoBean> list = albumStore.getSelectIconAppList();
				BatchUpdateIconTask task = new BatchUpdateIconTask(
						messenger, getApplication(), bean,
						getFolderManager(), list);
				TaskExecutor.getInstance().execute(task);
				return true;
			}
			case "com.velvito.android.theme.I_AM_FROM_FOLDER_SINGLE_ICON_REPLACE": {
				IconBean bean = Bean.fromJSON(
						intent.getStringExtra("velvito_icon_bean"),
						IconBean.class);
				LauncherSettings albumStore = configManager
						.getAlbumStore();
				List<IconEntryInfoBean> list = albumStore.getSelectIconAppList();
				// Rejects anything other than the two-element pair stored by animateItem.
				if (list.size() != 2) {
					return false;
				}
				final IconEntryInfoBean app = list.get(0);
				final IconEntryInfoBean folder= list.get(1);
				IconReplaceTask task = new IconReplaceTask(messenger,
						getApplication(), bean,
						folder, app,true);
				TaskExecutor.getInstance().execute(task);
				return true;
			}
			}			
		}
		return false;
	}

	public void registerObserver() {
		// Folder record first, then all entries; the two boolean flags go to the DAO unchanged.
		commitFolder();
		refreshIcons();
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
	public void onDrop(View dragView, View targetView, int from, int to) {
		 // Drag-and-drop reorders items by the source and target positions reported by the grid.
		 moveItem(from, to);
	}

	@Override
	public void handleMessage(Message msg) {
		
	}
	
	@Override
	public void onShowHook() {
		super.onShowHook();
		editorPanel.onResume();
	}
	@Override
	public void onHideHook() {
		super.onHideHook();
		// persist pending edits made while the editor was shown
		if (changed) {
			// Persisting happens before the editor panel is paused. The flag is reset even when
			// nothing was written.
			registerObserver();
		}
		changed = false;
		editorPanel.onPause();
	}
	
	@Override
	public void unregisterTheme() {
		editorPanel.onDestroy();
		super.unregisterTheme();
	}
}
