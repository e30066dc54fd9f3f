/*
 * Page that lists the apps of one topic. onCreate reads the topic id and title from the intent,
 * wires the list, builds a per-day cache file name from the topic id, loads the installed packages
 * and the shared icon cache, then starts loading. loadAppList runs a DownAppInfoTask on
 * TaskExecutor; its result reaches handleMessage on the main looper and replaces appInfos. Rows
 * built by AppListAdapter2 and AppItemHolder4 read downloadManager, appInfoLoader, imageViews and
 * installedPackages directly from this page. The package-added and icon-loaded callbacks keep that
 * shared state current, and onDestroy unregisters both listeners.
 */
package app.download;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvito.android.lw.R;
import com.velvito.android.theme.bean.AppInfo;
import com.velvito.android.utils.view.ViewUtils;
import com.velvito.android.view.TitleView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class TopicAppListPage extends Page2
        implements View.OnClickListener, AdapterView.OnItemClickListener, PackageListener, CacheListener<String, Drawable>, MessageCallback
{
    private ListView listView;
    /**
     * Used as the loading indicator: shown by showLoading and hidden by hideLoading and by both
     * state methods.
     */
    private View emptyView;
    /**
     * Tappable retry hint, visible only in the empty (no network) state.
     */
    private TextView hintText;
    private ImageButton backButton;
    private TitleView titleView;
    private String topicId;
    private String topicTitle;
    private AppListAdapter2 adapter;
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
    /**
     * Maps an icon key to the ImageView most recently bound for it; filled by
     * AppItemHolder4.bindInfo and read by onEntryLoaded.
     */
    Map<String, ImageView> imageViews;
    private MessageDispatcher handlerRef;
    /**
     * Snapshot of installed packages that rows check against; refreshed in onPackageAdded.
     */
    List<PackageInfo> installedPackages;
    /**
     * Replaced as a whole when a load succeeds; the adapter reads this field on every call.
     */
    List<AppInfo> appInfos;

    public TopicAppListPage()
    {
        this.handlerRef = HandlerFactory.createOnMainLooper(this);
        this.imageViews = new HashMap<String, ImageView>();
        this.appInfos = new ArrayList<AppInfo>();
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        this.setPageLayout(R.layout.layout_store_app_list);
        this.listView = (ListView) findPageView(R.id.list_view);
        this.titleView = (TitleView) findPageView(R.id.title_bar);
        this.backButton = (ImageButton)findPageView(R.id.backBtn);
        backButton.setOnClickListener(this);

        this.emptyView = findPageView(R.id.empty_view);
        this.hintText = (TextView) findPageView(R.id.hintText);
        this.hintText.setTextColor(getResources().getColor(com.velvito.android.lw.R.color.theme_lw_nav_select));
        // Tapping the hint runs loadAppList again.
        this.hintText.setOnClickListener(new AppListRetryListener(this));
        AppUpdatePage.underlineText(this.hintText);
        this.configManager = (ConfigManager) getPageContext().getSystemService("configure_manager");
        this.downloadManager = this.configManager.getDownloadManager();
        this.adapter = new AppListAdapter2(this);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(this);
        // Must run after titleView is found, because it sets the title, and before the cache file
        // name is built, because that name uses topicId.
        this.readIntentExtras();
        this.cacheDir = new File(AppStoreListPage.DATA_DIR);
        if (!this.cacheDir.exists())
        {
            this.cacheDir.mkdirs();
        }
        this.cachePath = this.cacheDir + File.separator;
        // The formatted date becomes part of the cache file name, so the name changes from one day
        // to the next.
        this.dateFormat = new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5");
        this.date = new Date(System.currentTimeMillis());
        final String format = this.dateFormat.format(this.date);
        final String s = format + "specialItem" + this.topicId;
        // The cache name joins the date, "specialItem" and the topic id, passed through
        // Base64Utils.legacyDecodeUrlSafe, with ".json" appended.
        this.jsonFile = new File(this.cachePath + Base64Utils.legacyDecodeUrlSafe(s) + ".json");
        this.packageManager = getApplication().getPackageManager();
        this.installedPackages = this.packageManager.getInstalledPackages(0);
        PackageEventNotifier.getInstance().addListener(this);
        try
        {
            // If getting the cache fails, appInfoLoader stays null and the icon listener is not
            // registered.
            this.appInfoLoader = StoreIconCache.getInstance(getApplication());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        if (this.appInfoLoader != null)
        {
            this.appInfoLoader.addListener(this);
        }
        // Set before loadAppList, which passes this context to the network check.
        this.context = this.getApplication();
        this.loadAppList();
        // From SDK 19 the content root is padded by the status bar height at the top and, when
        // ViewUtils says so, by the navigation bar height at the bottom, with no side padding.
        if (Build.VERSION.SDK_INT >= 19) {
            final int statusBarHeight = ViewUtils.getStatusBarHeight();
            final boolean needFitNavigationBar = ViewUtils.needFitNavigationBar();
            final int sidePadding = 0;
            int navigationBarHeight;
            if (needFitNavigationBar) {
                navigationBarHeight = ViewUtils.getNavigationBarHeight();
            }
            else {
                navigationBarHeight = 0;
            }
            this.getContentRoot().setPadding(sidePadding, statusBarHeight, sidePadding, navigationBarHeight);
        }
    }
    
    private void readIntentExtras() {
        final Intent intent = this.getPageIntent();
        if (intent != null) {
            final Bundle extras = intent.getExtras();
            this.topicId = extras.getString("id");
            this.topicTitle = extras.getString("title");
            this.titleView.setTitle(this.topicTitle);
        }
    }
    
    final void loadAppList()
    {
        if (NetworkUtils.isNetworkAvailable(this.context))
        {
            this.showListState();
            this.showLoading();
            // The task gets a random value from 0 to 99 and the per-day cache file; its result
            // comes back to handleMessage through handlerRef.
            final DownAppInfoTask task = new DownAppInfoTask("TopicAppList", "", this.handlerRef, new Random().nextInt(100), this.jsonFile);
            task.setTopicId(this.topicId, "TopicAppList");
            TaskExecutor.getInstance().execute(task);
        }
        else
        {
            // Without a network no task is started and only the retry hint is shown.
            this.showEmptyState();
        }
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        if (this.adapter != null) {
            // Rebinds the visible rows so their download and install states reflect changes made
            // while the page was paused.
            this.adapter.notifyDataSetChanged();
        }
    }
    
    @Override
    public void onVisibilityChanged(final boolean visible) {
        super.onVisibilityChanged(visible);
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (this.appInfoLoader != null) {
            this.appInfoLoader.removeListener(this);
        }
        PackageEventNotifier.getInstance().removeListener(this);
    }
    
    @Override
    public void handleMessage(final Message message)
    {
        switch (message.what)
        {
            // app list of the topic loaded
            case 1879114003:
            {
                // Status 200 replaces the list with the task's result; any other status is only
                // logged and the previous list stays.
                if (message.arg1 == 200)
                {
                    this.appInfos = (ArrayList<AppInfo>)message.obj;
                    this.adapter.notifyDataSetChanged();
                }
                else
                {
                    IconLog.debug("---------", "msg.arg1     =   " + message.arg1);
                }
                break;
            }
            default:
            {
                IconLog.debug("------", "AppStoreListPage_handleMessage _ default");
                break;
            }
        }
        // The loading indicator is hidden for every message, including unknown codes.
        this.hideLoading();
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
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        // The position is used directly as an index into appInfos.
        final AppInfo appInfo = this.appInfos.get(position);
        final Intent intent = new Intent(this, AppDetailPage.class);
        final Bundle bundle = new Bundle();
        bundle.putString("appName", appInfo.getName());
        // Icons and screenshots are passed to AppDetailPage as their JSON string forms.
        bundle.putString("appIcon", appInfo.getIcons().toString());
        bundle.putString("appPn", appInfo.getPn());
        bundle.putInt("appVersionCode", appInfo.getVersionCode());
        bundle.putLong("appSize", appInfo.getSize());
        bundle.putString("appDesc", appInfo.getDesc());
        bundle.putInt("appDownNum", appInfo.getDlCount());
        bundle.putInt("appRate", appInfo.getRate());
        bundle.putString("appScreenshots", appInfo.getScreenshots().toString());
        bundle.putString("appDescOne", appInfo.getSynopsis());
        intent.putExtras(bundle);
        this.startPage(intent, true);
    }
    
    @Override
    public void onPackageAdded(final String pkg) {
        // Reloads the package list and rebinds the rows so that an app just installed is shown
        // with the open text.
        this.installedPackages = this.packageManager.getInstalledPackages(0);
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }
    
    @Override
    public void onPackageRemoved(final String pkg, final boolean remove) {
    }
    
    @Override
    public void onComponentsChanged(final String pkg, final String[] components) {
    }
    
    @Override
    public void onPackageReplaced(final String pkg) {
    }
    
    @Override
    public void onEntryLoaded(final String key, final Drawable imageDrawable)
    {
        // Icon cache callback: sets the loaded drawable on the ImageView registered for that key,
        // if there is one.
        final ImageView imageView = this.imageViews.get(key);
        if (imageView != null) {
            imageView.setImageDrawable(imageDrawable);
        }
    }
    
    @Override
    public void onClick(final View view) {
        // Back button handler; closes the page with result 1.
        this.closePage(1);
    }
}
