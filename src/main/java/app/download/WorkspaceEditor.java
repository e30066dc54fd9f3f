/*
 * Runs a workspace page in edit mode. Items become touchable and selectable, a selected plugin can
 * open an edit page, and a delete bar is shown only for an empty page whose presenter id is above
 * 1. onStarted adds that bar and registers this screen as the layout's listener. The add, remove
 * and move callbacks then clear and set selection across icons, plugin views and app widgets, and
 * pass the chosen item to the EditPanelController. Plugin and icon-entry events post a message
 * that recomputes the delete bar. When no controller is set, panel updates are skipped.
 */
package app.download;

import android.os.Message;
import android.support.v4.util.LongSparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import com.velvito.android.annotation.view.OnClickEventAttribute;
import com.velvito.android.theme.bean.IconEntryInfoBean;
import com.velvito.android.theme.bean.PluginInfoBean;
import com.velvito.android.utils.view.ViewUtils;
import com.velvito.android.view.NoticeLabelView;
import com.velvito.android.view.WorkspaceItemLayout;
import com.velvito.android.view.WorkspaceLayout;

import java.util.HashMap;
import java.util.Map;

public class WorkspaceEditor extends WorkspaceScreen implements
		WorkspaceLayoutListener {

	private AppContextProvider pageHost;
	private OverlayContainer optionListener;
	private EditPanelController editorController;
	/**
	 * The edit page now open, or null. openPluginEditor sets it, closeFolderIfOpen clears it, and
	 * dispatchView forwards clicks to it.
	 */
	private BaseEditPage activeEditor = null;

	public void setHost(AppContextProvider host) {
		this.pageHost = host;
	}

	public void setOptionListener(OverlayContainer overlayOptionBar) {
		this.optionListener = overlayOptionBar;
	}

	public void setEditorController(EditPanelController editorController) {
		this.editorController = editorController;
	}

	public void dispatchView(View view) {
		if (activeEditor != null) {
			activeEditor.onViewClick(view);
		}
	}

	/**
	 * Maps a plugin key to its edit page class; timer_up and timer_down share TimerEditPage. A key
	 * missing from the map opens no editor.
	 */
	private static final Map<String, Class<? extends BaseEditPage>> editorTypes = new HashMap<String, Class<? extends BaseEditPage>>();
	static {
		editorTypes.put("calender", CalendarEditPage.class);
		editorTypes.put("timer_down", TimerEditPage.class);
		editorTypes.put("text", TextEditPage.class);
		editorTypes.put("timer_up", TimerEditPage.class);
		editorTypes.put("barcode", BarCodeEditPage.class);
		editorTypes.put("weather", WeatherEditPage.class);
	}

	private ViewGroup deleteBar;

	@Override
	protected void onStarted() {
		super.onStarted();
		setEnabled(false);
		// 删除按钮
		deleteBar = (ViewGroup) View.inflate(this,
				R.layout.activity_workspace_edit_bar, null);
		NoticeLabelView labelView = (NoticeLabelView) deleteBar
				.findViewById(R.id.nlv_delete_workspace_notice);
		labelView.setText("点击删除本分页");
		ImageButton imageButton = (ImageButton) deleteBar
				.findViewById(R.id.iv_delete_workspace);
		imageButton.setImageResource(R.drawable.ic_delete);
		// The id is changed to R.id.action_delete before injectOnClickEvents runs, and that id
		// matches the annotation on deleteWorkspace.
		imageButton.setId(R.id.action_delete);
		ViewUtils.injectOnClickEvents(WorkspaceEditor.class, this, deleteBar);
		ViewGroup rootView = getRootView();
		ViewGroup.LayoutParams params = ViewUtils.generateDefaultLayoutParams(rootView);
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		// The bar spans the whole root view; closeFolder later decides whether it is visible.
		rootView.addView(deleteBar, params);

		WorkspaceLayout layout = getWorkspaceLayout();
		// Registers this screen as the layout's listener, which drives the item callbacks further
		// down.
		layout.setOnWorkSpaceOptionListener(this);
	}

	@Override
	protected void onPaused() {
		super.onPaused();
		// Clearing selection on all three item kinds when paused leaves no item marked as
		// selected.
		refreshPluginItems();
		refreshIconItems();
		refreshWidgetItems();
	}

	@Override
	protected void onPluginAdded(PluginWidget pluginView, boolean iscallback) {
		pluginView.setTouchable(true);
		// When iscallback is true the new plugin is selected and its editor opened; otherwise it
		// is only made touchable.
		if (iscallback) {
			setPluginSelected(pluginView, true);
			openPluginEditor(pluginView);
		}
	}

	@Override
	protected void onWidgetAdded(AppWidgetPlugin widgetPlugin, boolean iscallback) {
		widgetPlugin.setTouchable(true);
		// Its child views stop taking clicks, and the widget is selected only when iscallback is
		// true.
		widgetPlugin.setChildClickable(false);
		setWidgetSelected(widgetPlugin, iscallback);
	}

	public void closeFolder() {
		// Relies on onStarted having created deleteBar. For example, an empty page with presenter
		// id 2 shows the bar, while presenter id 1 or any page with items hides it.
		deleteBar.setVisibility(this.isEmpty() && getPresenterId() > 1 ? View.VISIBLE
				: View.GONE);
	}

	@Override
	protected void onViewAdded() {
		super.onViewAdded();
		// Posts code 1879113967, which handleMessage below answers with closeFolder to recompute
		// the delete bar.
		getHandler().sendEmptyMessage(1879113967);
	}

	public void removePluginView(PluginWidget pluginView) {
		LauncherDataManager launcherData = getLauncher();
		PluginInfoBean plugin = launcherData
				.getPlugin(pluginView.getPluginId());
		// Looks the bean up by the view's plugin id and removes it through the launcher data; the
		// view itself is not touched here.
		launcherData.removePlugin(plugin);
	}

	public void removeWidget(AppWidgetPlugin widget) {
		LauncherDataManager launcherData = getLauncher();
		PluginInfoBean plugin = widget.getPluginInfo();
		launcherData.removePlugin(plugin);
		SingletonAppWidgetHost widgetHost = SingletonAppWidgetHost.getInstance(getContext());
		// Besides removing the plugin record, this releases the widget's app widget id from the
		// shared host.
		widgetHost.deleteAppWidgetId(widget.getAppWidgetId());
	}

	@OnClickEventAttribute(R.id.action_delete)
	private void deleteWorkspace() {
		// Only an empty page can be removed; otherwise a failure toast is shown and nothing
		// changes.
		if (this.isEmpty()) {
			getLauncher().removeWorkspace(getWorkspaceInfo());
			UmengAnalytics.onEvent(this, "remove_workspace");
			Toast.makeText(this, R.string.message_delete_workspace_succeed,
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, R.string.message_delete_workspace_fail,
					Toast.LENGTH_SHORT).show();
		}
	}

	public void openPluginEditor(PluginWidget pluginView) {
		if (editorController != null) {
			// Chooses the edit page class by plugin key, builds it with its no-argument
			// constructor and wires it to the host, the plugin view and the launcher before
			// resuming it. If construction fails, the exception is swallowed and the current
			// editor stays as it was.
			final String pluginType = pluginView.getPluginKey();
			Class<? extends BaseEditPage> pageType = editorTypes
					.get(pluginType);
			if (pageType != null) {
				BaseEditPage editPage = null;
				try {
					editPage = pageType.newInstance();
				} catch (Exception ignore) {
				}
				if (editPage != null) {
					activeEditor = editPage;
					editPage.setHost(pageHost);
					editPage.setPluginHost(pluginView);
					editPage.setPageListener(getLauncher());
					editPage.onResume();
					editPage.setMenu(optionListener);
					// Hides the controller's panel while the edit page is shown; closeFolderIfOpen
					// restores it.
					editorController.setPanelVisible(false);
				}
			}
		}
	}

	@Override
	public boolean closeFolderIfOpen() {
		// When an editor is open, it is stopped and destroyed, the main panel is restored and true
		// is returned. Otherwise the superclass decides, and that includes the case of a null
		// controller, which leaves the editor open.
		if (activeEditor != null && editorController != null) {
			activeEditor.showMenu();
			activeEditor.onStop();
			activeEditor.onDestroy();
			editorController.ensureMainPanelShown();
			activeEditor = null;
			return true;
		}
		return super.closeFolderIfOpen();
	}

	@Override
	public boolean onIconEntryAdded(IconEntryInfoBean iconEntry) {
		boolean handled = super.onIconEntryAdded(iconEntry);
		// Each data event from here on posts 1879113967 so that the delete bar is recomputed once
		// the item count may have changed.
		getHandler().sendEmptyMessage(1879113967);
		return handled;
	}

	@Override
	public boolean onIconEntryRemoved(IconEntryInfoBean iconEntry) {
		boolean handled = super.onIconEntryRemoved(iconEntry);
		getHandler().sendEmptyMessage(1879113967);
		return handled;
	}

	@Override
	public boolean onPluginAdded(PluginInfoBean plugin) {
		boolean handled = super.onPluginAdded(plugin);
		getHandler().sendEmptyMessage(1879113967);
		LongSparseArray<PluginWidget> pluginViews = getPluginViews();
		// After a plugin is added, every plugin view is deselected so no earlier selection stays
		// active.
		for (int i = 0; i < pluginViews.size(); i++) {
			PluginWidget pluginView = pluginViews.valueAt(i);
			setPluginSelected(pluginView, false);
		}
		return handled;
	}

	@Override
	public boolean onPluginRemoved(PluginInfoBean plugin) {
		boolean handled = super.onPluginRemoved(plugin);
		getHandler().sendEmptyMessage(1879113967);
		return handled;
	}

	@Override
	public boolean onPluginChanged(PluginInfoBean plugin) {
		boolean handled = super.onPluginChanged(plugin);
		getHandler().sendEmptyMessage(1879113967);
		return handled;
	}

	@Override
	protected Class<? extends FolderView> getFolderClass() {
		return FolderEditor.class;
	}

	@Override
	public void onLayoutChanged(WorkspaceLayout workspaceLayout) {
		loadIcons();
	}

	@Override
	public void onItemAdded(WorkspaceLayout workspaceLayout,
			WorkspaceItemLayout itemLayout) {
		Object data = itemLayout.getItem();
		if (data != null) {
			// For an added icon, plugin views are deselected and the controller refreshes the
			// icon's entry. The loop matches by identity, so the item must already be in
			// getWidgetViews.
			if (data instanceof DesktopItemController) {
				refreshIconItems();
				LongSparseArray<DesktopItemController> iconViews = getWidgetViews();
				for (int i = 0, n = iconViews.size(); i < n; i++) {
					DesktopItemController iconView = iconViews.valueAt(i);
					if (iconView == data) {
						if (editorController != null) {
							editorController.refreshIconEntry(iconView);
						}
					}
				}
			} else if (data instanceof PluginWidget) {
				// For an added plugin view, icon views are deselected and the controller's theme
				// model is updated.
				refreshPluginItems();
				LongSparseArray<PluginWidget> pluginWidgets = getPluginViews();
				for (int i = 0; i < pluginWidgets.size(); i++) {
					PluginWidget pluginWidget = pluginWidgets.valueAt(i);
					if (pluginWidget == data) {
						if (editorController != null) {
							editorController.updateThemeModel(pluginWidget);
						}
					}
				}
			} else if (data instanceof AppWidgetPlugin) {
				// For an added app widget, icon views are likewise deselected and the controller
				// receives the widget's size.
				refreshPluginItems();
				LongSparseArray<AppWidgetPlugin> widgetPlugins = getWidgetPluginViews();
				for (int j = 0; j < widgetPlugins.size(); j++) {
					AppWidgetPlugin widget = widgetPlugins.valueAt(j);
					if (widget == data) {
						if (editorController != null) {
							editorController.updateWidgetSize(widget);
						}
					}
				}
			}
		}

	}

	@Override
	public void onItemRemoved(WorkspaceLayout workspaceLayout,
			WorkspaceItemLayout itemLayout) {
		Object data = itemLayout.getItem();
		if (data != null) {
			if (data instanceof DesktopItemController) {
				refreshIconItems();
				refreshWidgetItems();
				// The other kinds are refreshed first, then only the item equal to data is marked
				// within its own kind. For example, of icons A, B and C with data B, only B enters
				// edit mode.
				LongSparseArray<DesktopItemController> iconViews = getWidgetViews();
				for (int i = 0, n = iconViews.size(); i < n; i++) {
					DesktopItemController iconView = iconViews.valueAt(i);
					setIconSelected(iconView, iconView == data);
				}
			} else if (data instanceof PluginWidget) {
				refreshPluginItems();
				refreshWidgetItems();
				LongSparseArray<PluginWidget> pluginWidgets = getPluginViews();
				for (int i = 0; i < pluginWidgets.size(); i++) {
					setPluginSelected(pluginWidgets.valueAt(i),
							pluginWidgets.valueAt(i) == data);
				}
			} else if (data instanceof AppWidgetPlugin) {
				refreshPluginItems();
				refreshIconItems();
				LongSparseArray<AppWidgetPlugin> widgetPlugins = getWidgetPluginViews();
				for (int i = 0; i < widgetPlugins.size(); i++) {
					setWidgetSelected(widgetPlugins.valueAt(i),
							widgetPlugins.valueAt(i) == data);
				}
			}
		}
	}

	/**
	 * Clears selection on all three kinds, then asks the controller to switch to panel 4.
	 */
	public void loadIcons() {
		refreshPluginItems();
		refreshIconItems();
		refreshWidgetItems();
		if (editorController != null) {
			editorController.switchToPanel(4);
		}
	}

	/**
	 * 刷新指定类型IconView
	 */
	private void refreshPluginItems() {
		// Clears edit mode on every icon view from getWidgetViews; no controller call is made
		// because nothing is selected.
		LongSparseArray<DesktopItemController> iconViews = getWidgetViews();
		for (int i = 0, n = iconViews.size(); i < n; i++) {
			DesktopItemController iconView = iconViews.valueAt(i);
			setIconSelected(iconView, false);
		}
	}

	/**
	 * 刷新所有插件控件
	 */
	private void refreshIconItems() {
		LongSparseArray<PluginWidget> pluginWidgets = getPluginViews();
		for (int i = 0; i < pluginWidgets.size(); i++) {
			PluginWidget pluginWidget = pluginWidgets.valueAt(i);
			setPluginSelected(pluginWidget, false);
		}
	}

	/**
	 * 刷新所有插件控件
	 */
	private void refreshWidgetItems() {
		LongSparseArray<AppWidgetPlugin> widgetPlugins = getWidgetPluginViews();
		for (int i = 0; i < widgetPlugins.size(); i++) {
			AppWidgetPlugin widgetPlugin = widgetPlugins.valueAt(i);
			setWidgetSelected(widgetPlugin, false);
		}
	}

	/**
	 * Deselecting only updates the view; selecting also makes the view the controller's current
	 * model.
	 */
	private void setPluginSelected(PluginWidget pluginView, boolean isSelected) {
		pluginView.setSelected(isSelected);
		if (isSelected && editorController != null) {
			editorController.setPanelModel(pluginView);
		}
	}

	private void setIconSelected(DesktopItemController iconView, boolean isSelected) {
		// Icons show selection through edit mode, and selecting one also binds it to the
		// controller.
		iconView.setEditMode(isSelected);
		if (isSelected && editorController != null) {
			editorController.bindIconItem(iconView);
		}
	}
	
	private void setWidgetSelected(AppWidgetPlugin widgetPlugin, boolean isSelected) {
		widgetPlugin.setSelected(isSelected);
		if (isSelected && editorController != null) {
			editorController.setWidgetInfo(widgetPlugin);
		}
	}

	@Override
	public void onItemMoved(WorkspaceLayout workspaceLayout,
			WorkspaceItemLayout itemLayout) {
		Object data = itemLayout.getItem();
		if (data != null) {
			// Icon and plugin views save their own positions. An app widget's new x and y are
			// copied into its PluginInfoBean and stored through the launcher data.
			if (data instanceof DesktopItemController) {
				DesktopItemController iconView = (DesktopItemController) data;
				iconView.savePosition();
			} else if (data instanceof PluginWidget) {
				PluginWidget pluginView = (PluginWidget) data;
				pluginView.savePosition();
			} else if (data instanceof AppWidgetPlugin) {
				AppWidgetPlugin widgetPlugin = (AppWidgetPlugin) data;
				PluginInfoBean pluginInfo = widgetPlugin.getPluginInfo();
				pluginInfo.positionX = widgetPlugin.getPosition().x;
				pluginInfo.positionY = widgetPlugin.getPosition().y;
				IconLog.debug("showFlowDialog", "WorkspaceEditor======onDragEnd", pluginInfo);
				LauncherDataManager launcherData = getLauncher();
				launcherData.updatePlugin(pluginInfo);
			}
		}
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Each of the three codes recomputes the delete bar through closeFolder; any other code
		// does nothing.
		switch (msg.what) {
		case 1879113967:
			closeFolder();
			break;
		case 1879113968:
			closeFolder();
			break;
		case 1879113969:
			closeFolder();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onIconEntryChanged(IconEntryInfoBean iconEntry) {
		boolean handled = super.onIconEntryChanged(iconEntry);
		if (handled) {
			LongSparseArray<DesktopItemController> widgetViews = getWidgetViews();
			DesktopItemController iconView = widgetViews.get(iconEntry.id);
			if (iconView != null) {
			}
		}
		return handled;
	}

	public void setSelectedItem(PluginWidget selectedItem) {
		this.selectedItem = selectedItem;
	}

	private PluginWidget selectedItem;

	public void setEditorCallback(EditableWorkspaceHost editorCallback) {
		this.editorCallback = editorCallback;
	}

	private EditableWorkspaceHost editorCallback;

	public void setParentLayout(ViewGroup parentLayout) {
		this.parentLayout = parentLayout;
	}

	private ViewGroup parentLayout;
}
