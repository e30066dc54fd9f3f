/*
 * Builds one row of the search result list and turns its progress button into the control for that
 * app's download. bind fills the row from an AppInfo and picks the button state by asking the
 * page's download manager in a fixed order: installed, then cancel, then exists, then a stored
 * response, then none. onClick runs the same checks to install, delete or start a download.
 * Progress reaches handleMessage as messages on this holder's dispatcher, which is handed to an
 * AppDownloadListener. The holder reads shared state straight from the parent page: the installed
 * package list, the icon cache, the icon view map and the download manager.
 */
package app.download;

import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.velvito.android.download.DownloadTask.DownloadResponse;
import com.velvito.android.theme.bean.AppInfo;
import com.velvito.android.view.DownAppProgressView;

import java.io.File;

class AppItemHolder3 implements View.OnClickListener, MessageCallback {
    private View itemView;
    private ImageView iconView;
    private TextView nameView;
    private TextView sizeView;
    private TextView descView;
    private TextView downloadCountView;
    private DownAppProgressView progressView;
    /**
     * This one listener instance is passed to resume and download, and is removed again when the
     * completion message arrives.
     */
    public AppDownloadListener appStatusHelper;
    final AppSearchPage parentPage;
    private MessageDispatcher handler;

    AppItemHolder3(AppSearchPage parent) {
        parentPage = parent;
        // The dispatcher is created with this holder as its callback, so messages sent to it reach
        // handleMessage. That includes the delayed message queued by onClick.
        handler = HandlerFactory.createOnMainLooper(this);
        appStatusHelper = new AppDownloadListener(handler);
        // The row is inflated without a parent. The list adopts the returned view through
        // SearchResultAdapter.getView.
        itemView = View.inflate(parentPage.getApplication(), R.layout.item_search_list, null);

        iconView = (ImageView) itemView.findViewById(R.id.icon);
        nameView = (TextView) itemView.findViewById(R.id.name);
        sizeView = (TextView) itemView.findViewById(R.id.size);
        descView = (TextView) itemView.findViewById(R.id.desc);
        downloadCountView = (TextView) itemView.findViewById(R.id.download_count);
        progressView = (DownAppProgressView) itemView.findViewById(R.id.dapp_view);
        // Only the progress button is clickable here. Taps on the rest of the row go to the page's
        // onItemClick.
        progressView.setOnClickListener(this);

        itemView.setTag(this);
    }

    View getView() {
        return this.itemView;
    }

    void bind(AppInfo info) {
        // onClick reads the AppInfo back from this tag, so bind must run before the button can
        // act.
        progressView.setTag(info);
        // The bar is reset to 0. Only the cancel branch and the exists branch below set a higher
        // value.
        progressView.setProgress(0);
        nameView.setText(info.getName());
        // The size is divided by 1024 in integer arithmetic first, then by 1024f. It is then cut,
        // not rounded, to two decimals. For example, 5,000,000 bytes gives 4882, then 4.7676, then
        // 476, shown as "4.76MB".
        float size = info.getSize() / 1024 / 1024f;
        int curSize = (int) (size * 100);
        sizeView.setText((curSize / 100f) + "MB");
        descView.setText(info.getSynopsis());
        long count = info.getDlCount();
        // Counts under 10,000 are shown as they are. Counts under 10^8 are shown in units of ten
        // thousand, truncated, so 123,456 shows as 12. Larger counts are shown in units of 10^8.
        if (count < 10000) {
            downloadCountView.setText(count + "次下载");
        } else if (count < 100000000) {
            downloadCountView.setText((int) (count / 10000) + "万次下载");
        } else {
            downloadCountView.setText((int) (count / 100000000) + "亿次下载");
        }
        // The first entry of the icons' "data" array is used as the cache key, both for the map
        // below and for the cache lookup.
        JsonArray array = info.getIcons().get("data").getAsJsonArray();
        try {
            // The view is registered under its icon key so that the page's onEntryLoaded can set
            // the drawable when the cache finishes loading it. Any exception from put is ignored.
            parentPage.iconViews.put(array.get(0).getAsString(), iconView);
        } catch (Exception e) {
        }
        // Whatever the cache holds right now is shown. A later load reaches the view through the
        // map entry above.
        Drawable icon = (Drawable) parentPage.dataManager.get(array.get(0).getAsString());
        iconView.setImageDrawable(icon);


        progressView.setDrawBg(true);
        // Branch order decides the label. An installed matching version wins even if a download
        // record also exists. The file-ready case, where cancel is true, is checked before the
        // in-progress case, where exists is true.
        if (AppUpdatePage.hasInstalledVersion(info.getPn(), info.getVersionCode(), parentPage.installedPackages)) {
            progressView.setText(parentPage.getResources().getString(R.string.button_install_done));
        } else if (parentPage.appConfig.cancel(AppUpdatePage.buildDownloadRequest(info))) {
            progressView.setProgress(100);
            progressView.setText(parentPage.getResources().getString(R.string.button_install));
        } else if (parentPage.appConfig.exists(AppUpdatePage.buildDownloadRequest(info))) {
            // The app is set on the listener before resume hands the listener over, so the
            // listener's progress messages carry this app.
            appStatusHelper.setAppInfo(info);
            parentPage.appConfig.resume(AppUpdatePage.buildDownloadRequest(info), appStatusHelper);
            DownloadResponse response = parentPage.appConfig.getResponse(AppUpdatePage.buildDownloadRequest(info));
            if (response != null) {
                // The percent is response.b() times 100 over the app size. For example, b() of
                // 2,500,000 with a size of 10,000,000 gives 25. A size of 0 or less gives 0 and
                // avoids dividing by zero. Negative results are clamped to 0 on the next line.
                int percent = info.getSize() > 0 ? (int) (response.b() * 100 / info.getSize()) : 0;
                percent = percent <= 0 ? 0 : percent;
                progressView.setProgress(percent);
                progressView.setText(percent + "%");
            } else {
                progressView.setText(parentPage.getResources().getString(R.string.progress_running));
            }
        } else if (parentPage.appConfig.getResponse(AppUpdatePage.buildDownloadRequest(info)) != null) {
            DownloadResponse response = parentPage.appConfig.getResponse(AppUpdatePage.buildDownloadRequest(info));
            if (response != null) {
                int percent = info.getSize() > 0 ? (int) (response.b() * 100 / info.getSize()) : 0;
                percent = percent <= 0 ? 0 : percent;
                progressView.setProgress(percent);
            }
            progressView.setText(parentPage.getResources().getString(R.string.button_retry));
        } else {
            progressView.setText(parentPage.getResources().getString(R.string.button_download));
        }
    }

