/*
 * Drives one row of the app-update list: it inflates the row, fills it from an AppInfo, and uses
 * the progress view as both button and status label. Messages from its AppDownloadListener, and a
 * delayed one it sends itself, come back through its own dispatcher into handleMessage, which
 * updates that label. The label text doubles as state and is compared with string resources in
 * onClick and handleMessage. configManager's cancel, exists and getResponse are checked in that
 * order to choose what the row shows and what a click does.
 */
package app.download;

import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvito.android.download.DownloadTask.DownloadResponse;
import com.velvito.android.theme.bean.AppInfo;
import com.velvito.android.view.DownAppProgressView;

import java.io.File;

class AppUpdateViewHolder implements View.OnClickListener, MessageCallback{

    final AppUpdatePage page;
    private MessageDispatcher handler;
    /**
     * Created with this holder's dispatcher, so its progress and finish messages arrive in
     * handleMessage below.
     */
    public AppDownloadListener downloadListener;

    private View rootView;
    private ImageView iconView;
    private TextView nameView;
    private TextView versionView;
    private TextView sizeView;
    private TextView descView;
    private DownAppProgressView progressView;

    AppUpdateViewHolder(AppUpdatePage page) {
        this.page = page;
        this.handler = HandlerFactory.createOnMainLooper(this);
        this.downloadListener = new AppDownloadListener(handler);

        rootView = View.inflate(page.getApplication(), R.layout.download_app_update_item, null);
        iconView = (ImageView) rootView.findViewById(R.id.app_icon);
        nameView = (TextView) rootView.findViewById(R.id.app_name);
        sizeView = (TextView) rootView.findViewById(R.id.app_size);
        descView = (TextView) rootView.findViewById(R.id.app_dec);
        versionView = (TextView) rootView.findViewById(R.id.app_version);
        progressView = (DownAppProgressView) rootView.findViewById(R.id.app_progress);
        progressView.setOnClickListener(this);
        // The tag lets code that holds only the row view reach this holder.
        rootView.setTag(this);
    }

    View getRootView() {
        return rootView;
    }

    void bindAppInfo(final AppInfo info) {
        // onClick reads the AppInfo back from this tag.
        progressView.setTag(info);
        progressView.setProgress(0);
        nameView.setText(info.getName());
        // Converts bytes to MB, truncated to two decimals. For example, 1,500,000 bytes gives 1464
        // KB by integer division, then 1.4296875 MB, then 142 after the int cast, and shows
        // "1.42MB".
        sizeView.setText((int) (info.getSize() / 1024L / 1024.0f * 100.0f) / 100.0f + "MB");
       // A failure while parsing the changelog is only logged, and the description is left unset.
       try{
            Spanned dec = Html.fromHtml(info.getChangelog());
           descView.setText(dec);
        }catch (Exception e){
            IconLog.debug("---------","   e  ::: ===  AppUpdatePage " + e.getMessage());
        }

        // Adds a "v" prefix unless the name already contains a V or v anywhere: "2.1" becomes
        // "v2.1", while "V2.1" stays as is.
        String versionName = info.getVersionName().contains("V") || info.getVersionName().contains("v") ? info.getVersionName() : "v" + info.getVersionName();
        versionView.setText(versionName);
        iconView.setImageDrawable(loadAppIcon(info.getPn()));
        progressView.setDrawBg(true);
        // A true result from cancel is treated here as a finished download, shown full with the
        // install label.
        if (page.configManager.cancel(AppUpdatePage.buildDownloadRequest(info))) {
            progressView.setProgress(100);
            progressView.setText(page.getResources().getString(R.string.install));
        } else if(page.configManager.exists(AppUpdatePage.buildDownloadRequest(info))) {
            // The fallback size is set before resume so the listener can compute percentages when
            // the response has no total.
            downloadListener.setAppInfo(info);
            page.configManager.resume(AppUpdatePage.buildDownloadRequest(info), downloadListener);
            DownloadResponse mapper = page.configManager.getResponse(AppUpdatePage.buildDownloadRequest(info));
            if (mapper != null) {
                // Percent comes from the bytes already downloaded. For example, 3,000,000 of an
                // info size of 12,000,000 gives 25. A size of 0 gives 0, and the next line clamps
                // negatives to 0.
                int percent = info.getSize() > 0 ? (int) (mapper.getDownloadedSize() * 100 / info.getSize()) : 0;
                percent = percent > 0 ? percent : 0;
                progressView.setProgress(percent);
                progressView.setText(percent + "%");
            } else {
                progressView.setText(page.getResources().getString(R.string.wait));
            }
        } else if (page.configManager.getResponse(AppUpdatePage.buildDownloadRequest(info)) != null){ //已经下载暂停
            DownloadResponse mapper = page.configManager.getResponse(AppUpdatePage.buildDownloadRequest(info));
            if (mapper!= null){
                int percent = info.getSize() > 0 ? (int) (mapper.getDownloadedSize() * 100 / info.getSize()) : 0;
                percent = percent > 0 ? percent : 0;
                progressView.setProgress(percent);
            }
            progressView.setText(page.getResources().getString(R.string.download_pause));
        } else {
            progressView.setText(page.getResources().getString(R.string.custom_update));
        }
    }

