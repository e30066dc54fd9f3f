/*
 * Runs the launcher home screen. A LauncherWrapperLayout root holds a theme workspace and four
 * overlay panels: the app drawer, the pinned icon menu, the folder view and search. Lifecycle,
 * key, touch and callback events go to whichever of these is on top. onActivityReady loads
 * settings and the enabled launcher, builds the workspace through reloadWorkspace, then creates
 * and attaches the panels. Full-screen changes go as messages through uiMessenger to
 * handleMessage, steered by the fullscreen, fullscreenActive, focusLost and pendingFullscreenExit
 * flags. Lifecycle forwarding and dismissTopPanel check the layers in the order search, folder,
 * drawer, workspace.
 */
package com.velvito.android.theme.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.velvito.android.context.BaseActivity;
import com.velvito.android.theme.bean.IconEntryInfoBean;
import com.velvito.android.theme.bean.LauncherInfoBean;
import com.velvito.android.utils.view.ViewUtils;
import com.velvito.android.view.LauncherWrapperLayout;

import app.download.AppDrawerPanel;
import app.download.AppDrawerPanel2;
import app.download.AppListCallback;
import app.download.CloseClickListener;
import app.download.CommonUseAppManager;
import app.download.ConfigManager;
import app.download.DesktopItemController;
import app.download.EditPageActivity;
import app.download.EditThemeClickListener;
import app.download.HandlerFactory;
import app.download.IconConfig;
import app.download.IconLog;
import app.download.IconMenuPanel;
import app.download.ImageDiskCache;
import app.download.IntentUtils;
import app.download.LauncherDao;
import app.download.LauncherPreviewActivity;
import app.download.LauncherSettings;
import app.download.LauncherTouchListener;
import app.download.LauncherUtils;
import app.download.MenuDismissFilter;
import app.download.MessageCallback;
import app.download.MessageDispatcher;
import app.download.NoticeBanner;
import app.download.OnlineThemeCache;
import app.download.PictureCache;
import app.download.PreviewCache;
import app.download.RandomUtils;
import app.download.Refreshable;
import app.download.Refreshable2;
import app.download.RefreshListener;
import app.download.SearchPanel;
import app.download.SettingsRequestListener;
import app.download.StoreIconCache;
import app.download.TaskKeyProvider;
import app.download.ThemeWorkspaceHost;
import app.download.UmengAnalytics;
import app.download.WallpaperCache;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseActivity implements MenuDismissFilter, RefreshListener, SettingsRequestListener, AppListCallback, Refreshable, Refreshable2, LauncherTouchListener, TaskKeyProvider, MessageCallback {

    /**
     * Per-instance key built from hashCode and handed out by injectViews for the TaskKeyProvider
     * interface.
     */
    protected final String taskKey = "HttpTaskKey_" + hashCode();

    private LauncherWrapperLayout launcherLayout;//主界面的总体布局
    private ViewGroup hintView;//未设置桌面壁纸时显示的引导
    private ThemeWorkspaceHost workspace;//主界面布局
    private AppDrawerPanel2 menuPanel;//抽屉
    private IconMenuPanel appDrawer;//置顶图标面板
    private AppDrawerPanel folderPanel;//文件夹展开的界面
    private SearchPanel searchPanel;//搜索界面的布局
    private LauncherSettings settings;//配置
    private NoticeBanner tipPopup;//提示框
    private LauncherDao launcherRepository;
    /**
     * Mirrors settings.isFullListLauncher(); onResume compares against it so that
     * menuPanel.setEditable runs only when the setting has changed.
     */
    private boolean dockVisible;
    /**
     * Written by shouldDismissMenu and onScale; shouldDismissMenu resets it to false first, so its
     * return value reflects only the click being handled.
     */
    private boolean keyConsumed = false;
    private boolean pendingFullscreenExit;//展开状态栏后置为true
    /**
     * True while FLAG_FULLSCREEN is actually applied by setFullscreen, whereas fullscreen holds
     * the user setting; onTouchRelease reads this to decide whether to leave full screen or expand
     * the status bar.
     */
    private boolean fullscreenActive;
    /**
     * Dispatcher on the main looper with this activity as its MessageCallback; the message codes
     * sent through it are the ones handleMessage switches on.
     */
    private MessageDispatcher uiMessenger = HandlerFactory.createOnMainLooper(this);

    private boolean focusLost;//是否截获到焦点失去的事件，与全屏配合使用

    private boolean slideUpLocked;//是否已经锁定上拉手势
    private boolean fullscreen;//是否处于全屏模式

    @Override
    public String injectViews() {
        return taskKey;
    }

    /**
     * Builds only the root layout and registers listeners; settings, workspace and panels stay
     * null until onActivityReady runs.
     */
    @Override
    protected void onInit(Bundle savedInstanceState) {
        this.launcherLayout = new LauncherWrapperLayout(this);
        setContentView(launcherLayout);
        // Clears the root background; setupHintView later sets a waiting background only when no
        // wallpaper is stored.
        ViewUtils.setBackgroundDrawable(launcherLayout, null);
        launcherLayout.setOnLauncherTouchListener(this);
        // Registers this activity as the static listener of DesktopItemController.
        DesktopItemController.setListener(this);
    }

    /**
     * Re-syncs cached settings, handles a return from another app, forwards the pause call to the
     * topmost panel and clears image caches. Each settings block is guarded because settings is
     * null until onActivityReady.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The open-from-edit-page flag opens SettingActivity once; clearing it right after keeps
        // later resumes from reopening it.
        if (IconConfig.getInstance().isOpenFromEditPage()) {
            Intent preferencePage = new Intent(this, SettingActivity.class);
            startActivity(preferencePage);
            IconConfig.getInstance().setOpenFromEditPage(false);
        }
        //是否是全屏模式
        if (settings != null) {
            boolean fullscreen = settings.isFullScreenMode();
            //如果全屏配置发生了改变
            if (this.fullscreen != fullscreen) {
                this.fullscreen = fullscreen;
                setFullscreen(this.fullscreen);
            }
        }
        if (settings != null) {
            boolean fullListLauncher = settings.isFullListLauncher();
            if (dockVisible != fullListLauncher) {
                dockVisible = fullListLauncher;
                menuPanel.setEditable(dockVisible);
            }
        }
        if (settings != null) {
            // Re-read on every resume so that onSlideUp and canSlideUp follow the current setting.
            slideUpLocked = settings.isFullCanSlideUp();
        }
        if (workspace != null) {
            workspace.promptDefaultLauncher();
        }

        // Set by ConfigManager when the launcher was opened from elsewhere, and also by
        // reloadWorkspace when no launcher is enabled; the flag is cleared at the end of this
        // block.
        if (ConfigManager.getOpenFromOther()) {
            if (launcherRepository == null) {
                launcherRepository = LauncherDao.getInstance(getApplication());
            }

            LauncherInfoBean selectedLauncher = launcherRepository.getEnabledLauncher();
            if (selectedLauncher == null) {
                // With no enabled launcher, onResume returns here. The flag stays set, and the
                // panel forwarding and cache clearing below are skipped.
                return;
            }

            if (tipPopup == null) {
                tipPopup = new NoticeBanner(getContext());
            }

            // Short-circuit order means takeFirstSetDefault is called only when no theme is being
            // enabled and a wallpaper is stored for this launcher id.
            if (!workspace.isThemeEnabling() && WallpaperCache.hasWallpaper(String.valueOf(workspace.getLauncherId()), getApplication()) && settings.takeFirstSetDefault()) {
                tipPopup.showMessage(R.string.first_start_launcher_guide, launcherLayout);
            }
            // removeAllViews inside reloadWorkspace drops the old hint view, so setupHintView
            // builds a fresh one for the new workspace.
            reloadWorkspace();
            setupHintView();
            ConfigManager.setOpenFromOther(false);
        }


        // Only the topmost visible panel gets its onPause call, checked search, then folder, then
        // drawer; the workspace is shown and re-themed only when no panel is visible.
        if (searchPanel != null && searchPanel.isShown()) {
            searchPanel.onPause();
        } else if (folderPanel != null && folderPanel.isShown()) {

            folderPanel.onPause();
        } else if (menuPanel != null && menuPanel.isVisibleOnScreen()) {
            menuPanel.onPause();
        } else if (workspace != null) {
            workspace.setPageLayoutVisibility(View.VISIBLE);
            workspace.applyPendingTheme();
        }

        //一定概率检查包监听器
        if (RandomUtils.chance(8)) {
            LauncherUtils.checkPackageReceiver(getContext());
        }

        UmengAnalytics.preload(getContext());
        //释放不使用的资源
        clearCaches();
    }

    /**
     * Uses the same priority as onResume: the topmost visible panel gets onStop, otherwise the
     * workspace is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (searchPanel != null && searchPanel.isShown()) {
            searchPanel.onStop();
        } else if (folderPanel != null && folderPanel.isShown()) {
            folderPanel.onStop();
        } else if (menuPanel != null && menuPanel.isVisibleOnScreen()) {
            menuPanel.onStop();
        } else if (workspace != null) {
            workspace.onPauseWorkspace();
        }
    }

    /**
     * Releases the workspace and each panel; the null checks cover a destroy that happens before
     * onActivityReady built them.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        IconLog.debug("mainActivity", "MainActivity_onResume");
        if (workspace != null) {
            workspace.releaseResources();
        }
        if (menuPanel != null) {
            menuPanel.onDestroy();
        }
        if (folderPanel != null) {
            folderPanel.onDestroy();
        }
        if (searchPanel != null) {
            searchPanel.onDestroy();
        }
    }

    /**
     * 设置全屏
     *
     * @param b 是否设置全屏
     */
    private void setFullscreen(boolean b) {
        // Sets or clears FLAG_FULLSCREEN on the window attributes, then has the workspace fit the
        // status bar. workspace is dereferenced without a check, so reloadWorkspace must already
        // have run.
        if (b) {
            // 设置全屏
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.flags = layoutParams.flags | WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(layoutParams);

            workspace.resetStatusBar();
            fullscreenActive = true;
        } else {
            // 取消全屏
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // On KitKat and later, leaving full screen also sets a translucent status bar.
                layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            }
            getWindow().setAttributes(layoutParams);

            workspace.adjustForStatusBar();
            fullscreenActive = false;
            // Clearing focusLost stops onWindowFocusChanged and the back key from re-requesting
            // full screen until another status bar expand sets it again.
            focusLost = false;
        }
    }

    /**
     * After expandStatusBar sets pendingFullscreenExit, the next focus change is consumed here.
     * Trace: the panel opens, focus goes false, focusLost becomes true and the flag clears. When
     * the panel closes, focus returns with fullscreen on, message 1879113780 is sent, and
     * setFullscreen(true) follows.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (pendingFullscreenExit) {
            if (!hasFocus) {
                if (!fullscreenActive) {
                    // Losing focus while full screen is already off cancels any delayed re-entry
                    // that onTouchRelease queued.
                    uiMessenger.removeMessages(1879113780);
                }
                focusLost = true;
            }
            pendingFullscreenExit = false;
        } else if (fullscreen && focusLost) {
            uiMessenger.sendEmptyMessage(1879113780);
        }
    }

    /**
     * Handles clicks on the pinned icon menu. It returns true for the three handled view ids and
     * false for any other id; the result goes back through MenuDismissFilter.
     */
    @Override
    public boolean shouldDismissMenu(View clickView) {
        keyConsumed = false;

        switch (clickView.getId()) {
            case R.id.setting://跳转到设置界面
                Intent setting = new Intent(this, SettingActivity.class);
                overridePendingTransition(2130968587, 2130968588);
                startActivity(setting);
                keyConsumed = true;
                break;
            case R.id.appStore://显示抽屉界面
                showAppList();
                keyConsumed = true;
                break;
            case R.id.settings:
                IntentUtils.startActivitySafely(this, new Intent(Settings.ACTION_SETTINGS));
                overridePendingTransition(2130968587, 2130968588);
                keyConsumed = true;
                break;
        }

        return keyConsumed;

    }

    /**
     * Matches hint view visibility to the current wallpaper state, then acts on the intent action.
     * ACTION_MAIN goes through handleBack, and "app_store_action_back" restores the workspace only
     * when the drawer is hidden.
     */
    @Override
    protected void onNewIntentReceived(Intent intent) {
        super.onNewIntentReceived(intent);
        //判断是否设置过壁纸，如果已经设置则隐藏提示
        if (!WallpaperCache.hasWallpaper(String.valueOf(workspace.getLauncherId()), getApplication())) {
            if (hintView != null) {
                hintView.setVisibility(View.VISIBLE);
            }
        } else {
            if (hintView != null) {
                hintView.setVisibility(View.GONE);
                // Once a wallpaper exists, the waiting background set by setupHintView is replaced
                // with transparent.
                launcherLayout.setBackgroundColor(Color.TRANSPARENT);
            }
        }
        String action = intent == null ? null : intent.getAction();

        if (action != null) {
            switch (action) {
                case Intent.ACTION_MAIN://用户按了home键
                    handleBack();
                    break;

                case "app_store_action_back":
                    if (!menuPanel.isVisibleOnScreen()) {
                        workspace.setPageLayoutVisibility(View.VISIBLE);
                        workspace.hideBlurBackground();
                        releaseMemory();
                    }
                    break;
                default:

            }
        }

    }

    /**
     * Clears only the store icon cache and requests a GC; an exception from the cache is printed
     * and ignored.
     */
    private void releaseMemory() {
        try {
            StoreIconCache.getInstance(getApplication()).clear();
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called at the end of onResume to clear five image caches and request a GC. An exception
     * skips the remaining clears and is printed, not rethrown.
     */
    private void clearCaches() {
        try {
            PictureCache.getInstance(getApplication()).clear();
            OnlineThemeCache.create(getApplication(), "big").clear();
            OnlineThemeCache.create(getApplication(), "small").clear();
            PreviewCache.getInstance(getApplication()).clear();
            ImageDiskCache.getInstance(getApplication()).clear();
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 主页对于返回键，主页点击home键以及menu键的处理
     *
     * @param keyCode 按键值
     * @param event   按键事件的封装
     * @return 是否告知框架，该按键在当前Activity中已经被消费
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only back, menu and home are examined, and any other key returns false. The branches are
        // tried in order, and the first that matches consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_HOME) {
            // Back after a status bar expand in full-screen mode re-requests full screen, then
            // still falls through to normal back handling.
            if (keyCode == KeyEvent.KEYCODE_BACK && focusLost && fullscreen) {
                uiMessenger.sendEmptyMessage(1879113780);
            }
            // Menu toggles the pinned icon panel only when the drawer, folder and search panels
            // are all hidden. folderPanel and searchPanel are used unguarded, so this relies on
            // onActivityReady having created them along with menuPanel.
            if (keyCode == KeyEvent.KEYCODE_MENU && menuPanel != null && !menuPanel.isVisibleOnScreen() && !folderPanel.isShown() && !searchPanel.isShown()) {//展开置顶的图标面板
                if (appDrawer.isShowing()) {
                    appDrawer.hide();
                } else {
                    appDrawer.show();
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_BACK && workspace != null && workspace.hasActiveWidget()) {
                workspace.getCurrentWorkspace().closeFolderIfOpen();
                return true;

            } else if (searchPanel != null && searchPanel.isShown() && !searchPanel.dispatchKeyEvent(keyCode, event)) {
                searchPanel.close();
                menuPanel.resumeUi();
                return true;
            } else if (folderPanel != null && folderPanel.isShown() && !folderPanel.dispatchKeyEvent(keyCode, event)) {
                if (KeyEvent.KEYCODE_BACK == keyCode) {
                    folderPanel.hide();
                    menuPanel.resumeUi();
                    if (folderPanel.isDeleting()) {
                        menuPanel.reloadApps();
                    }
                }
                return true;
            } else if (menuPanel != null && menuPanel.isVisibleOnScreen() && !menuPanel.dispatchKeyEvent(keyCode, event)) {
                if (KeyEvent.KEYCODE_BACK == keyCode) {
                    dismissTopPanel();
                    if (workspace != null) {
                        workspace.hideBlurBackground();
                    }
                }
                return true;

            } else if (appDrawer != null && appDrawer.isShowing()) {
                appDrawer.hide();
                return true;
            }

        }


        return false;
    }

    /**
     * 处理返回事件
     *
     * @return 是否已处理
     */
    public boolean handleBack() {
        // Used for the home intent. Tries the pinned icon panel, then dismissTopPanel, then the
        // workspace's own back handling, stopping at the first that reports handled.
        boolean handledResult = false;
        //如果置顶的图标面板正在展开，那么就取消
        if (appDrawer.isShowing()) {
            appDrawer.hide();
            handledResult = true;
        }

        // dismissTopPanel runs when the icon panel was closed, or when it was open and the drawer
        // is visible as well. For example, an icon panel open over a hidden drawer stops the chain
        // here with true.
        if (!handledResult || menuPanel.isVisibleOnScreen()) {
            handledResult = dismissTopPanel();//把顶上的界面消失掉
        }

        if (!handledResult) {
            //如果主工作区也还没处理完事件
            if (workspace != null) {
                handledResult = workspace.handleBack();
            }
        }

        // When nothing handled the event and the drawer is hidden, the workspace is restored and
        // memory released; appDrawer, menuPanel and workspace must already exist.
        if (!handledResult && !menuPanel.isVisibleOnScreen()) {
            workspace.setPageLayoutVisibility(View.VISIBLE);
            workspace.hideBlurBackground();
            releaseMemory();
        }
        return handledResult;
    }

    @Override
    protected boolean needsConfigure() {
        return false;
    }

    /**
     * Setup order matters. settings and launcherRepository come first because reloadWorkspace
     * reads both, and full-screen setup needs the workspace. The panels are attached after the
     * workspace, and setupHintView needs the workspace's launcher id.
     */
    @Override
    protected void onActivityReady() {

        this.settings = getConfigManager().getLauncherSettings();
        this.settings.setDebugModeAutostart(true);
        this.launcherRepository = LauncherDao.getInstance(getApplication());
        reloadWorkspace();
        dockVisible = settings.isFullListLauncher();

        //全屏设置
        fullscreen = settings.isFullScreenMode();

        slideUpLocked = settings.isFullCanSlideUp();

        if (fullscreen) {
            setFullscreen(true);
        }
        //初始化抽屉
        menuPanel = new AppDrawerPanel2(this);
        // Each panel is resumed, attached to the root layout and given this activity as its
        // callback; later reloadWorkspace calls re-attach them.
        menuPanel.onResume();
        menuPanel.attachTo(launcherLayout);
        menuPanel.setCallback(this);

        appDrawer = new IconMenuPanel(this);//置顶的图标面板

        appDrawer.onResume();
        appDrawer.attachTo(launcherLayout);
        appDrawer.setClickFilter(this);//设置回调

        tipPopup = new NoticeBanner(getContext());
        setupHintView();


        folderPanel = new AppDrawerPanel(this);//初始化文件夹这个界面
        folderPanel.onResume();
        folderPanel.setListener(this);
        folderPanel.attachTo(launcherLayout);

        searchPanel = new SearchPanel(this);

        searchPanel.onResume();
        searchPanel.attachTo(launcherLayout);
        searchPanel.setCloseListener(this);

        LauncherPreviewActivity.setListener((Refreshable2) this);
        EditPageActivity.setSharedHost((Refreshable2) this);
    }

    /**
     * 根据当前主题配置加载主体工作区布局
     */
    private void reloadWorkspace() {
        // Does nothing until launcherRepository is set. Otherwise it clears the root layout, picks
        // the enabled launcher or a default one, replaces the workspace and re-attaches the
        // panels.
        if (launcherRepository != null) {
            launcherLayout.removeAllViews();
            //获取开启的桌面信息
            LauncherInfoBean curLauncher = launcherRepository.getEnabledLauncher();
            // With no enabled launcher, a default bean is used with id -1, marked enabled and
            // available. Its id becomes the wallpaper launcher id, and the open-from-other flag is
            // set so the next onResume checks for an enabled launcher again.
            if (curLauncher == null) {
                curLauncher = new LauncherInfoBean();
                curLauncher.id = -1L;
                curLauncher.enable = true;
                curLauncher.available = true;
                settings.setSelectWallpaperLauncherId(curLauncher.id);
                ConfigManager.setOpenFromOther(true);
            }
            //创建工作区视图
            if (workspace != null) {
                // The old workspace releases its resources before its replacement is created.
                workspace.releaseResources();//释放原工作区资源
                workspace = null;
            }

            workspace = ThemeWorkspaceHost.createWorkspace(ThemeWorkspaceHost.class, this, curLauncher);
            workspace.setThemeCallback(settings);
            workspace.addToContainer(launcherLayout);
            workspace.setOverlayVisible(false);
            workspace.setWallpaperDimmed(true);
            workspace.setDrawingCacheEnabled(false);

            workspace.applyPendingTheme();
            workspace.adjustForStatusBar();

            // Panels are re-attached only when all four exist. On the first call from
            // onActivityReady they are still null and attach themselves afterwards.
            if (menuPanel != null && appDrawer != null && folderPanel != null && searchPanel != null) {
                menuPanel.attachTo(launcherLayout);
                appDrawer.attachTo(launcherLayout);
                folderPanel.attachTo(launcherLayout);
                searchPanel.attachTo(launcherLayout);

            }
        }
    }

    private void setupHintView() {
        //是否已经设置过壁纸
        boolean hasWallpaper = WallpaperCache.hasWallpaper(String.valueOf(workspace.getLauncherId()), getApplication());
        // A new hint view is inflated on every call, so hintView is non-null afterwards. It is
        // added to the layout, with the waiting background, only when no wallpaper is stored for
        // the workspace's launcher id.
        hintView = (ViewGroup) LayoutInflater.from(this).inflate(2130903234, null);//初始化提示界面
        TextView textView = (TextView) hintView.findViewById(R.id.hint_close);
        textView.setText(Html.fromHtml("<u>" + getResources().getString(R.string.guide_user_quit_setting_activity) + "</u>"));
        textView.setOnClickListener(new CloseClickListener(this));
        hintView.findViewById(R.id.hint_create).setOnClickListener(new EditThemeClickListener(this));
        if (!hasWallpaper) {
            launcherLayout.addView(hintView);

            launcherLayout.setBackgroundResource(R.color.waiting_bg);
        }
    }

    /**
     * 关闭顶部的面板
     *
     * @return 是否有面板被关闭
     */
    private boolean dismissTopPanel() {
        // Closes only the topmost of search, folder or drawer and then calls resetWorkspace; it
        // returns false only when none of them was visible.
        boolean dismissed = true;
        //如果搜索页面正展开
        if (searchPanel != null && searchPanel.isShown()) {
            searchPanel.hidePanel();
            resetWorkspace();
        }
        //如果文件夹页面正展开
        else if (folderPanel != null && folderPanel.isShown()) {
            // A folder in deleting state leaves edit mode and the drawer reloads its apps before
            // the folder is hidden.
            if (folderPanel.isDeleting()) {
                folderPanel.setEditMode(false);
                menuPanel.reloadApps();
            }
            if (folderPanel.isEditMode()) {
                folderPanel.exitEditMode();
            }
            folderPanel.hide();//关闭展开的页面
            resetWorkspace();
        }
        //如果抽屉展开
        else if (menuPanel != null && menuPanel.isVisibleOnScreen()) {
            if (menuPanel.isEditMode()) {
                menuPanel.exitEditMode();
            }
            menuPanel.pauseUi();
            resetWorkspace();
        } else {
            dismissed = false;
        }
        return dismissed;
    }

    /**
     * 重置Workspace状态
     */

    public boolean resetWorkspace() {
        // Shows the workspace pages, reapplies any pending theme and matches hint view visibility
        // to whether a wallpaper exists; it returns true in every case.
        workspace.hideBlurBackground();
        if (workspace != null) {
            workspace.setPageLayoutVisibility(View.VISIBLE);
            workspace.applyPendingTheme();
        }
        if (hintView != null) {
            //壁纸是否已经设置
            boolean hasWallpaper = WallpaperCache.hasWallpaper(String.valueOf(workspace.getLauncherId()), getApplication());
            if (!hasWallpaper) {
                hintView.setVisibility(View.VISIBLE);
            } else {
                hintView.setVisibility(View.GONE);
            }
        }
        return true;
    }


    /**
     * 展开状态栏
     */
    private void expandStatusBar() {
        // Uses reflection on the "statusbar" system service to call expandNotificationsPanel,
        // printing and ignoring any failure. pendingFullscreenExit is set either way, so the next
        // onWindowFocusChanged is treated as the panel opening.
        try {
            Object statusBarObj = getSystemService("statusbar");
            if (statusBarObj != null) {
                Method expandMethod = statusBarObj.getClass().getMethod("expandNotificationsPanel");
                if (expandMethod != null) {
                    expandMethod.invoke(statusBarObj);
                    workspace.adjustForStatusBar();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        pendingFullscreenExit = true;
    }

    /**
     * Code 1879113780 re-enters full screen, 1879113781 leaves it and 1879113782 expands the
     * status bar. Code 1879113778 reloads an empty drawer and 1879113777 resets the workspace;
     * other codes are ignored.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1879113780:
                setFullscreen(true);
                // If a status bar expand is still pending, the workspace pages are made visible
                // before the flag is cleared.
                if (pendingFullscreenExit) {
                    workspace.setPageLayoutVisibility(View.VISIBLE);
                }
                pendingFullscreenExit = false;
                break;
            case 1879113781:
                setFullscreen(false);
                break;

            case 1879113782:
                expandStatusBar();
                break;

            case 1879113778:
                // The delayed check from showAppList reloads the drawer only if it is still empty
                // when the message arrives.
                if (menuPanel.getItemCount() <= 0) {
                    menuPanel.reloadIfEmpty();
                }
                break;

            case 1879113777:
                resetWorkspace();
                break;

        }
    }

    /**
     * 桌面响应上滑动作的回调（抽屉）
     */
    @Override
    public void onSlideUp(View clickView) {
        if (!slideUpLocked) {
            showAppList();
        }
    }

    /**
     * Pauses and hides the workspace pages, hides the hint view when no wallpaper exists, and
     * shows the drawer. It then blurs the workspace behind the drawer and logs an analytics event.
     */
    private void showAppList() {
        if (workspace != null) {
            workspace.onPauseWorkspace();

            boolean hasWallpaper = WallpaperCache.hasWallpaper(String.valueOf(workspace.getLauncherId()), getApplication());
            if ((hintView != null) && (!hasWallpaper)) {//壁纸没有设置就将提示界面隐藏
                hintView.setVisibility(View.GONE);
            }
            workspace.setPageLayoutVisibility(View.INVISIBLE);
        }
        menuPanel.resumeUi();
        //如果抽屉没有数据，刷新
        if (menuPanel.getItemCount() <= 0) {
            Message msg = uiMessenger.obtainMessageWhat(1879113778);
            uiMessenger.sendMessageDelayed(msg, 1500L);
        }

        workspace.showBlurBackground();

        // 事件统计
        UmengAnalytics.onEvent(getContext(), "show_all_app_list");
    }

    /**
     * With full screen applied, a touch release leaves it now and queues re-entry 3000 ms later. A
     * second release within that window finds full screen off and expands the status bar, and the
     * resulting focus loss removes the queued re-entry.
     */
    @Override
    public void onTouchRelease() {
        if (fullscreenActive) {
            uiMessenger.sendEmptyMessage(1879113781);
            uiMessenger.sendEmptyMessageDelayed(1879113780, 3000L);
        } else {
            uiMessenger.sendEmptyMessage(1879113782);
        }
    }

    /**
     * 显示置顶图标面板
     */
    @Override
    public void showMenuIfIdle() {
        // Opens the pinned icon panel only when isIdle reports no search, folder, active widget or
        // drawer showing.
        if (appDrawer != null && !appDrawer.isShowing() && isIdle()) {
            appDrawer.show();
        }
    }


    /**
     * Null panels and a null workspace count as idle, so this returns true before onActivityReady
     * has created them.
     */
    @Override
    public boolean isIdle() {
        final boolean idleSearch = (searchPanel == null || !searchPanel.isShown());
        final boolean idleFolder = (folderPanel == null || !folderPanel.isShown());
        final boolean idleWidget = (workspace == null || !workspace.hasActiveWidget());
        final boolean idleApplist = (menuPanel == null || !menuPanel.isVisibleOnScreen());
        return idleSearch && idleFolder && idleWidget && idleApplist;
    }

    @Override
    public boolean canSlideUp() {
        return !slideUpLocked;
    }

    /**
     * A scale gesture on the desktop opens SettingActivity through startActivitySafely.
     */
    @Override
    public void onScale(View clickView) {
        IntentUtils.startActivitySafely(this, new Intent(MainActivity.this, SettingActivity.class));
        keyConsumed = true;
    }

    /**
     * After an app launch, the drawer's edit state is reset and the workspace is shown without
     * blur.
     */
    @Override
    public void onAppLaunched() {
        menuPanel.resetEditState();
        workspace.setPageLayoutVisibility(View.VISIBLE);
        workspace.hideBlurBackground();
    }

    /**
     * Loads the folder panel with the given icons, pauses the drawer beneath it and shows the
     * folder; it does nothing until both panels exist.
     */
    @Override
    public void showFolder(List<IconEntryInfoBean> elements) {
        if (folderPanel != null && menuPanel != null) {
            folderPanel.setIcons(elements);
            menuPanel.pauseUi();
            folderPanel.show2();
        }
    }

    /**
     * 展开搜索视图操作
     */
    @Override
    public void openSearch(List<IconEntryInfoBean> allItems,
                            CommonUseAppManager usage,
                            List<IconEntryInfoBean> hiddenItems,
                            Map<String, String> hints) {
        // Gives the search panel the full list, the usage manager as item listener, the hidden
        // items and the hint map, and resets drawer editing before showing it.
        if (searchPanel != null && menuPanel != null) {
            searchPanel.setBeans(allItems);
            searchPanel.setItemListener(usage);
            searchPanel.setExcludedBeans(hiddenItems);
            searchPanel.setEntryMap(hints);
            menuPanel.resetEditState();
            searchPanel.show();
        }
    }

    /**
     * Closes the folder and resumes the drawer, reloading apps if the folder was deleting, the
     * same steps the back key takes on a folder.
     */
    @Override
    public void onRefresh2() {
        if (folderPanel != null && menuPanel != null) {
            folderPanel.hide();
            menuPanel.resumeUi();

            if (folderPanel.isDeleting()) {
                menuPanel.reloadApps();
            }
        }
    }


    /**
     * Refreshes drawer icons only while the drawer is not on screen; searchPanel is checked only
     * for having been created.
     */
    @Override
    public void refresh2() {
        if (searchPanel != null && menuPanel != null && !menuPanel.isVisibleOnScreen()) {
            menuPanel.refreshIcons();

        }
    }

    /**
     * Rebuilds the workspace from whichever launcher is enabled now.
     */
    @Override
    public void refresh() {
        reloadWorkspace();
    }

    /**
     * A settings request from a panel opens the drawer through the same path as a slide-up.
     */
    @Override
    public void onSettingsRequested() {
        showAppList();
    }


}
