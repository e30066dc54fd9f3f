/*
 * Hosts an editable launcher workspace inside a page and routes the user's edits on icons, folders
 * and widgets to the workspace provider, then back to the launcher preview. onCreate builds the
 * workspace from the current launcher record. It also wires five choice popups, four seek bars and
 * two label check boxes to this page, and registers the page for selection, page-change and
 * icon-config callbacks. Selection callbacks fill the shared mSelectedIcon, mSelectedIconInfo,
 * mSelectedWidget and mWidgetSizer fields, which the seek-bar, check-box and popup-command
 * handlers then read, so a selection must come before them. Results from picker pages arrive
 * through onNewIntent keyed by action string, background tasks report through handleMessage, and
 * onConfirm or onBack persist the visible page index before moving to the preview.
 */
package app.download;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.util.LongSparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.velvito.android.annotation.view.ViewAttribute;
import com.velvito.android.bean.Bean;
import com.velvito.android.icons.bean.IconBean;
import com.velvito.android.theme.bean.IconEntryInfoBean;
import com.velvito.android.theme.bean.LauncherInfoBean;
import com.velvito.android.utils.view.OnCheckedChangeListener;
import com.velvito.android.utils.view.OnSeekBarChangeListener;
import com.velvito.android.utils.view.ViewUtils;
import com.velvito.android.view.CheckBox;
import com.velvito.android.view.MarkedSeekBar;
import com.velvito.android.view.TitleView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements every listener interface itself, so the workspace, popups, seek bars, check boxes and
 * delayed handler all call back into this one page object.
 */