    @Override public void onClick(View v) {
        // Clicks are ignored while the label shows the installed text or the network-error text.
        // The network-error text is set by the 1193046 message after a pause.
        if (page.getResources().getString(R.string.app_store_installed).equals(progressView.getText().toString()) ||
                page.getResources().getString(R.string.download_continue_net_error).equals(progressView.getText().toString())) {
            return;
        }

        AppInfo info = (AppInfo) v.getTag();

        if(info == null) {
            return;
        }
        // 下载完成后 点击安装
        if (page.configManager.cancel(AppUpdatePage.buildDownloadRequest(info))) {
            File installApk = new File(page.configManager.getResponse(AppUpdatePage.buildDownloadRequest(info)).getFilePath());
            IntentUtils.installApk(installApk, page.getContext());

        } else if (page.configManager.exists(AppUpdatePage.buildDownloadRequest(info))) { // 点击 暂停

            // delete serves as the pause action here. The label changes only through a later
            // message: either the pause code from the listener or the delayed check below.
            page.configManager.delete(AppUpdatePage.buildDownloadRequest(info));
            // After 800 ms, handleMessage checks whether the pause label has arrived and, if not,
            // switches to the network-error text.
            handler.sendEmptyMessageDelayed(1193046, 800L);
        } else {
            downloadListener.setAppInfo(info);
            // Starts a fresh download. The label shows the wait text until the first progress
            // message replaces it.
            page.configManager.download(new DownloadRequestBuilder().setUrl(AppUpdatePage.buildDownloadRequest(info)).build(), downloadListener);
            progressView.setText(page.getResources().getString(R.string.wait));
        }

    }

    public Drawable loadAppIcon(String name) {
        // Icons come only from the page's installedPackages. A package not in that list gets a
        // null drawable.
        for (PackageInfo packageInfo : page.installedPackages) {
            if (name.equals(packageInfo.packageName)) {
                return packageInfo.applicationInfo.loadIcon(page.packageManager);
            }
        }
        return null;
    }


    @Override public void handleMessage(Message message) {
        switch (message.what) {
            // 下载进度
            case 1879114004:
                progressView.setProgress(message.arg1);
                progressView.setText(message.arg1 + "%");
                break;
            // 下载完成
            case 1879114005:
                progressView.setProgress(100);
                progressView.setText(page.getResources().getString(R.string.install));
                page.configManager.removeListener(downloadListener);

                // obj is the request URL sent by AppDownloadListener and is used as the key for
                // the stored response.
                if (page.configManager.getResponse(message.obj.toString()) != null) {
                    File installApk = new File(page.configManager.getResponse(message.obj.toString()).getFilePath());
                    IntentUtils.installApk(installApk, page.getContext());
                }
                break;
            case 1879114007:
                progressView.setText(page.getResources().getString(R.string.download_pause));
                break;
            case 1193046:
                // A pause label is left alone. Any other label means no pause confirmation came
                // within 800 ms of the click.
                if (!page.getResources().getString(R.string.download_pause).equals(progressView.getText().toString())) {
                    progressView.setText(page.getResources().getString(R.string.download_continue_net_error));
                }
                break;
            default:
                break;
        }

    }
}
