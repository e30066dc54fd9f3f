/*
 * Builds and drives one row of an app list. The constructor inflates the row and wires the
 * progress button, bindInfo fills the row from an AppInfo and chooses the button state, onClick
 * acts on that state, and handleMessage updates the button from messages delivered on the main
 * looper. The button state comes from the installed packages and the page's download manager. The
 * holder reads shared state from its TopicAppListPage (download manager, icon cache, installed
 * package list, icon-key map) and does not own it. The button's displayed text doubles as state:
 * onClick and handleMessage compare it with string resources to decide what to do.
 */
package app.download;

import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.velvito.android.download.DownloadTask;
import com.velvito.android.lw.R;
import com.velvito.android.theme.bean.AppInfo;
import com.velvito.android.view.DownAppProgressView;

import java.io.File;

class AppItemHolder4 implements View.OnClickListener, MessageCallback
{
    private View itemView;
    private ImageView iconView;
    private TextView nameView;
    private TextView sizeView;
    private TextView descView;
    private DownAppProgressView progressView;
    private TextView downloadCountView;
    /**
     * Dispatcher bound to the main looper that calls back into handleMessage; onClick also uses it
     * to post the delayed message after a delete.
     */
    private MessageDispatcher imageLoaderRef;
    /**
     * Built with the same dispatcher as this holder; setAppInfo is called on it before it is
     * passed to resume or download.
     */
    public AppDownloadListener stateListener;
    final TopicAppListPage page;

    AppItemHolder4(final TopicAppListPage page) {
        this.page = page;
        // The dispatcher is created first because the listener on the next line is constructed
        // with it.
        this.imageLoaderRef = HandlerFactory.createOnMainLooper(this);
        this.stateListener = new AppDownloadListener(this.imageLoaderRef);
        this.itemView = View.inflate(page.getApplication(), R.layout.layout_app_item, null);
        this.iconView = (ImageView)this.itemView.findViewById(R.id.icon_view);
        this.nameView = (TextView)this.itemView.findViewById(R.id.name_view);
        this.sizeView = (TextView)this.itemView.findViewById(R.id.apk_size);
        this.descView = (TextView)this.itemView.findViewById(R.id.resume_view);
        this.progressView = (DownAppProgressView)this.itemView.findViewById(R.id.progress_view);
        // Only taps on the progress button reach onClick; taps elsewhere on the row go to the
        // list's item click handler.
        this.progressView.setOnClickListener(this);
        this.downloadCountView = (TextView)this.itemView.findViewById(R.id.download_counts);
        this.itemView.setTag(this);
    }
    
    View getView() {
        return this.itemView;
    }
    
    void bindInfo(final AppInfo appInfo) {
        // Only some state branches below set a progress value, so it is reset to 0 for the others.
        this.progressView.setProgress(0);
        this.progressView.setTag(appInfo);
        this.nameView.setText(appInfo.getName());
        // Bytes are integer-divided by 1024, then divided by 1024.0f and truncated to two
        // decimals; for example 5,500,000 bytes gives 5371, then 5.2451, then 524 / 100 = 5.24,
        // shown as "5.24MB".
        this.sizeView.setText((int)(appInfo.getSize() / 1024L / 1024.0f * 100.0f) / 100.0f + "MB");
        this.descView.setText(appInfo.getSynopsis());
        final long dlCount = appInfo.getDlCount();
        // Counts below 10,000 are shown as they are, counts below 100,000,000 in units of 10,000,
        // and larger counts in units of 100,000,000, each with its own suffix. Integer division
        // truncates, so 25,000 gives 2 and 150,000,000 gives 1.
        if (dlCount < 10000L) {
            this.downloadCountView.setText(dlCount + "\u6b21\u4e0b\u8f7d");
        }
        else if (dlCount < 100000000L) {
            this.downloadCountView.setText(dlCount / 10000L + "\u4e07\u6b21\u4e0b\u8f7d");
        }
        else {
            this.downloadCountView.setText(dlCount / 100000000L + "\u4ebf\u6b21\u4e0b\u8f7d");
        }
        // The first entry of the icons "data" array is the key for both the icon cache lookup and
        // the page's imageViews map.
        final JsonArray asJsonArray = appInfo.getIcons().get("data").getAsJsonArray();
        try {
            // The key is registered in the map so that page.onEntryLoaded can later set the icon
            // on this ImageView; any exception from the lookup or put is ignored.
            this.page.imageViews.put(asJsonArray.get(0).getAsString(), this.iconView);
        }
        catch (Exception ex) {}
        // Shows whatever the cache returns for the key right now; a drawable loaded later arrives
        // through the page's onEntryLoaded.
        this.iconView.setImageDrawable((Drawable)this.page.appInfoLoader.get(asJsonArray.get(0).getAsString()));
        this.progressView.setDrawBg(true);
        // The branches are checked in order and the first match wins: installed version, then
        // cancel, then exists, then a stored response. Each check builds the request again from
        // appInfo.
        if (AppUpdatePage.hasInstalledVersion(appInfo.getPn(), appInfo.getVersionCode(), this.page.installedPackages)) {
            this.progressView.setText(this.page.getResources().getString(R.string.app_update_open));
        }
        else if (this.page.downloadManager.cancel(AppUpdatePage.buildDownloadRequest(appInfo))) {
            this.progressView.setProgress(100);
            this.progressView.setText(this.page.getResources().getString(R.string.app_update_install));
        }
        else if (this.page.downloadManager.exists(AppUpdatePage.buildDownloadRequest(appInfo))) {
            this.stateListener.setAppInfo(appInfo);
            this.page.downloadManager.resume(AppUpdatePage.buildDownloadRequest(appInfo), this.stateListener);
            final DownloadTask.DownloadResponse response = this.page.downloadManager.getResponse(AppUpdatePage.buildDownloadRequest(appInfo));
            if (response != null) {
                // Percentage of bytes already downloaded; for example 3,000,000 of 12,000,000
                // bytes gives 25. A size of 0 gives 0 and avoids division by zero.
                int progress = appInfo.getSize() > 0 ? (int)(response.getDownloadedSize() * 100L / appInfo.getSize()) : 0;
                if (progress <= 0) {
                    progress = 0;
                }
                this.progressView.setProgress(progress);
                this.progressView.setText(progress + "%");
            }
            else {
                this.progressView.setText(this.page.getResources().getString(R.string.app_update_pausing));
            }
        }
        else if (this.page.downloadManager.getResponse(AppUpdatePage.buildDownloadRequest(appInfo)) != null) {
            final DownloadTask.DownloadResponse response = this.page.downloadManager.getResponse(AppUpdatePage.buildDownloadRequest(appInfo));
            if (response != null) {
                int progress = appInfo.getSize() > 0 ? (int)(response.getDownloadedSize() * 100L / appInfo.getSize()) : 0;
                if (progress <= 0) {
                    progress = 0;
                }
                this.progressView.setProgress(progress);
            }
            this.progressView.setText(this.page.getResources().getString(R.string.app_update_rewake));
        }
        else {
            this.progressView.setText(this.page.getResources().getString(R.string.app_store_down));
        }
    }
    
