/*
 * Shows the apps that have updates. onCreatePage inflates the page, wires the retry view, list and
 * adapter, registers for package events and starts loadInstalledApps. That method shows the error
 * view when offline, or else runs AppUpdateCheckTask, whose reply comes back through the
 * main-looper handler to handleMessage. A 200 reply replaces appList, refreshes the adapter and
 * reports the count to the page listener. A package added while the page is away sets needsReload,
 * so the next resume reloads. The static helpers build the download request string and test
 * installed versions for the store rows.
 */
package app.download;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velvito.android.theme.bean.AppInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppUpdatePage extends PageDelegate
                           implements AdapterView.OnItemClickListener, PackageListener, MessageCallback {

    private ListView listView;
    private AppUpdateAdapter adapter;
    private PageChangeListener pageChangeListener;
    private MessageDispatcher handler;
    private ConfigManager configService;
    private TextView errorView;
    private TextView emptyView;
    private View loadingView;
    /**
     * Set when a package is added; onResumePage consumes it to reload.
     */
    private boolean needsReload;
    PackageManager packageManager;
    List<AppInfo> appList;
    /**
     * Read once in onCreatePage and not refreshed by later reloads.
     */
    List<PackageInfo> installedPackages;
    DownloadManagerClient configManager;

    public AppUpdatePage(BaseStoreActivity storeActivity, ViewGroup viewGroup) {
        super(storeActivity, viewGroup);
        this.handler = HandlerFactory.createOnMainLooper(this);
        this.appList = new ArrayList();
    }

    public void setListener(PageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    public void onCreatePage(){
        super.onCreatePage();

        setContentLayout(2130903082); // layout=2130903082
        this.packageManager = getApplication().getPackageManager();
        this.loadingView = findView(R.id.app_update_wait_bar);
        this.errorView = (TextView) findView(R.id.app_store_open_network);
        this.emptyView = (TextView) findView(R.id.search_all_new);
        this.errorView.setTextColor(getResources().getColor(R.color.text_underline_color));
        // Tapping the underlined error text retries loadInstalledApps.
        this.errorView.setOnClickListener(new RetryClickListener2(this));
        underlineText(this.errorView);
        this.listView = (ListView) findView(R.id.app_update_listview);
        this.listView.setOnItemClickListener(this);
        // The configure_manager system service supplies the download manager client.
        this.configService = (ConfigManager)
            getContext().getSystemService("configure_manager");
        this.configManager = this.configService.getDownloadManager();
        this.adapter = new AppUpdateAdapter(this);
        this.listView.setAdapter(this.adapter);
        // Registered here and removed again in onStopPage.
        PackageEventNotifier.getInstance().addListener(this);
        this.installedPackages = this.packageManager.getInstalledPackages(0);
        loadInstalledApps();
    }

    public static void underlineText(TextView textView) {
        Paint paint = textView.getPaint();
        // setFlags replaces any existing flags.
        paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        paint.setAntiAlias(true);
    }

    public void showError() {
        this.errorView.setVisibility(View.VISIBLE);
        this.listView.setVisibility(View.GONE);
        this.loadingView.setVisibility(View.GONE);
    }

    public void showList() {
        this.errorView.setVisibility(View.GONE);
        this.listView.setVisibility(View.VISIBLE);
        this.loadingView.setVisibility(View.GONE);
    }

    public final void showLoading() {
        this.loadingView.setVisibility(View.VISIBLE);
    }

    public final void hideLoading() {
        this.loadingView.setVisibility(View.GONE);
    }

    final void loadInstalledApps() {
        // Without a network, the error view replaces the list and no task runs. Otherwise the list
        // and spinner show while AppUpdateCheckTask runs on the shared executor with this page's
        // handler.
        if(NetworkUtils.isNetworkAvailable(this.getContext())) {
            this.showList();
            this.showLoading();
            TaskExecutor.getInstance().execute(new AppUpdateCheckTask(this.handler, this.packageManager));
        }
        else {
            this.showError();
        }

    }

    public void onFocusChanged(boolean hasFocus) {
        super.onFocusChanged(hasFocus);
    }

    public void onResumePage() {
        super.onResumePage();
        // A package added since the last visit triggers a full reload. Otherwise the adapter only
        // redraws so that row states refresh.
        if(this.needsReload) {
            this.loadInstalledApps();
            this.needsReload = false;
        }
        else if(this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    public void handleMessage(Message msg) {

        switch(msg.what) {
        case 1879114001: {
            // Only arg1 200 counts as success. msg.obj then replaces appList, and a null or empty
            // list shows the empty view.
            if(msg.arg1 == 200) {
                this.appList = ((ArrayList)msg.obj);
                if(this.appList != null && !this.appList.isEmpty()) {
                    this.emptyView.setVisibility(View.GONE);
                    this.adapter.notifyDataSetChanged();
                }
                else {
                    this.emptyView.setVisibility(View.VISIBLE);
                    this.adapter.notifyDataSetChanged();
                }

                // The count, 0 for a null list, goes to the listener; StoreMainPage appends it to
                // the update tab title.
                this.pageChangeListener.onPageChanged(this.appList == null ? 0 : this.appList.size());
            }
            else {
                this.showError();
                IconLog.debug("---------", "msg.arg1     =   " + msg.arg1);
            }

            break;
        }
        // Any other message code also shows the error view.
        default: {
            this.showError();
            IconLog.debug("------", "AppUpdateListPage__handleMessage _ default");
            break;
        }
        }

        // The spinner is hidden after every message.
        this.hideLoading();
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    public void onPackageAdded(String packageName) {
        // Only additions are tracked; replacements and removals leave the list as it is.
        this.needsReload = true;
    }

    public void onComponentsChanged(String packageName, String[] components) {
    }

    public void onPackageReplaced(String packageName) {
    }

    public void onPackageRemoved(String packageName, boolean removed) {
    }

    public void onStopPage() {
        super.onStopPage();
        PackageEventNotifier.getInstance().removeListener(this);
    }

    public static String buildDownloadRequest(AppInfo appInfo) {
        // Builds mallOpenUrl with action DownloadApp, the aid key and a data JSON {"pn": package,
        // "type": 1}. AppItemHolder5 passes this string as the request key to every download call
        // for an app.
        UrlBuilder urlBuilder = new UrlBuilder(ConfigManager.mallOpenUrl);
        urlBuilder.addParam("action", "DownloadApp");
        urlBuilder.addParam("aid", ConfigManager.mallAppKey);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("pn", appInfo.getPn());
        jsonObject.addProperty("type", Integer.valueOf(1));
        urlBuilder.addParam("data", jsonObject.toString());
        return urlBuilder.build();
    }

    public static boolean hasInstalledVersion(String packageName, int versionCode, List<PackageInfo> installedPackages) {
        // Returns true if any installed package whose lowercased name equals packageName has a
        // versionCode at least the given one. For example, installed 12 against requested 10 is
        // true, and 9 against 10 is false. packageName itself is not lowercased, so it matches
        // only when already lower case.
        Iterator iterator = installedPackages.iterator();
        while (iterator.hasNext()) {
            PackageInfo packageInfo = (PackageInfo) iterator.next();
            if (packageInfo.packageName.toLowerCase().equals(packageName) &&
                    packageInfo.versionCode >= versionCode) {
                return true;
            }
        }
        return false;
    }
}
