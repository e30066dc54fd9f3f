/*
 * Hosts the theme desktop: it inflates a root layout with a paged workspace area and two wallpaper
 * image views, builds a WorkspaceScreen per workspace record, and keeps them both in a
 * LongSparseArray keyed by id and in a CommandNode chain ordered by rank. Storage events arrive
 * through the WorkspaceListener callbacks, are posted to a main-looper handler and applied in
 * handleMessage, which forwards a copy to every workspace. Instances come from createWorkspace,
 * which runs init before setupViews; subclasses change behaviour through getWorkspaceClass and the
 * protected on* hooks.
 */
package app.download;

import android.app.PendingIntent;
import android.content.Intent;
import android.view.View;

import com.velvito.android.theme.activities.SettingActivity;
import com.velvito.android.theme.bean.LauncherInfoBean;
import com.velvito.android.theme.bean.PluginInfoBean;
import com.velvito.android.theme.bean.WorkspaceInfoBean;
import com.velvito.android.utils.view.OnPageChangedListener;

import java.util.List;

public class ThemeWorkspaceHost extends DelegatingContextWrapper implements
        OnPageChangedListener, app.download.WorkspaceListener, app.download.AppContextProvider, app.download.MessageCallback  {
    /**
     * Created on the main looper with this host as its callback; the workspace events and the blur
     * task go through it.
     */
    private final app.download.MessageDispatcher messageHandler = app.download.HandlerFactory.createOnLooper(this, android.os.Looper.getMainLooper());

    public final app.download.MessageDispatcher getHandler() {
        return this.messageHandler;
    }

    @com.velvito.android.annotation.view.ViewAttribute(id = R.id.workspace_page)
    private com.velvito.android.view.PageLayout mWorkSpacePageLayout;

    @com.velvito.android.annotation.view.ViewAttribute(id = R.id.background_pic)
    private com.velvito.android.view.RotateImageView mBackgroundView;

    @com.velvito.android.annotation.view.ViewAttribute(id = R.id.background_pic_blur)
    private com.velvito.android.view.RotateImageView mBlurBackgroundView;

    /**
     * These flags are static, so every host instance shares them; setupComplete is set by
     * EditableWorkspaceHost.onSetupViews, and themeEnabling stays true from the tip overlay's
     * appearance until ThemeEnableListener clears it.
     */
    public static boolean setupComplete = false;
    public static boolean themeEnablePending = false;
    static boolean themeEnabling = false;
    LauncherInfoBean launcherInfo;

    private android.view.ViewGroup rootView;
    private android.view.animation.AlphaAnimation fadeAnimation;
    private app.download.LauncherDataManager launcherData;
    private app.download.PluginBridge pluginBridge;
    private app.download.NoticeBanner themeTipOverlay;
    private app.download.LauncherSettings themeCallback;
    private WallpaperCache wallpaperCache;
    private app.download.PageSettledListener pageChangeListener;
    /**
     * Keyed by workspace id and kept in step with workspaceNodes; its size is the page bound in
     * selectPage.
     */
    private android.support.v4.util.LongSparseArray<app.download.WorkspaceScreen> workspaceMap = new android.support.v4.util.LongSparseArray<app.download.WorkspaceScreen>();
    private app.download.WorkspaceScreen currentWorkspace = null;
    /**
     * Head of the rank-ordered chain, null until the first workspace; its order is the page order.
     */
    private app.download.CommandNode<app.download.WorkspaceScreen> workspaceNodes = null;
    private boolean wallpaperDimmed = false;
    private boolean overlayVisible = false;
    /**
     * When true, the next blurWallpaper call schedules a blur and clears it; WallpaperLoadListener
     * sets it again for each new wallpaper.
     */
    boolean blurPending = true;
    private int currentPage = 0;

    /**
     * Instantiates by reflection, so the class needs an accessible no-argument constructor; if
     * newInstance throws, null is returned and neither init nor setupViews runs. setupViews must
     * follow init because it reaches the application through the attached activity.
     */
    public static <T extends app.download.ThemeWorkspaceHost> T createWorkspace(Class<T> workspaceClass, android.app.Activity activity, LauncherInfoBean info) {//UNIT 这里创建对象,并调用init,setupViews
        T entry = null;
        try {
            entry = workspaceClass.newInstance();
        } catch (Exception e) {
        }
        if (entry != null) {
            entry.init(activity, info);
            entry.setupViews();
        }
        return entry;
    }

    ThemeWorkspaceHost() {
    }

    /**
     * The activity becomes the base context that getActivity, getContext and getApplication rely
     * on; launcherInfo must be non-null.
     */
    void init(android.app.Activity activity, LauncherInfoBean launcherInfo) {//UNIT 初始化activity,launcherData对象,pluginBridge对象
        attachBase(activity);
        this.launcherInfo = launcherInfo;
        currentPage = launcherInfo.wallpaperPageIndex;
        launcherData = new app.download.LauncherDataManager(this, launcherInfo.id);
        pluginBridge = new app.download.PluginBridge(this, launcherData.getConfigStore(), launcherData.getLauncherPackage());
    }

    public long getLauncherId() {
        return launcherInfo.id;
    }

    public app.download.CommandNode<app.download.WorkspaceScreen> getNodeAt(int index) {
        return workspaceNodes.get(index);
    }

    protected com.velvito.android.view.PageLayout getPageLayout() {
        return mWorkSpacePageLayout;
    }

    public void setScrollEnabled(boolean enabled) {
        mWorkSpacePageLayout.setCanScroll(enabled);
    }

    /**
     * A launcher id of -1 gets one in-memory workspace with id 1 and rank 0 instead of a storage
     * query; otherwise each stored workspace is added and addWorkspace orders them by rank.
     */
    private void loadWorkspaces() {
        if (launcherInfo.id == -1) {
            WorkspaceInfoBean workspaceInfo = new WorkspaceInfoBean();//UNIT 这里加了一个workspace
            workspaceInfo.id = 1;
            workspaceInfo.laucnherId = -1;
            workspaceInfo.rank = 0;
            addWorkspace(workspaceInfo);
        } else {
            List<WorkspaceInfoBean> workspaces = getLauncherData().listWorkspaces();
            for (int i = 0; i < workspaces.size(); i++) {
                addWorkspace(workspaces.get(i));
            }
        }
    }

    /**
     * Must run after loadWorkspaces, since each enabled plugin goes to the workspace found by its
     * workspaceId; null, disabled or unmatched plugins are skipped.
     */
    private void loadPlugins() {
        List<PluginInfoBean> plugins = getLauncherData().listPlugins();
        for (PluginInfoBean plugin : plugins) {
            if (plugin != null && plugin.enable) {
                applyPlugin(plugin);
            }
        }
    }

    private void applyPlugin(PluginInfoBean plugin) {
        app.download.WorkspaceScreen workspace = getWorkspaceMap().get(plugin.workspaceId);
        if (workspace != null) {
            workspace.addPlugin(plugin);
        }
    }

    public boolean hasActiveWidget() {
        app.download.WorkspaceScreen current = getCurrentWorkspace();
        return current != null && current.getFolder() != null;
    }

    public boolean isThemeEnabling() {
        return themeEnabling;
    }

    /**
     * True only when a current workspace exists and closeFolderIfOpen returns true.
     */
    public boolean isCurrentLoaded() {
        return currentWorkspace != null && currentWorkspace.closeFolderIfOpen();
    }

    /**
     * A showing theme tip is dismissed and dropped; otherwise the layout returns to the saved
     * page. Either way the result is what hideFolderIfOpen returns, false with no current
     * workspace.
     */
    public boolean handleBack() {
        if (themeTipOverlay != null) {
            themeTipOverlay.dismiss();
            themeTipOverlay = null;
        } else {
            scrollToSavedPage(false);
        }
        return (currentWorkspace != null && currentWorkspace.hideFolderIfOpen());
    }

    @Override
    public android.content.Context getContext() {
        return getActivity();
    }

    @Override
    public android.app.Application getApplication() {
        return getActivity().getApplication();
    }

    @Override
    public android.content.Context getApplicationContext() {
        return getApplication();
    }

    public app.download.PluginBridge getWorkspaceLoader() {
        return pluginBridge;
    }

    public app.download.CommandNode<app.download.WorkspaceScreen> getWorkspaceNodes() {
        return workspaceNodes;
    }

    public android.support.v4.util.LongSparseArray<app.download.WorkspaceScreen> getWorkspaceMap() {
        return workspaceMap;
    }

    public android.app.Activity getActivity() {
        return (android.app.Activity) getBaseContext();
    }

    public app.download.LauncherDataManager getLauncherData() {
        return launcherData;
    }

    public app.download.WorkspaceScreen getCurrentWorkspace() {
        return currentWorkspace;
    }

    public app.download.LauncherDataManager getLauncherState() {
        return launcherData;
    }

    public void setPageLayoutVisibility(int visibility) {
        mWorkSpacePageLayout.setVisibility(visibility);
    }

    /**
     * A workspace whose id is already in the map is ignored; otherwise the screen is created from
     * getWorkspaceClass with the current dimmed and overlay states, linked into the chain, stored
     * in the map, added to the page layout, and onWorkspaceAdded runs last.
     */
    public void addWorkspace(WorkspaceInfoBean workspaceInfo) {//UNIT 这里加每个workspace
        if (workspaceMap != null) {
            for (int i = 0; i < workspaceMap.size(); i++) {
                app.download.WorkspaceScreen singleWorkspace = workspaceMap.valueAt(i);
                if (singleWorkspace.getWorkspaceId() == workspaceInfo.id) {//UNIT 这里是重复的workspace
                    return;
                }
            }
        }
        Class<? extends app.download.WorkspaceScreen> workspaceClass = getWorkspaceClass();
        app.download.WorkspaceScreen workspace = app.download.WorkspaceScreen.create(workspaceClass, this, workspaceInfo.id);
        workspace.setEditMode(isWallpaperDimmed());
        app.download.CommandNode<app.download.WorkspaceScreen> node = workspace.getPresenter();
        // Counts the nodes placed before the new one, which is its child position in the layout
        // rather than its stored rank.
        int rank = 0;
        if (workspaceNodes == null) {
            workspaceNodes = node;
        } else {
            // insert before the first workspace with a higher rank, or at the end
            app.download.CommandNode<app.download.WorkspaceScreen> next = workspaceNodes;
            int newRank = workspaceInfo.rank;
            app.download.CommandNode<app.download.WorkspaceScreen> insertBefore = workspaceNodes.getLeft();
            while (next != null) {
                app.download.WorkspaceScreen workspaceScreen = next.getValue();
                int nextRank = workspaceScreen.getWorkspaceInfo().rank;
                // Strict comparison, so equal ranks go after existing ones. Example: ranks 0, 1, 3
                // with new rank 2 stop at rank 3 with a count of 2, so the node goes to its left
                // at position 2; ranks 0, 1 with new rank 1 run off the end and the node goes
                // right of insertBefore, the last node.
                if (nextRank > newRank) {
                    break;
                } else {
                    rank++;
                }
                insertBefore = next;
                next = next.getRight();
            }
            if (next != null) {
                next.insertLeft(node);
            } else {
                insertBefore.insertRight(node);
            }
            // Inserting left of the head changes the head, so the reference is reset to the
            // leftmost node.
            workspaceNodes = node.first();
        }
        workspaceMap.put(workspaceInfo.id, workspace);
        workspace.setDraggable(isOverlayVisible());
        workspace.addToGroup(mWorkSpacePageLayout, rank);
        onWorkspaceAdded(workspace);
    }

    /**
     * Removes the id from the map, takes the node returned by presenter.remove() as the new head
     * and detaches the screen's view; an unknown id changes only the map.
     */
    public void removeWorkspace(WorkspaceInfoBean workspaceInfo) {
        app.download.WorkspaceScreen workspace = workspaceMap.get(workspaceInfo.id);
        workspaceMap.remove(workspaceInfo.id);
        if (workspace != null) {
            app.download.CommandNode<app.download.WorkspaceScreen> presenter = workspace.getPresenter();
            workspaceNodes = presenter.remove();
            workspace.detachView();
        }
    }

    protected void onWorkspaceAdded(app.download.WorkspaceScreen workspace) {
    }

    protected Class<? extends app.download.WorkspaceScreen> getWorkspaceClass() {
        return app.download.WorkspaceScreen.class;
    }

    public void addToContainer(android.view.ViewGroup container) {
        android.view.ViewGroup.LayoutParams lp = com.velvito.android.utils.view.ViewUtils
                .generateDefaultLayoutParams(container);
        lp.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        container.addView(rootView, lp);
    }

    public void setDrawingCacheEnabled(boolean enabled) {
        mBackgroundView.setNeedDrawingCache(enabled);
        mBlurBackgroundView.setNeedDrawingCache(enabled);
    }

    /**
     * A null pair is ignored. The first bitmap goes to the main background with the fade-in, the
     * second to the blur view, hidden until showBlurBackground. launcherInfo is re-read first so
     * rotation and scale use the latest stored values.
     */
    public void applyWallpaper(android.util.Pair<android.graphics.Bitmap, android.graphics.Bitmap> pair) {
        if (pair != null) {
            launcherInfo = launcherData.getLauncherInfo();
            mBackgroundView.setImage(pair.first);
            mBackgroundView.startAnimation(fadeAnimation);
            mBackgroundView.setRotateType(com.velvito.android.view.RotateType.fromDegrees(launcherInfo.wallpaperRotateType));
            mBackgroundView.setScaleType(com.velvito.android.utils.view.ViewUtils.intToImageScaleType(launcherInfo.wallpaperScaleType));
            mBlurBackgroundView.setVisibility(View.GONE);
            mBlurBackgroundView.setImage(pair.second);
            mBlurBackgroundView.setScaleType(com.velvito.android.utils.view.ViewUtils.intToImageScaleType(launcherInfo.wallpaperScaleType));
            mBlurBackgroundView.setRotateType(com.velvito.android.view.RotateType.fromDegrees(launcherInfo.wallpaperRotateType));
            blurWallpaper(pair.first);
            // FIT_CENTER may leave the image short of the screen, so both image views become
            // transparent and the root view shows black behind them.
            if (android.widget.ImageView.ScaleType.FIT_CENTER == mBackgroundView.getScaleType()) {
                mBackgroundView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
                rootView.setBackgroundColor(android.graphics.Color.BLACK);
                mBlurBackgroundView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
            }
        }
    }

    public void setThemeCallback(app.download.LauncherSettings callback) {
        themeCallback = callback;
    }

    /**
     * The fade animation is shared with the main background, so it is cancelled before reuse; the
     * 300 ms start offset stays on it for later starts.
     */
    public void showBlurBackground() {
        fadeAnimation.cancel();
        fadeAnimation.setStartOffset(300);
        mBlurBackgroundView.startAnimation(fadeAnimation);
        mBlurBackgroundView.setVisibility(View.VISIBLE);
    }

    public void hideBlurBackground() {
        mBlurBackgroundView.setVisibility(View.GONE);
    }

    /**
     * Schedules one SetWallPaperTask per blurPending cycle, only when the theme is installed,
     * passing the handler, the bitmap and a copy of the background's rotate matrix; otherwise
     * blurPending stays true.
     */
    public void blurWallpaper(android.graphics.Bitmap sourceBitmap) {
        if (blurPending && app.download.LauncherUtils.isThemeInstalled(this)) {
            app.download.TaskExecutor.getInstance().execute(new app.download.SetWallPaperTask(messageHandler, sourceBitmap, mBackgroundView.copyRotateImageMatrix(), getApplication()));
            blurPending = false;
        }
    }

    public android.view.ViewGroup getRootView() {
        return rootView;
    }

    private void applyLauncherTheme() {
        applyWallpaper(wallpaperCache.getWallpaper(launcherInfo.id, true));
    }

    /**
     * Moves only when the saved index is below the child count, e.g. currentPage 3 with 3 children
     * returns false and leaves the page.
     */
    private boolean scrollToSavedPage(boolean smoothScroll) {
        if (currentPage < mWorkSpacePageLayout.getChildCount()) {
            mWorkSpacePageLayout.setCurrentPage(currentPage);
            return true;
        }
        return false;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        switch (msg.what) {
            // The workspace is created first, so it too gets a copy; Message.obtain(msg) is needed
            // because one Message cannot be queued on several handlers.
            case 1879113968: {
                WorkspaceInfoBean workspaceBean = (WorkspaceInfoBean) msg.obj;
                addWorkspace(workspaceBean);
                app.download.CommandNode<app.download.WorkspaceScreen> nodes = getWorkspaceNodes();
                if (nodes != null) {
                    // forward the message to every workspace
                    for (app.download.CommandNode<app.download.WorkspaceScreen> ce : nodes) {
                        app.download.WorkspaceScreen workspace = ce.getValue();
                        workspace.getHandler().sendMessage(android.os.Message.obtain(msg));
                    }
                }
            }
            break;
            // Removal happens before forwarding, so the removed screen gets no copy.
            case 1879113969: {
                WorkspaceInfoBean workspaceBean = (WorkspaceInfoBean) msg.obj;
                removeWorkspace(workspaceBean);
                app.download.CommandNode<app.download.WorkspaceScreen> nodes = getWorkspaceNodes();
                if (nodes != null) {
                    java.util.Iterator<app.download.CommandNode<app.download.WorkspaceScreen>> it = nodes.iterator();
                    while (it.hasNext()) {
                        app.download.CommandNode<app.download.WorkspaceScreen> ce = it.next();
                        app.download.WorkspaceScreen workspace = ce.getValue();
                        workspace.getHandler()
                                .sendMessage(android.os.Message.obtain(msg));
                    }
                }
            }
            break;
        }
    }

    /**
     * If the theme is installed, clears the notification and lets the settings callback offer the
     * default launcher; otherwise replaces the notification with one whose immutable PendingIntent
     * opens SettingActivity with the is_set_default_luancher extra.
     */
    public void promptDefaultLauncher() {
        if (app.download.LauncherUtils.isThemeInstalled(getApplicationContext())) {
            app.download.NotificationHelper.cancelNotification(getContext());
            if (themeCallback != null) {
                themeCallback.setCanSetWeDefaultLauncher(true);
            }
        } else {
            Intent intent = new Intent(this, SettingActivity.class);
            intent.putExtra("is_set_default_luancher", true);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            app.download.NotificationHelper.cancelNotification(getContext());
            app.download.NotificationHelper.showNotification(getContext(), pendingIntent, getString(R.string.set_launcher_notify_ticker),
                    getString(R.string.set_launcher_notify_title), getString(R.string.set_launcher_notify_content), 1879113935);
        }
    }

    /**
     * Accepts indices 0 to workspaceMap.size() - 1 and resumes the node at that chain position;
     * other indices return false with currentWorkspace unchanged, which EditableWorkspaceHost
     * relies on.
     */
    protected boolean selectPage(int index) {
        if (index < 0 || index >= workspaceMap.size()) {
            return false;
        }
        app.download.CommandNode<app.download.WorkspaceScreen> node = getNodeAt(index);
        currentWorkspace = node.getValue();
        if (currentWorkspace != null) {
            currentWorkspace.resume();
        }
        return true;
    }

    public boolean isWallpaperDimmed() {
        return wallpaperDimmed;
    }

    /**
     * Pushes the flag as edit mode to every workspace; addWorkspace applies it to later ones.
     */
    public void setWallpaperDimmed(boolean dimmed) {
        wallpaperDimmed = dimmed;
        app.download.CommandNode<app.download.WorkspaceScreen> node = workspaceNodes;
        if (node != null) {
            java.util.Iterator<app.download.CommandNode<app.download.WorkspaceScreen>> it = node.iterator();
            while (it.hasNext()) {
                app.download.CommandNode<app.download.WorkspaceScreen> ce = it.next();
                app.download.WorkspaceScreen workspace = ce.getValue();
                workspace.setEditMode(isWallpaperDimmed());
            }
        }
    }

    public boolean isOverlayVisible() {
        return overlayVisible;
    }

    public void setOverlayVisible(boolean value) {
        overlayVisible = value;
        final int count = workspaceMap.size();
        for (int i = 0; i < count; i++) {
            workspaceMap.valueAt(i).setDraggable(isOverlayVisible());
        }
    }

    /**
     * Below API 19 the background views are pulled up by the status bar height and workspaces get
     * no status bar space; from API 19 they get it. One LayoutParams object is shared by both
     * image views.
     */
    public void adjustForStatusBar() {
        if (android.os.Build.VERSION.SDK_INT < 19) {
            // move layout up for the statusbar height.
            android.view.ViewGroup.MarginLayoutParams lp = (android.view.ViewGroup.MarginLayoutParams) mBackgroundView
                    .getLayoutParams();
            lp.topMargin = -com.velvito.android.utils.view.ViewUtils.getStatusBarHeight();
            mBackgroundView.setLayoutParams(lp);
            mBlurBackgroundView.setLayoutParams(lp);
            layoutWorkspaces(false);
        } else {
            layoutWorkspaces(true);
        }
    }

    /**
     * Below API 19 the margin returns to 0; on every level workspaces are laid out with status bar
     * space.
     */
    public void resetStatusBar() {
        if (android.os.Build.VERSION.SDK_INT < 19) {
            android.view.ViewGroup.MarginLayoutParams lp = (android.view.ViewGroup.MarginLayoutParams) mBackgroundView
                    .getLayoutParams();
            lp.topMargin = 0;
            mBackgroundView.setLayoutParams(lp);
            mBlurBackgroundView.setLayoutParams(lp);
            layoutWorkspaces(true);
        } else {
            layoutWorkspaces(true);
        }
    }

    /**
     * Each workspace gets the status bar height (0 when withStatusBar is false) as top margin and
     * the full screen height as footer height, e.g. 72 and 1920 give notifyLayoutChanged(72, 1920,
     * true).
     */
    public void layoutWorkspaces(final boolean withStatusBar) {
        int height = (int) app.download.AppUtils.getScreenSize(getContext()).height;
        int statusBarHeight = 0;
        if (withStatusBar) {
            statusBarHeight = app.download.AppUtils.getStatusBarHeight(getContext());
        }
        final int topMargin = statusBarHeight;
        final int footerHeight = height;
        app.download.CommandNode<app.download.WorkspaceScreen> nodes = workspaceNodes;
        if (nodes != null) {
            java.util.Iterator<app.download.CommandNode<app.download.WorkspaceScreen>> it = nodes.iterator();
            while (it.hasNext()) {
                app.download.CommandNode<app.download.WorkspaceScreen> ce = it.next();
                app.download.WorkspaceScreen workspace = ce.getValue();
                workspace.notifyLayoutChanged(topMargin, footerHeight, withStatusBar);
            }
        }
    }

    public final void onPauseWorkspace() {
        if (currentWorkspace != null) {
            currentWorkspace.pause();
        }
        onPaused();
    }

    /**
     * After resuming and onThemePrepared, a pending enable with the theme installed shows the tip
     * overlay, sets themeEnabling until its dismissal, and clears the pending flag and
     * notification. Pending but not installed posts the prompt and keeps the flag for the next
     * call.
     */
    public final void applyPendingTheme() {
        if (currentWorkspace != null) {
            currentWorkspace.resume();
        }
        onThemePrepared();
        boolean themeInstalled = app.download.LauncherUtils.isThemeInstalled(getApplicationContext());
        if (themeEnablePending && themeInstalled) {
            themeEnabling = true;
            themeTipOverlay = new app.download.NoticeBanner(getContext());
            themeTipOverlay.showMessage(com.velvito.android.theme.R.string.theme_enable_tip, rootView);
            themeTipOverlay.setDismissListener(new app.download.ThemeEnableListener(this));
            ThemeWorkspaceHost.themeEnablePending = false;
            app.download.NotificationHelper.cancelNotification(getContext());
            if (themeCallback != null) {
                themeCallback.setCanSetWeDefaultLauncher(true);
            }
        } else if (themeEnablePending) {
            promptDefaultLauncher();
        }
    }

    /**
     * Clears the cache, unregisters both listeners, destroys every workspace in the map and calls
     * onReleased; the map and chain keep their entries.
     */
    public final void releaseResources() {
        wallpaperCache.clear();
        wallpaperCache.removeListener(wallpaperListener);
        int size = workspaceMap.size();
        for (int i = 0; i < size; i++) {
            app.download.WorkspaceScreen workspace = workspaceMap.valueAt(i);
            workspace.destroy();
        }
        app.download.WorkspaceNotifier.getInstance().removeListener(this);
        onReleased();
        System.gc();
    }

    protected void onSetupViews() {
    }

    /**
     * Order matters: annotated view fields are injected before use, onSetupViews runs before
     * workspaces load so a subclass can request one, plugins load after workspaces, and
     * fadeAnimation exists before applyLauncherTheme starts it.
     */
    public final void setupViews() {
        wallpaperCache = WallpaperCache.getInstance(getApplication());
        wallpaperCache.addListener(wallpaperListener);
        rootView = (android.view.ViewGroup) android.view.View.inflate(this, com.velvito.android.theme.R.layout.layout_launcher_default_desktop,
                null);
        com.velvito.android.utils.view.ViewUtils.initInjectedView(ThemeWorkspaceHost.class, this, rootView);
        setDrawingCacheEnabled(false);
        mWorkSpacePageLayout.setOnPageChangedListener(this);
        app.download.WorkspaceNotifier.getInstance().addListener(this);
        onSetupViews();
        loadWorkspaces();
        loadPlugins();
        fadeAnimation = new android.view.animation.AlphaAnimation(0.0f, 1.0f);
        fadeAnimation.setInterpolator(new android.view.animation.DecelerateInterpolator());
        fadeAnimation.setDuration(300);
        applyLauncherTheme();
        scrollToSavedPage(false);
    }

    protected void onThemePrepared() {
    }

    protected void onPaused() {
    }

    protected void onReleased() {
    }

    protected void onAttachEntry(app.download.DesktopItemController entry) {
    }

    private app.download.CacheListener<String, android.util.Pair<android.graphics.Bitmap, android.graphics.Bitmap>> wallpaperListener = new app.download.WallpaperLoadListener(this);

    public void setPageChangeListener(app.download.PageSettledListener listener) {
        this.pageChangeListener = listener;
    }

    /**
     * The listener is notified even when selectPage rejects the index.
     */
    @Override
    public final void OnPageChanged(View v, int order, int count) {
        selectPage(order);
        if (pageChangeListener != null) {
            pageChangeListener.onPageSettled();
        }
    }

    /**
     * Saves the index in launcherInfo and currentPage, then scrolls there if that page exists;
     * ignored before init.
     */
    @Override
    public void onWorkspaceSelected(int index) {
        if (launcherInfo != null) {
            launcherInfo.wallpaperPageIndex = index;
            currentPage = index;
            scrollToSavedPage(false);
        }
    }

    /**
     * Events for other launchers are ignored; matching ones are posted to the main-looper handler,
     * and a null message means nothing is sent.
     */
    @Override
    public void onWorkspaceAdded(WorkspaceInfoBean info) {
        if (info.laucnherId == getLauncherId()) {
            android.os.Message msg = messageHandler.obtainMessageObj(1879113968, info);
            if (msg != null) {
                msg.sendToTarget();
            }
        }
    }

    @Override
    public void onWorkspaceRemoved(WorkspaceInfoBean info) {
        if (info.laucnherId == getLauncherId()) {
            android.os.Message msg = messageHandler.obtainMessageObj(1879113969, info);
            if (msg != null) {
                msg.sendToTarget();
            }
        }
    }
}
