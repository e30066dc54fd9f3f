/*
 * Paged list of topics shown inside a host page. onFinish inflates the layout, sets up the
 * adapter, download manager, installed package list and icon cache, then loads the first page.
 * Each load runs a DownAppInfoTask with a JSON start/size request. Its result reaches
 * handleMessage, which appends it to topicItems or rolls pageIndex back on failure. onScroll asks
 * for the next page when the user reaches the bottom, and the hasMore and loading flags allow one
 * request per arrival at the bottom. The package-visible fields are shared with TopicListAdapter,
 * and onStopPage unregisters the icon and package listeners.
 */
package app.download;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velvito.android.lw.R;
import com.velvito.android.theme.bean.TopicItemInfo;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class TopicListPage extends PageDelegate implements AbsListView.OnScrollListener, PackageListener, CacheListener<String, Drawable>, MessageCallback
{
    /**
     * Five topics per page, the same count buildRequestJson sends.
     */
    private final int pageSize = 5;
    /**
     * 1-based page number. onScroll raises it before a request, and handleMessage lowers it again
     * when that request fails or returns nothing, so the next scroll asks for the same page.
     */
    private int pageIndex;
    private View emptyView;
    private TextView hintText;
    private ListView listView;
    private Context context;
    private File cacheDir;
    private String cachePath;
    private File jsonFile;
    private SimpleDateFormat dateFormat;
    private Date date;
    private ConfigManager configManager;
    DownloadManagerClient downloadManager;
    private PackageManager packageManager;
    StoreIconCache appInfoLoader;
    Map<String, ImageView> imageViews;
    private MessageDispatcher handlerRef;
    List<PackageInfo> installedPackages;
    List<TopicItemInfo> topicItems;
    /**
     * Set once the bottom row is out of view and cleared when a next-page request starts, so
     * staying at the bottom triggers only one request.
     */
    private boolean hasMore;
    /**
     * True from the onScroll request until handleMessage handles code 1879114002.
     */
    private boolean loading;
    private TopicListAdapter adapter;

    public TopicListPage(final Page2 page2, final ViewGroup viewGroup) {
        super(page2, viewGroup);
        this.pageIndex = 1;
        this.handlerRef = HandlerFactory.createOnMainLooper(this);
        this.imageViews = new HashMap<String, ImageView>();
        this.hasMore = true;
        this.loading = false;
        this.context = this.getApplication();
        this.topicItems = new ArrayList<TopicItemInfo>();
    }
    
    @Override
    public void onFinish() {
        super.onFinish();
        this.inflateContent(R.layout.layout_topic_list);
        this.listView = (ListView)this.findView(R.id.list_view);
        this.listView.setOnScrollListener(this);
        this.emptyView = this.findView(R.id.empty_view);
        this.hintText = (TextView)this.findView(R.id.hintText);
        this.hintText.setTextColor(this.getResources().getColor(com.velvito.android.lw.R.color.theme_lw_nav_select));
        // Tapping the hint reloads with the current page number and cache file.
        this.hintText.setOnClickListener(new TopicRetryListener(this));
        AppUpdatePage.underlineText(this.hintText);
        this.configManager = (ConfigManager)this.getHostContext().getSystemService("configure_manager");
        this.downloadManager = this.configManager.getDownloadManager();
        this.cacheDir = new File(AppStoreListPage.DATA_DIR);
        if (!this.cacheDir.exists()) {
            this.cacheDir.mkdirs();
        }
        this.cachePath = this.cacheDir + File.separator;
        this.dateFormat = new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5");
        this.date = new Date(System.currentTimeMillis());
        final String format = this.dateFormat.format(this.date);
        // Cache name for page 1 joins the date, "special" and the page number; onScroll builds it
        // again for later pages.
        final String s = format + "special" + this.pageIndex;
        this.jsonFile = new File(this.cachePath + Base64Utils.legacyDecodeUrlSafe(s) + ".json");
        this.adapter = new TopicListAdapter(this);
        this.listView.setAdapter(this.adapter);
        this.packageManager = this.getApplication().getPackageManager();
        this.installedPackages = this.packageManager.getInstalledPackages(0);
        try {
            this.appInfoLoader = StoreIconCache.getInstance(this.getApplication());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        if (this.appInfoLoader != null) {
            this.appInfoLoader.addListener(this);
        }
        PackageEventNotifier.getInstance().addListener(this);
        this.loadTopicList();
    }
    
    private String buildRequestJson() {
        final JsonObject jsonObject = new JsonObject();
        // Start offset for the current page: page 3 gives start 10 and size 5.
        jsonObject.addProperty("start", (this.pageIndex - 1) * 5);
        jsonObject.addProperty("size", 5);
        return jsonObject.toString();
    }
    
    final void loadTopicList() {
        if (NetworkUtils.isNetworkAvailable(this.context)) {
            this.showListState();
            this.showLoading();
            // Unlike TopicAppListPage, no topic id is set on the task.
            final DownAppInfoTask task = new DownAppInfoTask("TopicList", this.buildRequestJson(), this.handlerRef, new Random().nextInt(100), this.jsonFile);
            TaskExecutor.getInstance().execute(task);
        }
        else {
            this.showEmptyState();
        }
    }
    
    @Override
    public void onFocusChanged(final boolean hasFocus) {
        super.onFocusChanged(hasFocus);
    }
    
    @Override
    public void onPausePage() {
        super.onPausePage();
    }
    
    @Override
    public void onResumePage() {
        super.onResumePage();
        if (this.adapter != null) {
            // Rebinds rows so states changed while paused show up.
            this.adapter.notifyDataSetChanged();
        }
    }
    
    @Override
    public void onStopPage() {
        super.onStopPage();
        // Listeners are removed when the page stops and are not added again on resume.
        if (this.appInfoLoader != null) {
            this.appInfoLoader.removeListener(this);
        }
        PackageEventNotifier.getInstance().removeListener(this);
    }
    
    @Override
    public void onEntryLoaded(final String key, final Drawable imageDrawable) {
        final ImageView imageView = this.imageViews.get(key);
        if (imageView != null) {
            imageView.setImageDrawable(imageDrawable);
        }
    }
    
    @Override
    public void handleMessage(final Message message) {
        switch (message.what) {
            // one page of topics loaded
            case 1879114002: {
                if (message.arg1 == 200) {
                    final List<TopicItemInfo> list = (List<TopicItemInfo>)message.obj;
                    // An empty or missing page steps pageIndex back and clears loading, leaving
                    // the list as it is.
                    if (list == null || list.isEmpty()) {
                        --this.pageIndex;
                        this.loading = false;
                        break;
                    }
                    // Page 1 replaces the current items and later pages are appended.
                    if (this.pageIndex == 1) {
                        this.topicItems.clear();
                    }
                    this.topicItems.addAll(list);
                    this.adapter.notifyDataSetChanged();
                    IconLog.debug("----------", "type_topic_list");
                    this.loading = false;
                    break;
                }
                // A non-200 status also steps the page back so the same page is requested next
                // time.
                --this.pageIndex;
                IconLog.debug("---------", "msg.arg1     =   " + message.arg1);
                this.loading = false;
                break;
            }
            default: {
                IconLog.debug("------", "AppStoreListPage_handleMessage _ default");
                break;
            }
        }
        // The loading indicator is hidden for every message.
        this.hideLoading();
    }
    
    @Override
    public void onPackageAdded(final String packageName) {
        this.installedPackages = this.packageManager.getInstalledPackages(0);
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }
    
    @Override
    public void onPackageRemoved(final String packageName, final boolean remove) {
    }
    
    @Override
    public void onComponentsChanged(final String packageName, final String[] components) {
    }
    
    @Override
    public void onPackageReplaced(final String packageName) {
    }
    
    public void showEmptyState() {
        this.hintText.setVisibility(View.VISIBLE);
        this.listView.setVisibility(View.GONE);
        this.emptyView.setVisibility(View.GONE);
    }
    
    public void showListState() {
        this.hintText.setVisibility(View.GONE);
        this.listView.setVisibility(View.VISIBLE);
        this.emptyView.setVisibility(View.GONE);
    }
    
    public final void showLoading() {
        this.emptyView.setVisibility(View.VISIBLE);
    }
    
    public final void hideLoading() {
        this.emptyView.setVisibility(View.GONE);
    }
    
    @Override
    public void onScrollStateChanged(final AbsListView absListView, final int scrollState) {
    }
    
    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        // When the last row is not visible, the user has left the bottom, which re-arms the
        // next-page trigger.
        if (firstVisibleItem + visibleItemCount < totalItemCount) {
            this.hasMore = true;
        }
        // Triggers when the last row is visible: for example first 0, visible 5, total 5 gives 5
        // >= 5. An empty list (total 0) never triggers.
        if (totalItemCount != 0 && this.hasMore && firstVisibleItem + visibleItemCount >= totalItemCount && !this.loading) {
            this.date = new Date(System.currentTimeMillis());
            final String format = this.dateFormat.format(this.date);
            // The page is raised before the cache name and request are built, so both use the new
            // page number.
            ++this.pageIndex;
            this.hasMore = false;
            this.loading = true;
            final String s = format + "special" + this.pageIndex;
            this.jsonFile = new File(this.cachePath + Base64Utils.legacyDecodeUrlSafe(s) + ".json");
            this.loadTopicList();
        }
    }
}
