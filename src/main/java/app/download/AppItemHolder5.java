/*
 * Builds and drives one app row in the store list. The constructor inflates the row and finds its
 * views. bind fills in the name, size, description, download count and icon, then picks the button
 * label from the install and download state. onClick starts, deletes or installs a download
 * depending on that label. The holder is the callback of a main-looper handler, so messages posted
 * to it, including the delayed pausing message, reach handleMessage on the UI thread and update
 * the progress view there. The owner page supplies the shared download client, installed-package
 * list, icon map and resources.
 */
package app.download;

import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.velvito.android.download.DownloadTask;
import com.velvito.android.theme.bean.AppInfo;
import com.velvito.android.view.DownAppProgressView;

import java.io.File;

class AppItemHolder5 implements View.OnClickListener, MessageCallback{
    final AppStoreListPage owner;
    private View rootView;
    private ImageView iconView;
    private TextView nameView;
    private TextView sizeView;
    private TextView descView;
    private DownAppProgressView progressView;
    private TextView downloadCountView;
    /**
     * Created on the main looper with this holder as callback, so handleMessage runs on the UI
     * thread and may touch the views.
     */
    private MessageDispatcher handler;
    /**
     * Built around the same handler. bind and onClick attach it to a download, and the completion
     * case in handleMessage detaches it.
     */
    public AppDownloadListener progressListener;

    AppItemHolder5(AppStoreListPage owner) {
        this.owner = owner;
        this.handler = HandlerFactory.createOnMainLooper(this);
        this.progressListener = new AppDownloadListener(this.handler);
        this.rootView = View.inflate(this.owner.getApplication(), 2130903079, null); // layout = 2130903079
        this.iconView = (ImageView) this.rootView.findViewById(R.id.app_icon); // id = 2131558614
        this.nameView = (TextView) this.rootView.findViewById(R.id.app_name);
        this.sizeView = (TextView) this.rootView.findViewById(R.id.app_size);
        this.descView = (TextView) this.rootView.findViewById(R.id.app_desc);
        this.progressView = (DownAppProgressView) this.rootView.findViewById(R.id.app_btn_down); // id = 2131558619
        // The progress view is also the action button. onClick reads its current label and the
        // AppInfo tag that bind sets.
        this.progressView.setOnClickListener(this);
        this.downloadCountView = (TextView) this.rootView.findViewById(R.id.app_ratingbar);
        this.rootView.setTag(this);
    }

    View getRootView() {
        return this.rootView;
    }

    void bind(AppInfo appInfo) {
        // Reset first so that branches which never set progress show an empty bar.
        this.progressView.setProgress(0);
        this.progressView.setTag(appInfo);
        // For the size line below, a 6,000,000-byte app goes 6,000,000/1024 ≈ 5859, then /1024 ≈
        // 5.722, then ×100 and the int cast give 572, and /100 gives "5.72MB".
        this.nameView.setText(appInfo.getName());
        // size in MB, truncated to two decimals
        this.sizeView.setText(new StringBuilder(String.valueOf((int) (((appInfo.getSize() / 1024) / 1024.0f) * 100.0f) / 100.0f)).append(
                "MB").toString());
        this.descView.setText(appInfo.getSynopsis());
        // Count buckets: below 10,000 the count is shown as is, below 100,000,000 it is divided by
        // 10,000, otherwise by 100,000,000, each bucket with its own suffix. Integer division
        // drops the remainder, so 123,456 shows 12 and 250,000,000 shows 2.
        long dlCount = appInfo.getDlCount();
        if (dlCount < 10000) {
            this.downloadCountView.setText(new StringBuilder(String.valueOf(dlCount)).append("\u6b21\u4e0b\u8f7d").toString());
        }else if (dlCount < 100000000) {
            this.downloadCountView.setText(new StringBuilder(String.valueOf((int) (dlCount / 10000))).append("\u4e07\u6b21\u4e0b\u8f7d").toString());
        }else {
            this.downloadCountView.setText(new StringBuilder(String.valueOf((int) (dlCount / 100000000))).append("\u4ebf\u6b21\u4e0b\u8f7d").toString());
        }
        // The first element of the icons data array is the icon key. The iconView is registered
        // under it in the owner's pending map, and any drawable the owner's downloadManager
        // returns for it is shown now.
        JsonArray asJsonArray = appInfo.getIcons().get("data").getAsJsonArray();
        try {
            this.owner.pendingIcons.put(asJsonArray.get(0).getAsString(), this.iconView);
        } catch (Exception e) {
        }
        this.iconView.setImageDrawable((Drawable) this.owner.downloadManager.get(asJsonArray.get(0).getAsString()));

        this.progressView.setDrawBg(true);
        // Branch order decides the label: an installed version that is equal or newer wins, then a
        // true cancel check (which onClick treats as ready to install), then an existing task,
        // then a stored response, else the plain download label.
        if (AppUpdatePage.hasInstalledVersion(appInfo.getPn(), appInfo.getVersionCode(), this.owner.installedPackages)) {
            this.progressView.setText(this.owner.getResources().getString(R.string.app_store_installed));
        }else if (this.owner.config.cancel(AppUpdatePage.buildDownloadRequest(appInfo))) {
            this.progressView.setProgress(100);
            this.progressView.setText(this.owner.getResources().getString(R.string.app_store_install));
        }else if (this.owner.config.exists(AppUpdatePage.buildDownloadRequest(appInfo))) {
            this.progressListener.setAppInfo(appInfo);
            // resume reattaches this holder's listener to the running task.
            this.owner.config.resume(AppUpdatePage.buildDownloadRequest(appInfo), this.progressListener);
            DownloadTask.DownloadResponse response = this.owner.config.getResponse(AppUpdatePage.buildDownloadRequest(appInfo));
            if (response != null) {
                // Percent is downloaded*100/size. For example, 2,500,000 of 10,000,000 bytes gives
                // 25 and "25%". Values at or below 0 are clamped to 0.
                int progress = (int) ((response.getDownloadedSize() * 100) / appInfo.getSize());
                if (progress <= 0) {
                    progress = 0;
                }
                this.progressView.setProgress(progress);
                this.progressView.setText(new StringBuilder(String.valueOf(progress)).append("%").toString());
            }else{
                this.progressView.setText(this.owner.getResources().getString(R.string.app_store_downing));
            }
        }else if (this.owner.config.getResponse(AppUpdatePage.buildDownloadRequest(appInfo)) != null) {
            DownloadTask.DownloadResponse response = this.owner.config.getResponse(AppUpdatePage.buildDownloadRequest(appInfo));
            if (response != null) {
                int progress = (int) ((response.getDownloadedSize() * 100) / appInfo.getSize());
                if (progress <= 0) {
                    progress = 0;
                }
                this.progressView.setProgress(progress);
            }
            this.progressView.setText(this.owner.getResources().getString(R.string.app_store_paused));
        }else{
            this.progressView.setText(this.owner.getResources().getString(R.string.app_store_down));
        }
    }

