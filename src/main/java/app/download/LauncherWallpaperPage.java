/*
 * Shows a read-only, scaled preview of one launcher's home screen: the workspace matching the
 * launcher's wallpaper page, that workspace's enabled plugins, and the saved wallpaper behind
 * them. onFinish builds everything in a required order, because plugins are attached by looking up
 * already-added workspaces and applyScale reads the screen size measured by resizeContainer. Pages
 * are kept both in an id-keyed map, used for lookups and teardown, and in a rank-sorted linked
 * list whose position decides where each page goes in the layout. captureBitmap renders the scaled
 * content root to a bitmap.
 */
package app.download;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.util.LongSparseArray;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velvito.android.annotation.view.ViewAttribute;
import com.velvito.android.bean.Size;
import com.velvito.android.theme.bean.LauncherInfoBean;
import com.velvito.android.theme.bean.PluginInfoBean;
import com.velvito.android.theme.bean.WorkspaceInfoBean;
import com.velvito.android.utils.FileUtils;
import com.velvito.android.utils.view.ViewUtils;
import com.velvito.android.view.PageLayout;
import com.velvito.android.view.RotateImageView;
import com.velvito.android.view.RotateType;

import java.io.File;
import java.util.List;

public class LauncherWallpaperPage extends PageDelegate {
    @ViewAttribute(id = R.id.background_iv)
    private RotateImageView mBackgroundView;
    @ViewAttribute(id = R.id.work_space)
    private PageLayout mWorkSpacePageLayout;
    /**
     * Workspace screens keyed by workspace id; onStopPage destroys every entry.
     */
    private LongSparseArray<WorkspaceScreen> pages = new LongSparseArray<WorkspaceScreen>();
    private WorkspaceScreen currentPage = null;
    /**
     * Head of the rank-ordered page list, reset to the first node after each insertion.
     */
    private CommandNode<WorkspaceScreen> pageList = null;
    private LauncherDataManager dataSource;
    private float scale = 0.5f;
    private Size screenSize;
    private int statusBarHeight;
    private int designWidth = 480;
    private int scaledHeight;
    private ViewGroup contentRoot;
    private LauncherInfoBean launcherInfo;

    public LauncherWallpaperPage(Page2 controller, ViewGroup page, LauncherInfoBean launcherInfoBean) {
        super(controller, page);
        launcherInfo = launcherInfoBean;
    }

    @Override
    public void onFinish() {
        super.onFinish();

        // The content root must exist before loadWallpaper and resizeContainer, which both change
        // it.
        inflateContent(R.layout.content_edit);
        contentRoot = (ViewGroup) getContentView();

        dataSource = new LauncherDataManager(getApplicationContext(), launcherInfo.id);
        mBackgroundView.setNeedDrawingCache(false);
        // Workspaces go in before plugins, since addPlugin silently drops a plugin whose workspace
        // is not in pages.
        addWorkspacePages();
        addPluginPages();
        loadWallpaper();
        // resizeContainer recomputes scale, so applyScale receives the measured value rather than
        // the 0.5 default.
        resizeContainer();
        applyScale(scale);
    }

    @Override
    public void onResumePage() {
        super.onResumePage();
        if (currentPage != null) {
            currentPage.resume();
        }
    }

    @Override
    public void onPausePage() {
        super.onPausePage();
        if (currentPage != null) {
            currentPage.pause();
        }
    }

    @Override
    public void onStopPage() {
        super.onStopPage();
        // Every page is destroyed, not just the current one.
        int count = pages.size();
        for (int i = 0; i < count; i++) {
            pages.valueAt(i).destroy();
        }
    }

    private void addWorkspacePages() {
        List<WorkspaceInfoBean> workspaces = dataSource.listWorkspaces();
        for (WorkspaceInfoBean workspace : workspaces) {
            if (launcherInfo.wallpaperPageIndex == workspace.rank) {
                addWorkspace(workspace);
            }
        }
        // no workspace matched the wallpaper page: fall back to the first one
        if (currentPage == null) {
            for (WorkspaceInfoBean workspace : workspaces) {
                addWorkspace(workspace);
                break;
            }
        }
    }

    private void addPluginPages() {
        List<PluginInfoBean> plugins = dataSource.listPlugins();
        for (PluginInfoBean plugin : plugins) {
            if (plugin != null && plugin.enable)
                addPlugin(plugin);
        }
    }

    private void addPlugin(PluginInfoBean item) {
        WorkspaceScreen page = pages.get(item.workspaceId);
        if (page != null) {
            page.addPlugin(item);
        }
    }