@PageInfo(name = "EditPage")
public class EditPageActivity extends InjectingPage
        implements OnCheckedChangeListener,
        OnSeekBarChangeListener, PageSettledListener,
        OnItemSelectedListener,
        PageListener,
        ItemClickListener,
        MessageCallback {
    /**
     * Editable workspace host built in onCreate from mLauncherInfo; IconLoadTask also reads it
     * directly when it queues save tasks.
     */
    EditableWorkspaceHost mLauncher;
    private TitleView mTitleView;
    /**
     * Filled from the layout by id through the annotation; onCreate adds the workspace into it,
     * and hint banners and the first-run popup anchor on it.
     */
    @ViewAttribute(id = R.id.editpage_workspace_wrapper)
    private ViewGroup mLauncherCoreWrapper;
    @ViewAttribute(id = R.id.editpage_ed_panel)
    FrameLayout mEditPanelLayout;
    /**
     * Switches and shows the bottom edit panels; the workspace also receives it as its editor
     * controller.
     */
    private EditPanelController mPluginController;
    /**
     * Animates the root layout in and out at the top; it is hidden whenever the app popup opens on
     * a newly added icon.
     */
    ViewVisibilityAnimator mActionBar;
    private FrameLayout mRootLayout;
    /**
     * Obtained as a named system service; supplies the album store, the value service and the
     * current launcher id.
     */
    ConfigManager mConfigManager;
    private LauncherSettings mIconEntryManager;
    private LauncherDao themeManager;

    /**
     * Launcher record loaded once in onCreate; its id and wallpaperPageIndex are read again when
     * the page is left.
     */
    private LauncherInfoBean mLauncherInfo;

    @ViewAttribute(id = R.id.page_edit_main_panel)
    ViewGroup mMainButtonGroup;

    /**
     * Selection state shared by the size, label and popup-command handlers, which act on whatever
     * item was selected last.
     */
    DesktopItemController mSelectedIcon;
    IconEntryInfoBean mSelectedIconInfo;
    PluginWidget mSelectedWidget;
    /**
     * Widget whose scale the plugin seek bar changes live and whose plugin info is saved when
     * tracking stops.
     */
    AppWidgetPlugin mWidgetSizer;
    @ViewAttribute(id = R.id.page_edit_null_bottom_menu)
    ViewGroup mTypeNullButtonGroup;
    @ViewAttribute(id = R.id.page_edit_folder_bottom_menu)
    ViewGroup mTypeFolderButtonGroup;
    @ViewAttribute(id = R.id.page_edit_workspace_app_bottom_menu)
    View mTypeWorkspaceAppButtonGroup;
    @ViewAttribute(id = R.id.page_edit_plugin_bottom_menu)
    View mTypeWidgetButtonGroup;
    /**
     * First-run hint popup created in handleMessage and dismissed by PopupDismissListener when
     * tapped.
     */
    PopupWindow mPopup;
    /**
     * Snapshots of the current workspace's icon and widget views, taken only to highlight every
     * item on first run.
     */
    private LongSparseArray<DesktopItemController> mIconViews;
    private LongSparseArray<PluginWidget> mWidgetViews;
    @ViewAttribute(id = R.id.page_edit_null_icon_seek)
    MarkedSeekBar mNullIconSizeSeekbar;
    @ViewAttribute(id = R.id.page_edit_folder_icon_seek)
    MarkedSeekBar mFolderIconSizeSeekbar;
    @ViewAttribute(id = R.id.page_edit_workspace_icon_seek)
    MarkedSeekBar mAppIconSizeSeekbar;
    @ViewAttribute(id = R.id.page_edit_plugin_size_seek)
    MarkedSeekBar mWidgetSizeSeekBar;
    @ViewAttribute(id = R.id.page_edit_workspace_show_label)
    CheckBox mAppShowLableCheckBox;
    @ViewAttribute(id = R.id.page_edit_folder_show_label)
    CheckBox mFolderShowLableCheckBox;
    /**
     * Only ever goes from true to false, through resetFirstRun.
     */
    private boolean mFirstRun = true;
    /**
     * Delivers messages to this page's handleMessage; background save tasks and the delayed
     * first-run message post to it.
     */
    MessageDispatcher mDelayedHandler = HandlerFactory.create(this);
    /**
     * handleMessage clears the first-run flag only while this is false.
     */
    private boolean mLoaded = false;
    /**
     * Read from the intent; when true, leaving always pauses and releases the workspace and starts
     * the preview without a result.
     */
    private boolean mFromOnlinePreview = false;

    /**
     * Intent extra: the value FirstInEditPage schedules the first-run hint, and any non-null value
     * suppresses the editor hint banner on focus.
     */
    private String firstInTag;
    private IconTextDialog mIconSelectDialog = null;

    /**
     * Total workspace count and 1-based position of the current one, both set by onPageSettled and
     * shown in the title.
     */
    private int mTotalCount;
    private int mCurrentIndex;

    /**
     * Shared app-widget host, used to allocate an id whenever a system widget is requested.
     */
    private SingletonAppWidgetHost mWidgetIdAllocator;
    /**
     * Ranks of all loaded workspaces, rebuilt and sorted on every page settle.
     */
    private List<Integer> mRanks = new ArrayList<Integer>();

    /**
     * One floating choice popup per item kind; each reports the chosen command back through
     * onItemClick.
     */
    AppChoicePopup mAppEditor;
    AppChoicePopup mFolderEditor;
    AppChoicePopup mSpecialEditor;
    AppChoicePopup mEmptyEditor;
    AppChoicePopup mWidgetEditor;
    /**
     * Boolean flag store keyed by item key; onItemClick sets a flag that showEditorForType checks
     * for type 1 items.
     */
    AppStoreDownloadConfig mIconTypeHelper;

    /**
     * Static outcome of the last exit: "ok" after confirm, "back" after back, and empty again once
     * the page is destroyed.
     */
    public static String sharedResult = "";
    /**
     * Last save task queued by IconLoadTask; each confirmed icon replaces it, so it holds only the
     * most recent one.
     */
    SaveAppIconTask mPendingIconTask;
    private static Refreshable2 sharedHost;

    @Override
    public void onCreate() {
        super.onCreate();
        setContentView(R.layout.page_edit);
        mRootLayout = (FrameLayout) findViewById(R.id.page_edit_root_layout);
        mTitleView = (TitleView) mRootLayout.findViewById(R.id.editpage_titlebar);
        // On API 19 and above the root layout is padded down by the status bar height, so the
        // title bar starts below the status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            int statusBarHeight = ViewUtils.getStatusBarHeight();
            mRootLayout.setPadding(0, statusBarHeight, 0, 0);
        }
        mActionBar = new ViewVisibilityAnimator(mRootLayout);
        mActionBar.setOutAnimationRes(R.anim.slide_out_top);
        mActionBar.setInAnimationRes(R.anim.slide_in_top);
        mPluginController = new EditPanelController(this);
        // Looks the configuration manager up by service name; the cast expects that service to
        // return a ConfigManager.
        mConfigManager = (ConfigManager) getSystemService("configure_manager");
        mIconEntryManager = mConfigManager.getAlbumStore();
        themeManager = LauncherDao.getInstance(getApplication());

        // Load the current launcher record, then build the editable workspace from it. Both must
        // exist before any callback runs, because nearly every handler goes through mLauncher.
        mLauncherInfo = themeManager.getLauncher(mConfigManager.getCurrentLauncherId());
        mLauncher = ThemeWorkspaceHost.createWorkspace(EditableWorkspaceHost.class, getActivity(), mLauncherInfo);
        mLauncher.addToContainer(mLauncherCoreWrapper);
        mLauncher.setWallpaperDimmed(false);
        mLauncher.setOverlayVisible(true);
        mLauncher.setEditorController(mPluginController);

        // popup types: 0 app, 4 widget, 1 folder, 3 special, 2 empty
        mAppEditor = new AppChoicePopup(this, mEditPanelLayout, 0);
        mAppEditor.setListener(this);

        mWidgetEditor = new AppChoicePopup(this, mEditPanelLayout, 4);
        mWidgetEditor.setListener(this);

        mFolderEditor = new AppChoicePopup(this, mEditPanelLayout, 1);
        mFolderEditor.setListener(this);

        mSpecialEditor = new AppChoicePopup(this, mEditPanelLayout, 3);
        mSpecialEditor.setListener(this);

        mEmptyEditor = new AppChoicePopup(this, mEditPanelLayout, 2);
        mEmptyEditor.setListener(this);

        mAppIconSizeSeekbar.setOnSeekBarChangeListener(this);
        mFolderIconSizeSeekbar.setOnSeekBarChangeListener(this);
        mNullIconSizeSeekbar.setOnSeekBarChangeListener(this);
        mWidgetSizeSeekBar.setOnSeekBarChangeListener(this);

        mAppShowLableCheckBox.setOnCheckedChangeListener(this);
        mFolderShowLableCheckBox.setOnCheckedChangeListener(this);
        // The workspace calls this page back for icon config, item selection (onItemSelected) and
        // page changes (onPageSettled).
        mLauncher.setIconConfig((Page2) EditPageActivity.this);
        mLauncher.setWorkspaceSelectionListener(this);
        firstInTag = getIntent().getStringExtra("first_in_editpage");
        mFromOnlinePreview = getIntent().getBooleanExtra("is_from_online_preview_page", false);
        // Only the exact tag value schedules the hint. Example: tag FirstInEditPage posts message
        // 1879113990 after 500 ms, which highlights all items and shows the top popup.
        if (firstInTag != null && firstInTag.equals("FirstInEditPage")) {
            mDelayedHandler.sendEmptyMessageDelayed(1879113990, 500L);
        }

        mIconTypeHelper = new AppStoreDownloadConfig(mConfigManager.getValuesService());
        mLauncher.setPageChangeListener(this);

        mWidgetIdAllocator = SingletonAppWidgetHost.getInstance(getActivity());
    }

    @Override
    public boolean handleExitCheck() {
        boolean handled = mLauncher.isCurrentLoaded();
        WorkspaceScreen workspace = mLauncher.getCurrentWorkspace();
        if (workspace != null) {
            ((WorkspaceEditor) workspace).loadIcons();
            handled = true;
        }
        if (!handled) {
            handled = mPluginController.switchToPanel(4);
        }
        return handled;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // On gaining focus, a page opened without the first-in tag shows the editor hint banner,
        // but only when the album store's first-open check returns true.
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (firstInTag != null) {//do nothing
            } else {
                if (mIconEntryManager.takeFirstOpenEditorPage()) {
                    NoticeBanner banner = new NoticeBanner(EditPageActivity.this);
                    banner.showMessage(R.string.online_theme_preview_needed_hint, mLauncherCoreWrapper);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Clears the edit-page origin flag set before the picture chooser, applies any pending
        // theme, and empties sharedResult.
        super.onDestroy();
        IconConfig.getInstance().setOpenFromEditPage(false);
        mLauncher.applyPendingTheme();
        sharedResult = "";
    }

    @Override
    public void onRestoreState(Bundle state) {
    }

    private void updateTitle() {
        // Formats the title resource with the 1-based index and total, e.g. 2 and 5 on the second
        // of five workspaces.
        mTitleView.setTitle(String.format(getResources().getString(R.string.edit_title), mCurrentIndex, mTotalCount));
    }

    @Override
    public void onStart() {
        // Reapplies the pending theme every time the page starts, after onStop has released the
        // workspace resources.
        super.onStart();
        mLauncher.applyPendingTheme();
    }

    @Override
    public void onStop() {
        super.onStop();
        mLauncher.releaseResources();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
    }

    @Override
    public boolean onConfirm() {
        sharedResult = "ok";
        saveEditAndLeave();
        releaseMemory();
        return super.onConfirm();
    }

    @Override
    public boolean onBack() {
        sharedResult = "back";
        ThemeWorkspaceHost.setupComplete = false;
        saveEditAndLeave();
        releaseMemory();
        return super.onBack();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.page_edit_download_app:
                WorkspaceScreen workspace = mLauncher.getCurrentWorkspace();
                if (workspace != null) {
                    long workspaceId = workspace.getWorkspaceProvider().getWorkspaceId();
                    // Stores the workspace id in the album store so the picker's result applies to
                    // this workspace, then opens the picker with a back action that onNewIntent
                    // handles.
                    mConfigManager.getAlbumStore().setSelectIconAppListWorkspaceId(workspaceId);
                    IconPickerIntentBuilder builder = new IconPickerIntentBuilder(this);
                    builder.setShowOnlineImages(true);
                    builder.setIncludeCurrentIcon(true);
                    builder.setPageClass(EditPageActivity.class);
                    builder.setPop(true);
                    builder.setBackAction("com.velvito.android.theme.I_AM_FROM_ICON_SELECT");
                    startPage(builder.buildIntent(), true);
                }
                break;
            case R.id.page_edit_download_app_icon:
                workspace = mLauncher.getCurrentWorkspace();
                // Same scoping, but the return page and action go into the shared IconConfig, and
                // the dialog is created once and reused on later clicks.
                if (workspace != null) {
                    long workspaceId = workspace.getWorkspaceProvider().getWorkspaceId();
                    mConfigManager.getAlbumStore().setSelectIconAppListWorkspaceId(workspaceId);
                    IconConfig.getInstance().setIconBackPageClass(EditPageActivity.class.getName());
                    IconConfig.getInstance().setIconBackAction("com.velvito.android.theme.I_AM_FROM_ICON_SELECT");
                    IconConfig.getInstance().setPop(true);
                    if (mIconSelectDialog == null) {
                        mIconSelectDialog = new IconTextDialog(this);
                    }
                    mIconSelectDialog.show();
                }
                break;
            case R.id.page_edit_replace:
                loadIconsAsync();
                break;
            case R.id.page_edit_select_app_icon:
                workspace = mLauncher.getCurrentWorkspace();
                // Also marks the edit page as origin, which onDestroy clears, before starting the
                // picture chooser with request code 4099.
                if (workspace != null) {
                    long workspaceId = workspace.getWorkspaceProvider().getWorkspaceId();
                    mConfigManager.getAlbumStore().setSelectIconAppListWorkspaceId(workspaceId);
                    IconConfig.getInstance().setIconBackPageClass(EditPageActivity.class.getName());
                    IconConfig.getInstance().setIconBackAction("com.velvito.android.theme.I_AM_FROM_ICON_SELECT");
                    IconConfig.getInstance().setPop(true);
                    IconConfig.getInstance().setOpenFromEditPage(true);
                    IconPickerHelper.startPictureChooser(getActivity(), DiskConfig.getInstance(), getActivity().getClass(), 4099);

                }
                break;
            case R.id.page_edit_select_app_face:
                workspace = mLauncher.getCurrentWorkspace();
                if (workspace != null) {
                    // Opens the source chooser, passing the launcher and workspace ids as extras.
                    Intent intent = new Intent(this, ChooseSourcePage.class);
                    intent.putExtra("velvito_launcher_id", mLauncher.getLauncherId());
                    intent.putExtra("velvito_workspace_id", workspace.getWorkspaceId());
                    startPage(intent, true);
                }
                break;
            default:
                if (mLauncher != null) {
                    mLauncher.attachView(v);
                }
                break;
        }
    }

    private void releaseMemory() {
        // Empties the app-wide bitmap cache and asks the VM to collect garbage.
        BitmapCache.getInstance(getApplication()).clear();
        System.gc();
    }

    /**
     * Records which launcher was updated, persists the current workspace's rank as the wallpaper
     * page index when it changed, then opens the preview. For example, leaving on rank 2 while the
     * stored index is 0 writes 2. Expects a current workspace.
     */
    public void saveEditAndLeave() {
        mConfigManager.getAlbumStore().setUpdateLauncherId(mLauncherInfo.id);
        int currentIndex = mLauncher.getCurrentWorkspace().getWorkspaceInfo().rank;
        if (currentIndex != mLauncherInfo.wallpaperPageIndex) {
            themeManager.updateWallpaperPageIndex(currentIndex, mLauncherInfo.id);
        }
        Intent intent = new Intent(getActivity(), LauncherPreviewActivity.class);
        // Coming from online preview, the workspace is paused and released and the preview is
        // started without a result; the picture-source check below is skipped.
        if (mFromOnlinePreview) {
            intent.putExtra("is_from_online_preview_page", true);
            mLauncher.onPauseWorkspace();
            mLauncher.releaseResources();
            startPage(intent, false);
            return;
        }
        // When pictures were opened from an item, the preview is started for a result and the
        // workspace stays active; otherwise it is paused and released first.
        if (ConfigManager.getOpenPicSource().equals(ConfigManager.openPicFromItemKey)) {
            startPageForResult(intent, true);
        } else {
            mLauncher.onPauseWorkspace();
            mLauncher.releaseResources();
            startPage(intent, false);
        }
    }

    public static void setSharedHost(Refreshable2 host) {
        sharedHost = host;
    }

    private void loadIconsAsync() {

        try {
            if (false) {
                throw (IOException) null;
            }
            // Shows the icon picker dialog; its confirm queues one save task per chosen icon.
            new IconLoadTask(this, getActivity()).show();
        } catch (IOException io) {
        }
    }

    private void attachListeners() {
        // Hides the edit panel and opens the selected icon's item as a folder. The page registers
        // twice, once under each listener type, so the folder reports both kinds of events here.
        // Requires mSelectedIcon.
        mPluginController.setPanelVisible(false);
        WorkspaceScreen ws = mLauncher.getCurrentWorkspace();
        if (ws != null) {
            FolderEditor folder = (FolderEditor) ws.openFolder(mSelectedIcon.getItem());
            if (folder != null) {
                folder.setListener((PageListener) this);
                folder.setListener((Page2) this);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back dismisses all five choice popups, reloads icons, closes any open folder and
        // consumes the key, so it never reaches the superclass. Other keys pass through.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mAppEditor != null) {
                mAppEditor.dismiss();
            }
            if (mWidgetEditor != null) {
                mWidgetEditor.dismiss();
            }
            if (mFolderEditor != null) {
                mFolderEditor.dismiss();
            }
            if (mSpecialEditor != null) {
                mSpecialEditor.dismiss();
            }
            if (mEmptyEditor != null) {
                mEmptyEditor.dismiss();
            }
            if (mLauncher != null) {
                WorkspaceScreen workspace = mLauncher.getCurrentWorkspace();
                if (workspace != null) {
                    ((WorkspaceEditor)workspace).loadIcons();
                    workspace.closeFolderIfOpen();
                }
                mLauncher.isCurrentLoaded();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Dispatches returns from other pages by action. The icon bean is parsed from its extra
        // for every action, though only the icon-select and icon-replace branches use it.
        String action = intent.getAction();
        WorkspaceScreen workspace = mLauncher.getCurrentWorkspace();
        String item = intent.getStringExtra("velvito_icon_bean");
        IconBean iconBean = Bean.fromJSON(item, IconBean.class);
        boolean handled = false;
        // A null action or a plugin-add confirmation goes first to an open folder; if no folder
        // handles it, a plugin-add confirmation hides the edit panel.
        if (action == null || "com.velvito.android.theme.ADD_PLUGIN_OK".equals(action)) {
            if (workspace != null) {
                FolderEditor runner = (FolderEditor) workspace.getFolder();
                if (runner != null) {
                    handled = handled || runner.handleIntent(intent);
                }
            }
            if (!handled) {
                handled = handled || "com.velvito.android.theme.ADD_PLUGIN_OK".equals(action);
                if (handled) {
                    mPluginController.setPanelVisible(false);
                }
            }
        } else if ("com.velvito.android.theme.I_AM_FROM_ICON_SELECT".equals(action)) {
            // Saves the chosen icon in the background; the task gets mDelayedHandler so it can
            // report back to handleMessage.
            SaveIconTask runner = new SaveIconTask(mDelayedHandler, getApplication(), iconBean, workspace.getWorkspaceId());
            TaskExecutor.getInstance().execute(runner);
            UmengAnalytics.onEvent(getContext(), "add_icon");
        } else if ("com.velvito.android.theme.I_AM_FROM_ICON_REPLACE".equals(action)) {
            List<IconEntryInfoBean> selectedApps = mConfigManager.getAlbumStore().getSelectIconAppList();
            // Replaces only when the replace command in onItemClick stored exactly one entry; an
            // empty list or several entries do nothing.
            if (selectedApps != null && selectedApps.size() == 1) {
                TaskExecutor.getInstance().execute(new IconReplaceTask(mDelayedHandler, getApplication(), iconBean, workspace.getWorkspaceId(), selectedApps.get(0)));
            }
        } else if ("com.velvito.android.theme.I_AM_FROM_FOLDER_SINGLE_ICON_REPLACE".equals(action)) {
            if (workspace != null) {
                FolderEditor runner = (FolderEditor) workspace.getFolder();
                if (runner != null) {
                    runner.handleIntent(intent);
                }
            }
        } else if ("com.velvito.android.theme.REQUEST_ADD_SYSTEM_PLUGIN".equals(action)) {
            ComponentName cpName = intent.getParcelableExtra("appWidget_provider");
            // Allocates a fresh widget id and asks the current workspace to bind the chosen
            // provider to it.
            int appwidgetId = mWidgetIdAllocator.allocateAppWidgetId();
            mLauncher.getCurrentWorkspace().requestBind(cpName, appwidgetId, true);
        } else if ("is_from_config_widget".equals(action)) {
            int appwidgetId = intent.getIntExtra("appWidgetId", -1);
            ComponentName cpName = intent.getParcelableExtra("appWidget_provider");
            mLauncher.getCurrentWorkspace().onWidgetBound(appwidgetId, cpName);
        } else if ("is_from_bind_widget".equals(action) || "is_from_choose_widget".equals(action)) {
            // The default of -2 means a missing extra never equals RESULT_OK (-1). On success, a
            // newly added widget is updated and an existing one is reconfigured.
            int result = intent.getIntExtra("intent_flag_add_widget_res", -2);
            if (result == Activity.RESULT_OK) {
                int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
                boolean isFromAdd = intent.getBooleanExtra("key_is_add_new_widget", false);
                if (isFromAdd) {
                    mLauncher.getCurrentWorkspace().updateWidget(appWidgetId);
                } else {
                    mLauncher.getCurrentWorkspace().configureWidget(appWidgetId);
                }
            }
        }
    }

    public void resetFirstRun() {
        // Clears the first-run flag; a second call changes nothing.
        if (mFirstRun) {
            mFirstRun = false;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Handles results posted to mDelayedHandler, keyed by message code.
        switch (msg.what) {
            case 1879113776:
                // Shows the edit panel unless the current workspace is empty.
                if (!mLauncher.getCurrentWorkspace().isEmpty()) {
                    mPluginController.setPanelVisible(true);
                }
                break;
            case 1879113854:
                if (!mLoaded) {
                    resetFirstRun();
                }
                break;
            case 1879113904:
                UmengAnalytics.onEvent(EditPageActivity.this, "add_icon_for_workspace");
                // Finds the newly saved icon's view by id and copies style from one other icon:
                // label font, size, color and shadow only when that icon shows its label; icon
                // size and label flag always. The result is saved, then the app popup opens.
                // Example: three icons with the new one last; i=2 is skipped, i=1 is copied, then
                // break. With one icon, sz is 1 and the loop never runs.
                IconEntryInfoBean bean = (IconEntryInfoBean) msg.obj;
                LongSparseArray<DesktopItemController> views = mLauncher.getCurrentWorkspace().getWidgetViews();
                if (views != null && bean != null) {
                    DesktopItemController view = views.get(bean.id);
                    if (view != null) {
                        int sz = views.size();
                        // copy the label style from the last other icon on the workspace
                        for (int i = (sz - 1); i >= 0 && sz > 1; --i) {
                            DesktopItemController label = views.valueAt(i);
                            if (label.getItem().id == view.getItem().id) {
                                continue;
                            }
                            IconEntryInfoBean neighbor = label.getItem();
                            IconEntryInfoBean model = view.getItem();
                            if (neighbor.showlb) {
                                model.labelFontUri = neighbor.labelFontUri;
                                model.labelSize = neighbor.labelSize;
                                model.labelColor = neighbor.labelColor;
                                model.setShadowLayer(neighbor.getShadowLayer());
                            }
                            model.iconSize = neighbor.iconSize;
                            model.showlb = neighbor.showlb;
                            WorkspaceManager provider = mLauncher.getCurrentWorkspace().getWorkspaceProvider();
                            provider.updateIconEntry(model);
                            break;
                        }
                        // Marks the icon editable and raises it above its siblings before the
                        // popup opens on it.
                        view.setEditMode(true);
                        view.getLayout().bringToFront();
                        mAppEditor.showFlowPopup(view);
                        mActionBar.hide();
                    }
                }
                break;
            case 1879113990:
                // First-run hint: hides the panel and marks every icon and widget view on the
                // current workspace as selected. It then shows a transparent popup at the top,
                // screen-wide and one tenth of the screen tall below the status bar; e.g. a 1920
                // px screen gives 192 px.
                mPluginController.setPanelVisible(false);
                WorkspaceScreen workspace = mLauncher.getCurrentWorkspace();
                if (workspace != null) {
                    mIconViews = workspace.getWidgetViews();
                    mWidgetViews = workspace.getPluginViews();
                    for (int i = 0; i < mIconViews.size(); i++) {
                        DesktopItemController itemView = mIconViews.valueAt(i);
                        itemView.showSelected();
                    }
                    for (int i = 0; i < mWidgetViews.size(); i++) {
                        PluginWidget itemView = mWidgetViews.valueAt(i);
                        itemView.setSelected(true);
                    }
                }
                mPopup = new PopupWindow(this);
                mPopup.setOutsideTouchable(true);
                View view = LayoutInflater.from(this).inflate(R.layout.edit_page_popup, null);
                view.setOnClickListener(new PopupDismissListener(this));
                mPopup.setContentView(view);
                ColorDrawable drawable = new ColorDrawable(0x00000000);
                mPopup.setBackgroundDrawable(drawable);
                mPopup.showAtLocation(mLauncherCoreWrapper, Gravity.TOP, 0, 0);
                mPopup.update(0, AppUtils.getStatusBarHeight(this), (int) AppUtils.getScreenSize(this).width, (int) AppUtils.getScreenSize(this).height / 10);
                break;
            case 1879113991:
                // Opens the empty-item popup on that icon; expects its view to exist in the
                // current workspace.
                IconEntryInfoBean emptyBean = (IconEntryInfoBean) msg.obj;
                if (emptyBean != null) {
                    DesktopItemController emptyView = mLauncher.getCurrentWorkspace().getWidgetViews().get(emptyBean.id);
                    emptyView.setEditMode(true);
                    mEmptyEditor.showFlowPopup(emptyView);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemSelected(DesktopItemController iconView) {//文件夹打开
        // Shows the folder hint only when the album store's first-open check allows it, records
        // the folder as the selection, swaps to the folder bottom menu and opens the folder.
        if (mConfigManager.getAlbumStore().takeFirstOpenFolderEditpage()) {
            NoticeBanner banner = new NoticeBanner(getContext());
            banner.showMessage(R.string.workspace_folder_editor_needed_hint, mLauncherCoreWrapper);
        }
        mSelectedIcon = iconView;
        mTypeFolderButtonGroup.setVisibility(View.VISIBLE);
        mTypeNullButtonGroup.setVisibility(View.GONE);
        attachListeners();
    }


    @Override
    public void onPageAttached(FolderView view) {
    }

    @Override
    public void onPageDetached(FolderView view) {
        // When a folder page detaches, the controller restores the main panel.
        mPluginController.ensureMainPanelShown();
    }

    @Override
    public void onProgressChanged(View seekBar, float ratio,
                                  boolean fromUser) {
        // Applies only user drags: the three icon bars all scale the selected icon live, and the
        // plugin bar scales mWidgetSizer. Nothing is saved until tracking stops.
        if (fromUser) {
            switch (seekBar.getId()) {
                case R.id.page_edit_null_icon_seek:
                case R.id.page_edit_folder_icon_seek:
                case R.id.page_edit_workspace_icon_seek:
                    setIconSize(ratio);
                    break;
                case R.id.page_edit_plugin_size_seek:
                    mWidgetSizer.setScale(ratio);
                    break;
            }
        }
    }

    @Override
    public void onStartTrackingTouch(View seekBar) {

    }

    @Override
    public void onStopTrackingTouch(View seekBar) {
        // Runs on every stop: the icon model is written to the workspace provider and its popup
        // reopened, or the widget's plugin info is saved to the launcher state.
        switch (seekBar.getId()) {
            case R.id.page_edit_null_icon_seek:
            case R.id.page_edit_folder_icon_seek:
            case R.id.page_edit_workspace_icon_seek:
                mLauncher.getCurrentWorkspace().getWorkspaceProvider().updateIconEntry(mSelectedIconInfo);
                showEditorForType(mSelectedIcon);
                break;
            case R.id.page_edit_plugin_size_seek:
                mLauncher.getLauncherState().updatePlugin(mWidgetSizer.getPluginInfo());
                break;
        }
    }

    public void setIconSize(float scalar) {
        // Writes the ratio into the selected model and rescales its view, e.g. 0.8 sets iconSize
        // to 0.8. Both selection fields must be set.
        DesktopItemController sel = mSelectedIcon;
        IconEntryInfoBean item = mSelectedIconInfo;
        item.iconSize = scalar;
        sel.setIconScale(scalar);
    }

    @Override
    public void onCheckedChanged(View view, final boolean checked, boolean fromUser) {
        // Both boxes behave alike: the label flag is set on the selected icon's model. Checking
        // refreshes the view and reopens its popup, while unchecking restores the default style;
        // either way the label is redrawn and the model saved.
        if (fromUser) {
            switch (view.getId()) {
                case R.id.page_edit_workspace_show_label:
                    if (mSelectedIcon != null) {
                        mSelectedIcon.getItem().showlb = checked;
                        if (checked) {
                            mSelectedIcon.updateView();
                            showEditorForType(mSelectedIcon);
                        } else {
                            mSelectedIcon.applyDefaultStyle();
                        }
                        mSelectedIcon.updateLabel(true);
                        mLauncher.getCurrentWorkspace().getWorkspaceProvider().updateIconEntry(mSelectedIcon.getItem());
                    }
                    break;
                case R.id.page_edit_folder_show_label:
                    if (mSelectedIcon != null) {
                        mSelectedIcon.getItem().showlb = checked;
                        if (checked) {
                            mSelectedIcon.updateView();
                            showEditorForType(mSelectedIcon);
                        } else {
                            mSelectedIcon.applyDefaultStyle();
                        }
                        mSelectedIcon.updateLabel(true);
                        mLauncher.getCurrentWorkspace().getWorkspaceProvider().updateIconEntry(mSelectedIcon.getItem());
                    }
                    break;
            }
        }
    }

    @Override
    public void onItemClick(int cmd) {
        // Runs the popup command cmd against the current selection; unknown codes do nothing.
        switch (cmd) {
            case 1879113873:
                mLauncher.removeIconEntry(mSelectedIcon);
                break;
            case 1879113874:
                mLauncher.pickIconForEntry(mSelectedIcon);
                break;
            case 1879113875:
                if (mSelectedIcon != null && mLauncher != null) {
                    mLauncher.useAppIcon(mSelectedIcon);
                }
                break;
            case 1879113876:
                WorkspaceEditor runner = (WorkspaceEditor) mLauncher.getCurrentWorkspace();
                if (runner != null && mSelectedWidget != null) {
                    runner.openPluginEditor(mSelectedWidget);
                }
                break;
            case 1879113877:
                attachListeners();
                break;
            case 1879113878:
                mLauncher.addShortcut(mSelectedWidget);
                break;
            case 1879113879:
                mLauncher.useAppIcon(mSelectedIcon);
                break;
            case 1879113880:
                mLauncher.addWidget(mWidgetSizer);
                break;
            case 1879113881:
                mLauncher.relateAppToIcon(mSelectedIcon);
                break;
            case 1879113882:
                // Stores the selected model as the only entry of the selection list, which
                // onNewIntent's replace branch requires, then opens the picker returning with the
                // replace action.
                IconPickerIntentBuilder builder = new IconPickerIntentBuilder(this);
                builder.setShowOnlineImages(true);
                builder.setIncludeCurrentIcon(true);
                builder.setPageClass(getClass());
                builder.setPop(true);
                builder.setBackAction("com.velvito.android.theme.I_AM_FROM_ICON_REPLACE");
                LauncherSettings settings = mConfigManager.getAlbumStore();
                List<IconEntryInfoBean> list = new ArrayList<>();
                list.add(mSelectedIconInfo);
                settings.setSelectIconAppList(list);
                startPage(builder.buildIntent(), true);
                break;
            case 1879113883:
                mPluginController.setPanelVisible(false);
                mLauncher.showIconMenu(mSelectedIcon);
                break;
            case 1879113884:
                mLauncher.useAppIcon(mSelectedIcon);
                // Sets this item's flag, which showEditorForType later checks before showing the
                // empty popup for a type 1 item.
                mIconTypeHelper.putBoolean(mSelectedIcon.getItem().getKey(), true);
                break;
            default:
                break;
        }
    }

    private void showEditorForType(DesktopItemController iconView) {
        // Reopens the popup matching the item type; a type 1 item gets the empty popup only once
        // its key is flagged, and other types get none.
        if (iconView != null) {
            // item types: 0 app icon, 1 empty icon, 2 folder
            switch (iconView.getItem().type) {
                case 0:
                    mAppEditor.showFlowPopup(iconView);
                    break;
                case 1:
                    AppStoreDownloadConfig helper = mIconTypeHelper;
                    if (helper.isFlagSet(iconView.getItem().getKey())) {
                        mEmptyEditor.showFlowPopup(iconView);
                    }
                    break;
                case 2:
                    mFolderEditor.showFlowPopup(iconView);
                    break;
            }
        }
    }

    @Override
    public void onPageSettled() {
        // Rebuilds the title. The index is the 1-based position of the current rank among the
        // sorted ranks of loaded workspaces: ranks 4, 1, 7 sort to 1, 4, 7, and current rank 7
        // gives 3. With no match the old index stays; the total counts workspaces in the launcher
        // data.
        mTotalCount = mLauncher.getLauncherData().countWorkspaces();
        LongSparseArray<WorkspaceScreen> map = mLauncher.getWorkspaceMap();
        mRanks.clear();
        int sz = map.size();
        for (int i = 0; i < sz; i++) {
            WorkspaceScreen workspace = map.valueAt(i);
            int a = workspace.getWorkspaceInfo().rank;
            mRanks.add(a);
        }
        Collections.sort(mRanks);
        for (int i = 0; i < sz; i++) {
            if (mRanks.get(i) == mLauncher.getCurrentWorkspace().getWorkspaceInfo().rank) {
                mCurrentIndex = i + 1;
                break;
            }
        }
        updateTitle();
    }
}