    @Override
    public void onClick(View v) {
        // The label text is the row's state. Clicks are ignored once the label reads install-done
        // or launch-done.
        if (!parentPage.getResources().getString(R.string.button_install_done).equals(progressView.getText().toString()) &&
                !parentPage.getResources().getString(R.string.button_launch_done).equals(progressView.getText().toString())) {
            // v is the progress button, whose tag bind set to the row's AppInfo.
            AppInfo info = (AppInfo) v.getTag();
            if (info == null)
                return;
            // Same branch order as bind. When cancel is true the file at getFilePath() is installed. When
            // exists is true the download is deleted. Otherwise a new download starts.
            if (parentPage.appConfig.cancel(AppUpdatePage.buildDownloadRequest(info))) {
                IntentUtils.installApk(new File(parentPage.appConfig.getResponse(AppUpdatePage.buildDownloadRequest(info)).getFilePath()), parentPage.getActivity());
            } else if (parentPage.appConfig.exists(AppUpdatePage.buildDownloadRequest(info))) {
                parentPage.appConfig.delete(AppUpdatePage.buildDownloadRequest(info));
                // After 800 ms the first case of handleMessage switches the label to launch-done,
                // unless the label has become retry by then.
                handler.sendEmptyMessageDelayed(1193046, 800);
            } else {
                appStatusHelper.setAppInfo(info);
                // The app is set on the listener before download starts, as in bind's resume
                // branch.
                parentPage.appConfig.download(new DownloadRequestBuilder().setUrl(AppUpdatePage.buildDownloadRequest(info)).build(), appStatusHelper);
                // Records an analytics event labelled with the package name.
                UmengAnalytics.onEventWithLabel(parentPage.getActivity(), "store_down_app_click", info.getPn());
                // The running label is shown right away, before any progress message arrives.
                progressView.setText(parentPage.getResources().getString(R.string.progress_running));
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // This is the delayed message from onClick's delete branch. A retry label already on
            // screen is kept.
            case 1193046:
                if (!parentPage.getResources().getString(R.string.button_retry).equals(progressView.getText().toString()))
                    progressView.setText(parentPage.getResources().getString(R.string.button_launch_done));
                break;
            case 1879114004:
                // arg1 carries the percent and is used unchanged for both the bar and the text.
                progressView.setProgress(msg.arg1);
                progressView.setText(msg.arg1 + "%");
                break;
            case 1879114005:
                progressView.setProgress(100);
                progressView.setText(parentPage.getResources().getString(R.string.button_install));
                // The listener is removed before installing, so no further messages from this
                // download reach the holder.
                parentPage.appConfig.removeListener(appStatusHelper);
                // msg.obj's string form is the key used to look up the response whose file is
                // installed.
                IntentUtils.installApk(new File(parentPage.appConfig.getResponse(msg.obj.toString()).getFilePath()), parentPage.getActivity());
                break;
            case 1879114007:
                // Sets the same retry label that bind shows when a response is stored but exists
                // is false.
                progressView.setText(parentPage.getResources().getString(R.string.button_retry));
                break;
        }
    }
}