    public void loadWallpaper() {
        Bitmap src = null;
        // The wallpaper is read from files/wallpaper/<launcher id>.jpg; when that directory or
        // file is missing or decoding yields null, the background view is left unchanged.
        File wallpaperFile = new File(getContext().getFilesDir(), "wallpaper");
        if (FileUtils.isDirectory(wallpaperFile)) {
            File image = new File(wallpaperFile, launcherInfo.id + ".jpg");
            if (image.exists()) {
                src = BitmapUtils.decodeFile(image);
            }
        }
        if (src != null) {
            mBackgroundView.setImage(src);
            mBackgroundView.setRotateType(RotateType.fromDegrees(launcherInfo.wallpaperRotateType));
            mBackgroundView.setScaleType(ViewUtils.intToImageScaleType(launcherInfo.wallpaperScaleType));
            // With FIT_CENTER the image may not fill the view, so the view turns transparent and
            // the black content root shows in the uncovered bands.
            if (ImageView.ScaleType.FIT_CENTER == mBackgroundView.getScaleType()) {
                mBackgroundView.setBackgroundColor(Color.TRANSPARENT);
                contentRoot.setBackgroundColor(Color.BLACK);
            }
        }
    }

    public void addWorkspace(WorkspaceInfoBean item) {
        if (pages != null) {
            for (int i = 0; i < pages.size(); i++) {
                // A workspace id already present is ignored, so adding the same workspace twice
                // has no effect.
                if (pages.valueAt(i).getWorkspaceId() == item.id) return;
            }
        }
        final WorkspaceScreen workspaceScreen = WorkspaceScreen.createFromActivity(this,
                item.id);
        workspaceScreen.setEditMode(false);
        CommandNode<WorkspaceScreen> presenter = workspaceScreen.getPresenter();
        int insertIndex = 0;
        if (pageList == null) {
            pageList = presenter;
        } else {
            // keep the page list sorted by workspace rank
            CommandNode<WorkspaceScreen> cur = pageList;
            int rank = item.rank;
            CommandNode<WorkspaceScreen> last = cur.getLeft();
            // insertIndex ends as the count of pages whose rank is at most the new rank, so equal
            // ranks go after existing ones. With ranks 0 and 2 present, a new rank 2 gets index 2
            // and, with cur run out, is attached to the right of the last node.
            while (cur != null && cur.getValue().getWorkspaceInfo().rank <= rank) {
                insertIndex++;
                last = cur;
                cur = cur.getRight();
            }
            if (cur != null) {
                cur.insertLeft(presenter);
            } else {
                last.insertRight(presenter);
            }
            pageList = presenter.first();
        }
        pages.put(item.id, workspaceScreen);
        workspaceScreen.setDraggable(false);
        workspaceScreen.addToGroup(mWorkSpacePageLayout, insertIndex);
        // The most recently added workspace becomes the current page used by resume, pause and
        // applyScale.
        currentPage = workspaceScreen;
    }

    public LauncherDataManager getDataSource() {
        return dataSource;
    }

    private void resizeContainer() {
        screenSize = AppUtils.getScreenSize(getApplication());
        // Content is laid out at the 480-pixel design width; for a 240-wide, 400-high screen,
        // scale is 2 and scaledHeight is 800.
        scale = designWidth / screenSize.width;
        statusBarHeight = ViewUtils.getStatusBarHeight();
        scaledHeight = (int) (scale * screenSize.height);
        ViewGroup.LayoutParams layoutParams = contentRoot.getLayoutParams();
        layoutParams.width = designWidth;
        layoutParams.height = scaledHeight;
        contentRoot.setLayoutParams(layoutParams);
    }

    public void applyScale(float scale) {
        // Only the current page is scaled. Each plugin view also gets its cell size from
        // status-bar and screen height, and each desktop item is refreshed before its origin is
        // set.
        if (currentPage != null) {
            LongSparseArray<PluginWidget> pluginViews = currentPage.getPluginViews();
            for (int i = 0; i < pluginViews.size(); i++) {
                pluginViews.valueAt(i).setScale(scale);
                pluginViews.valueAt(i).setCellSize(statusBarHeight, (int) screenSize.height, true);
            }
            LongSparseArray<AppWidgetPlugin> longSparseArray = currentPage.getWidgetPluginViews();
            for (int i = 0; i < longSparseArray.size(); i++) {
                longSparseArray.valueAt(i).setZoom(scale);
            }
            LongSparseArray<DesktopItemController> widgetViews = currentPage.getWidgetViews();
            for (int i = 0; i < widgetViews.size(); i++) {
                DesktopItemController view = widgetViews.valueAt(i);
                view.setScale(scale);
                view.refresh();
                view.setOrigin(statusBarHeight, (int) screenSize.height, true);
            }
        }
    }

    public Bitmap captureBitmap() {
        Bitmap bitmap = null;
        try {
            // A zero width means the root has not been laid out yet, so null is returned instead
            // of an empty bitmap; any exception while drawing also gives null.
            if (contentRoot.getWidth() != 0) {
                bitmap = Bitmap.createBitmap(designWidth, scaledHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                contentRoot.draw(canvas);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }
}