    @Override
    public void onClick(final View view) {
        // While the button shows the open or make_sure text, taps do nothing.
        if (this.page.getResources().getString(R.string.app_update_open).equals(this.progressView.getText().toString()) || this.page.getResources().getString(R.string.make_sure).equals(this.progressView.getText().toString())) {
            return;
        }
        // The AppInfo was stored as the progress view's tag by bindInfo; without a bound AppInfo
        // nothing happens.
        final AppInfo appInfo = (AppInfo)view.getTag();
        if (appInfo != null) {
            if (this.page.downloadManager.cancel(AppUpdatePage.buildDownloadRequest(appInfo))) {
                // Launches the installer on the file path recorded in the stored response.
                IntentUtils.installApk(new File(this.page.downloadManager.getResponse(AppUpdatePage.buildDownloadRequest(appInfo)).getFilePath()), this.page.getPageContext());
            }
            else if (this.page.downloadManager.exists(AppUpdatePage.buildDownloadRequest(appInfo))) {
                this.page.downloadManager.delete(AppUpdatePage.buildDownloadRequest(appInfo));
                // 800 ms after the delete, case 1193046 in handleMessage switches the text to
                // make_sure unless the text has meanwhile become rewake.
                this.imageLoaderRef.sendEmptyMessageDelayed(1193046, 800L);
            }
            else {
                this.stateListener.setAppInfo(appInfo);
                // Starts a new download with this row's listener, records an analytics event
                // labelled with the package name, and shows the downloading text.
                this.page.downloadManager.download(new DownloadRequestBuilder().setUrl(AppUpdatePage.buildDownloadRequest(appInfo)).build(), this.stateListener);
                UmengAnalytics.onEventWithLabel(this.page.getPageContext(), "store_down_app_click", appInfo.getPn());
                this.progressView.setText(this.page.getResources().getString(R.string.app_update_downloading));
            }
        }
    }
    
    @Override
    public void handleMessage(final Message message) {
        switch (message.what) {
            // delayed follow-up after deleting a running download
            case 1193046: {
                if (!this.page.getResources().getString(R.string.app_update_rewake).equals(this.progressView.getText().toString())) {
                    this.progressView.setText(this.page.getResources().getString(R.string.make_sure));
                    break;
                }
                break;
            }
            // This code and the next both set the rewake text; case 1193046 checks for that text
            // before changing anything.
            case 1879114006: {
                this.progressView.setText(this.page.getResources().getString(R.string.app_update_rewake));
                break;
            }
            case 1879114007: {
                this.progressView.setText(this.page.getResources().getString(R.string.app_update_rewake));
                break;
            }
            // download finished: install the apk
            case 1879114005: {
                this.progressView.setProgress(100);
                this.progressView.setText(this.page.getResources().getString(R.string.app_update_install));
                // Detaches this row's listener from the download manager before the installer is
                // started. The string form of message.obj is the key used to look up the finished
                // response.
                this.page.downloadManager.removeListener(this.stateListener);
                IntentUtils.installApk(new File(this.page.downloadManager.getResponse(message.obj.toString()).getFilePath()), this.page.getPageContext());
                break;
            }
            // download progress in percent
            case 1879114004: {
                // arg1 carries the percentage, which is used for both the bar and the label.
                this.progressView.setProgress(message.arg1);
                this.progressView.setText(message.arg1 + "%");
                break;
            }
        }
    }
}
