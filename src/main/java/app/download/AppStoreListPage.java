/*
 * Shows a paged list of store apps of one type, loaded in pages of 20 by a background
 * DownAppInfoTask. The task's result comes back on the main thread through messageHandler into
 * handleMessage. onFinish must run first: it builds the views and adapter, prepares the cache
 * directory, takes an installed-package snapshot, registers listeners and requests page 1.
 * Scrolling to the bottom requests the next page, and handleMessage drops already-installed apps
 * before appending the rest. onStopPage removes the listener registrations made in onFinish.
 */
package app.download;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velvito.android.theme.bean.AppInfo;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppStoreListPage extends PageDelegate implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, PackageListener, CacheListener<String, Drawable>, MessageCallback
{
	public static final String DATA_DIR = Environment.getExternalStorageDirectory() + "/velvito/store/data";
	private MessageDispatcher messageHandler = HandlerFactory.createOnMainLooper(this);
	private AppListAdapter3 adapter;
	List<AppInfo> appList;
	private int type = 2;
	private final int category = 0;
	/**
	 * 1-based page of 20 items. It is incremented before a load and decremented again when that
	 * load fails or returns nothing, so the next scroll retries the same page.
	 */
	private int page = 1;
	private int totalCount = 0;
	private ListView listView;
	private File dataDir;
	private String dataDirPath;
	private SimpleDateFormat dateFormat;
	private Date date;
	private File cacheFile;
	/**
	 * pageReady is re-armed only after the user scrolls away from the bottom, and loading blocks
	 * new requests until handleMessage clears it; together they allow one request per arrival at
	 * the end.
	 */
	private boolean pageReady = true;
	private boolean loading = false;
	List<PackageInfo> installedPackages;
	private PackageManager packageManager;
	DownloadManagerClient config;
	private ConfigManager configureManager;
	StoreIconCache downloadManager;
	Map<String, ImageView> pendingIcons = new HashMap<String, ImageView>();

	private Context context;
	private View loadingView;
	private TextView emptyText;

    public AppStoreListPage(Page2 parent, ViewGroup container,int type) {
        super(parent, container);
        this.type = type;
        appList = new ArrayList<AppInfo>();
        this.context = getApplication();
    }
    
    @Override
    public void onFinish() {
    	super.onFinish();
    	inflateContent(R.layout.layout_app_list);
        listView = (ListView) findView(R.id.app_list);
        loadingView= findView(R.id.loadingView);
        emptyText  = (TextView) findView(R.id.no_apps);
        
        emptyText.setTextColor(getResources().getColor(R.color.bg_04));
        emptyText.setOnClickListener(new RetryClickListener(this));
        AppUpdatePage.underlineText(emptyText);
        
        // The activity must answer this custom service name with a ConfigManager, because the
        // result is cast and used at once.
        configureManager = (ConfigManager) getActivity().getSystemService("configure_manager");
        config = configureManager.getDownloadManager();
        
        adapter = new AppListAdapter3(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        
        dataDir = new File(DATA_DIR);
		if (!dataDir.exists()) 
		{
			dataDir.mkdirs();
		}
		dataDirPath = dataDir + File.separator;
		dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
		date = new Date(System.currentTimeMillis());
		// The cache name is the formatted date followed by type and page, e.g. type 2 on page 1
		// appends 21, so the name changes each day.
		String cacheFileName = dateFormat.format(date) + type+page;
		cacheFile = new File(dataDirPath + Base64Utils.legacyDecodeUrlSafe(cacheFileName) + ".json");
		
		packageManager = getApplication().getPackageManager();
		installedPackages = packageManager.getInstalledPackages(0);
		PackageEventNotifier.getInstance().addListener(this);
        try {
        	downloadManager = StoreIconCache.getInstance(getApplication());
        } catch (Exception e) {
        	e.printStackTrace();
        }
        if (downloadManager != null) 
    	{
        	downloadManager.addListener(this);
		}
        loadAppList();
    }
    
	final void loadAppList() 
	{
		// Without a network only the error text is shown; tapping it runs this method again
		// through RetryClickListener.
		if (NetworkUtils.isNetworkAvailable(context)) {
			showListView();
			showLoadingView();
			// The task reports back to messageHandler, so the loading view is hidden and paging
			// state settled only in handleMessage.
			TaskExecutor.getInstance().execute(new DownAppInfoTask("CategoryAppList", buildRequestJson(), messageHandler, type,cacheFile));
		} else {
			showErrorView();
		}
	}
	
	private String buildRequestJson() 
	{
		JsonObject param = new JsonObject();
		param.addProperty("category", category);
		param.addProperty("type", type);
		// Offset of the first item: page 3 gives (3 - 1) * 20 = 40.
		param.addProperty("start", (page - 1) * 20);
		return param.toString();
	}
    
    @Override
    public void onResumePage() {
    	super.onResumePage();
    	if (adapter != null) 
    	{
			adapter.notifyDataSetChanged();
		}
    }
    @Override
    public void onFocusChanged(boolean hasFocus) {
    	super.onFocusChanged(hasFocus);
    }
    @Override
    public void onPausePage() {
    	super.onPausePage();
    }
    
    @Override
    public void onStopPage() {
    	super.onStopPage();
    	if (downloadManager != null) 
    	{
    		downloadManager.removeListener(this);
		}
    	PackageEventNotifier.getInstance().removeListener(this);
    }
    
    @Override
    public void handleMessage(Message msg) 
    {
        switch (msg.what) {
        case 1879113996:
            // arg1 of 200 marks a successful load, with the page's apps in obj and the server
            // total in arg2.
            if (msg.arg1 == 200) {
                @SuppressWarnings("unchecked")
                List<AppInfo> pageApps = (ArrayList<AppInfo>) msg.obj;
                // An empty or missing page rolls page back and clears loading; the break still
                // reaches hideLoadingView after the switch.
                if (pageApps == null || pageApps.isEmpty()) {
                    this.page--;
                    this.loading = false;
                    break;
                }
                // Walks backwards so removing an installed app does not shift the items still to
                // be checked.
                for (int i = pageApps.size() - 1; i >= 0; i--) {
                    AppInfo item = pageApps.get(i);
                    if (AppUpdatePage.hasInstalledVersion(item.getPn(), item.getVersionCode(), installedPackages)) {
                        pageApps.remove(item);
                    }
                }
                // Page 1 replaces the list, so a reload does not duplicate rows; later pages
                // append.
                if (page == 1) {
                    this.appList.clear();
                }
                this.appList.addAll(pageApps);
                totalCount = msg.arg2;
                adapter.notifyDataSetChanged();
            } else {
            	// Any other status rolls page back so the next scroll requests the same page
            	// again.
            	page--;
            	IconLog.debug("---------", "msg.arg1     =   "+msg.arg1);
            }
            this.loading = false;
            break;
        default:
        	IconLog.debug("------", "AppStoreListPage_handleMessage _ default");
            break;
        }
        hideLoadingView();
    }
    
	public void showErrorView()
	{
		emptyText.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
	}
	public void showListView()
	{
		emptyText.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
	}
	public final void showLoadingView() 
	{
		loadingView.setVisibility(View.VISIBLE);
	}

	public final void hideLoadingView() 
	{
		loadingView.setVisibility(View.GONE);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		// Copies the tapped app's fields into extras for AppDetailPage; icons and screenshots
		// travel as their string form.
		AppInfo appInfo = appList.get(position);
		Intent intent = new Intent(AppStoreListPage.this, AppDetailPage.class);
		Bundle bundle = new Bundle();
		bundle.putString("appName", appInfo.getName());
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
		startPageForResult(intent, true);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) 
	{
		// Re-arms paging once the last row is out of view, e.g. first 0 plus 10 visible with 30
		// items.
		if (firstVisibleItem + visibleItemCount < totalItemCount) 
		{
			pageReady = true;
		}
		// Fires when the last row is visible in a non-empty list, e.g. first 20 plus 10 visible
		// with 30 items gives 30 >= 30.
		if (totalItemCount != 0 && pageReady && (firstVisibleItem + visibleItemCount >= totalItemCount)) 
		{
			// Requests more only while fewer apps are held than the server total and no request is
			// running.
			if (appList.size() < totalCount && !loading) 
			{
				date = new Date(System.currentTimeMillis());
				String cacheFileName = dateFormat.format(date);
				// Page, flags and cache file change before loadAppList, so the task caches under
				// the new page's name with today's date.
				page++;
				pageReady = false;
				loading = true;
				String cacheFile=cacheFileName + type+page;
				this.cacheFile = new File(dataDirPath + Base64Utils.legacyDecodeUrlSafe(cacheFile) + ".json");
				loadAppList();
			}
		}
	}
	
	@Override
	public void onPackageAdded(String pn) 
	{
		// Reloads the installed snapshot so rows are redrawn with current install state.
		installedPackages = packageManager.getInstalledPackages(0);
		if (adapter != null) 
    	{
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onComponentsChanged(String pn, String[] components)
	{}
	@Override
	public void onPackageReplaced(String pn)
	{}
	@Override
	public void onPackageRemoved(String pn, boolean dataRemoved) 
	{}
	
	@Override
	public void onEntryLoaded(String name, Drawable entry) {
		// Sets the loaded drawable only on a view registered under that name in pendingIcons;
		// otherwise the entry is ignored.
		ImageView imageView = pendingIcons.get(name);
		if (imageView != null) 
		{
			imageView.setImageDrawable(entry);
		}
	}
}