    public void onClick(View view) {
        // Clicks are ignored while the label reads installed or pausing.
        if (!(this.owner.getResources().getString(R.string.app_store_installed).equals(this.progressView.getText().toString()) ||
            this.owner.getResources().getString(R.string.app_store_pausing).equals(this.progressView.getText().toString()))) {
            // The tag is the AppInfo that bind set. A view without a tag does nothing.
            AppInfo appInfo = (AppInfo) view.getTag();
            if (appInfo != null) {
                if (this.owner.config.cancel(AppUpdatePage.buildDownloadRequest(appInfo))) {
                    // Installs the file at the path recorded in the stored response for this
                    // request.
                    IntentUtils.installApk(new File(this.owner.config.getResponse(AppUpdatePage.buildDownloadRequest(appInfo)).getFilePath()), this.owner.getContext());
                }else if (this.owner.config.exists(AppUpdatePage.buildDownloadRequest(appInfo))) {
                    // Deletes the task, then 800 ms later posts the code that handleMessage turns
                    // into the pausing label.
                    this.owner.config.delete(AppUpdatePage.buildDownloadRequest(appInfo));
                    this.handler.sendEmptyMessageDelayed(1193046, 800);
                }else{
                    this.progressListener.setAppInfo(appInfo);
                    // Starts a new download with the request string as URL and this holder's
                    // listener, logs the package name, and shows the downloading label at once.
                    this.owner.config.download(new DownloadRequestBuilder().setUrl(AppUpdatePage.buildDownloadRequest(appInfo)).build(), this.progressListener);
                    UmengAnalytics.onEventWithLabel(this.owner.getContext(), "store_down_app_click", appInfo.getPn());
                    this.progressView.setText(this.owner.getResources().getString(R.string.app_store_downing));
                }
            }
        }
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            case 1193046:
                // After the delay, the pausing label is shown unless the row already reads paused.
                if (!this.owner.getResources().getString(R.string.app_store_paused).equals(this.progressView.getText().toString())) {
                    this.progressView.setText(this.owner.getResources().getString(R.string.app_store_pausing));
                    break;
                }
                break;
            case 1879114004:
                // arg1 carries the percent.
                this.progressView.setProgress(message.arg1);
                this.progressView.setText(new StringBuilder(String.valueOf(message.arg1)).append("%").toString());
                break;
            case 1879114005:
                this.progressView.setProgress(100);
                this.progressView.setText(this.owner.getResources().getString(R.string.app_store_install));
                // The listener is detached before installing. message.obj, as a string, is the key
                // of the stored response whose file path gets installed.
                this.owner.config.removeListener(this.progressListener);
                IntentUtils.installApk(new File(this.owner.config.getResponse(message.obj.toString()).getFilePath()), this.owner.getContext());
                break;
            // This code and the next both set the paused label.
            case 1879114006:
                this.progressView.setText(this.owner.getResources().getString(R.string.app_store_paused));
                break;
            case 1879114007:
                this.progressView.setText(this.owner.getResources().getString(R.string.app_store_paused));
                break;
        }
    }
}
