/*
 * Shows a paged grid of online album covers for picking a wallpaper. Pages are fetched by
 * AlbumImageTask on a background executor, and results come back through a main-looper dispatcher
 * to SelectPageHandler, which appends them to the covers list shared with the adapter. Cover
 * images arrive from ImageDiskCache: view holders register their ImageView in pendingImages under
 * the image name, and onEntryLoaded puts each loaded drawable into whatever view is registered for
 * it. The loading flag and pageIndex keep one page request in flight at a time, and onResume also
 * starts a daily album version check.
 */
package app.download;

import android.view.animation.AnimationUtils;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvito.android.annotation.view.ViewAttribute;
import com.velvito.android.theme.activities.ChoosePictureActivity;
import com.velvito.android.theme.activities.SettingActivity;
import com.velvito.android.theme.bean.ImageCoverInfo;
import com.velvito.android.utils.view.ViewUtils;
import com.velvito.android.view.StaggeredGridView;
import com.velvito.android.view.TitleView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PageName(value = "SelectPicturePage")
public class WallpaperSelectPage extends InjectingPage implements
        OnClickListener, OnScrollListener, Placeholder, CacheListener<String, Drawable>{
    Placeholder listener;
    @ViewAttribute(id = R.id.titleView)
    private TitleView mTitleView;
    @ViewAttribute(id = R.id.choose_group)
    private ViewGroup chooseGroup;
    @ViewAttribute(id = R.id.lists_tab)
    private LinearLayout mListsTab;
    @ViewAttribute(id = R.id.lists_tab_cover_view)
    private View mListsTabCoverView;
    @ViewAttribute(id = R.id.select_img_button)
    private View mSelectImgButton;
    @ViewAttribute(id = R.id.open_network_tip)
    TextView mOpenNetwork;
    private float density;
    private int selectedColor;
    private int unselectedColor;
    private final int startPage = 1;
    @ViewAttribute(id = R.id.content_item_linearLayout)
    private ViewGroup mViewGroup;
    private StaggeredGridView gridView;
    ImageCoverAdapter2 adapter;
    ImageDiskCache drawableCache;
    private List<TextView> tabViews;
    @ViewAttribute(id = R.id.wait_bar)
    private View mWaitBar;
    private ConfigManager configManager;
    private boolean hasAccount = false;
    /**
     * Set when a page request starts and cleared by SelectPageHandler once its covers are added;
     * while set, loadNextPage does nothing.
     */
    boolean loading = false;
    private MessageDispatcher messageHandler;
    /**
     * Maps an image name to the ImageView currently showing it, maintained by
     * ImageCoverViewHolder.bind as cells are recycled.
     */
    Map<String, ImageView> pendingImages = new HashMap<String, ImageView>();
    List<ImageCoverInfo> covers = new ArrayList<ImageCoverInfo>();
    private int pageIndex = 0;
    /**
     * Read from the launching intent in onCreate, with -1 when absent, and forwarded to the
     * wallpaper list page when a cover is clicked.
     */
    public long wallpaperId = -1;

    public WallpaperSelectPage() {
        // Handler messages run on the main looper, so SelectPageHandler may touch views and the
        // covers list directly.
        messageHandler = HandlerFactory.createOnMainLooper(new SelectPageHandler(this));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setContentView(R.layout.page_activity_ex_album_list);

        configManager = (ConfigManager) getSystemService("configure_manager");
        Resources res = getResources();
        selectedColor = res.getColor(R.color.secondary_text_disabled_holo_light);
        unselectedColor = res.getColor(R.color.tab_text_selected);
        density = getResources().getDisplayMetrics().density;

        // Any picture source other than the main key shows the network-picture title and the
        // choose group; the main key leaves the title as show_wallpaper.
        hasAccount = !ConfigManager.getOpenPicSource().equals(

                ConfigManager.openPicFromMainKey);

        tabViews = new ArrayList<TextView>();

        if (hasAccount) {
            mTitleView.setVisibility(View.VISIBLE);
            mTitleView.setTitle(R.string.choose_net_picture);
            chooseGroup.setVisibility(View.VISIBLE);
        } else {
            mTitleView.setTitle(R.string.show_wallpaper);
        }

        gridView = (StaggeredGridView) findView(R.id.album_list_view);
        configManager = (ConfigManager) getSystemService("configure_manager");
        gridView.setOnScrollListener(this);
        // The adapter holds the covers list itself, so additions made by SelectPageHandler appear
        // after notifyDataSetChanged.
        gridView.setAdapter(adapter = new ImageCoverAdapter2(this, covers, "mt"));

        // On IOException drawableCache stays null and no cache listener is registered.
        try {
            drawableCache = ImageDiskCache
                    .getInstance(getApplication());
        } catch (IOException e) {
            e.printStackTrace();
        }

        mOpenNetwork.setOnClickListener(new OpenNetworkClickListener2(this));

        mOpenNetwork.getPaint().setUnderlineText(true);

        if (drawableCache != null) {
            drawableCache.addListener(this);
        }
        setListener(this);
        wallpaperId = getIntent().getLongExtra("update_wall_paper_id", -1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewUtils.addTopStatusBarMargin(mTitleView);
        }
    }

    /**
     * @param listener
     *            the listener to set
     */
    public void setListener(Placeholder listener) {
        this.listener = listener;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Each focus gain clears the album-new flag and asks for another page; the loading flag
        // blocks a new request while one is running.
        if (hasFocus) {
            getConfigManager().setAlbumNew(false);
            setTabHighlight(false);
            loadNextPage();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (drawableCache != null) {
            drawableCache.removeListener(this);
        }
    }

    @Override
    public void onFocusChanged(boolean hasFocus) {
    }

    @Override
    public void handleClick(View view) {
        super.handleClick(view);
        switch (view.getId()) {
            case R.id.select_img_button:
                // The back-page class and type are saved in disk config before
                // ChoosePictureActivity starts, with extras marking it as opened to choose an
                // image.
                Intent wallpaperDownloadIntent = new Intent(this,
                        ChoosePictureActivity.class);
                configManager.getDiskEnvConfig().setBackPageClass(
                        SettingActivity.class.getName());
                configManager.getDiskEnvConfig().setBackPageType(
                        4102);
                wallpaperDownloadIntent.putExtra("velvito_guid_type",
                        "is_choose_img_back");
                wallpaperDownloadIntent.putExtra("is_choose_img", true);
                IconConfig.getInstance().setOpenFromEditPage(true);
                startActivity(wallpaperDownloadIntent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRestoreState(Bundle bundle) {
        super.onRestoreState(bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
        long lastCheckTime = getConfigManager().getLastAlbumPageLinkTime();

        // 24 * 60 * 60 * 1000 is one day in milliseconds; abs also triggers the check when the
        // stored time lies in the future.
        boolean isTimeout = Math.abs(System.currentTimeMillis() - lastCheckTime) > 24 * 60 * 60 * 1000;
        if (isTimeout && NetworkUtils.isNetworkAvailable(getApplication())) {
            TaskExecutor.getInstance().execute(
                    new AlbumVersionCheckTask(
                            "com.velvito.android.theme.pages.AlbumListPage",
                            getApplication(), getConfigManager(),
                            messageHandler));
        }
    }

    public void setTabHighlight(boolean highlight) {
        // Only the first tab is recolored; an empty tab list leaves everything unchanged.
        if (tabViews.size() > 0) {
            if (highlight) {
                tabViews.get(0).setTextColor(selectedColor);
            } else {
                tabViews.get(0).setTextColor(unselectedColor);
            }
        }
    }

    @Override
    public void onEntryLoaded(String key, Drawable drawable) {
        ImageView view = pendingImages.get(key);
        if (view != null) {
            // The fade-in plays only when the view had no drawable, so replacing an image already
            // shown does not flash.
            boolean isEmpty = view.getDrawable() == null;
            view.setImageDrawable(drawable);
            if (isEmpty) {
                view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), android.R.anim.fade_in));
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_IDLE:
                // The next page loads only when scrolling stops with the last item visible and
                // fewer pages have been requested than the album page count. With a count of 3,
                // pages 0, 1 and 2 load, and pageIndex 3 stops further requests.
                if (view.getLastVisiblePosition() == view.getCount() - 1) {
                    if (pageIndex < getConfigManager().getAlbumPageCount()) {
                        loadNextPage();
                    }
                }
                break;

            default:
                break;
        }
    }

    private void loadNextPage() {
        if (!loading) {
            loading = true;
            hideLoading();
            TaskExecutor.getInstance().execute(
                    new AlbumImageTask(messageHandler, getApplication(),
                            getConfigManager(), pageIndex));
            // pageIndex goes up after the task is built, so the first request uses page 0.
            pageIndex++;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }

    public void hideLoading() {
        mWaitBar.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        handleClick(view);
    }

    /**
     * @return the configManager
     */
    final ConfigManager getConfigManager() {
        // The service is looked up on each call rather than read from the configManager field.
        return (ConfigManager) getSystemService("configure_manager");
    }
}
