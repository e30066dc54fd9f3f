/*
 * Builds and binds one topic row: a banner, an app-count link and up to three app slots, each with
 * an icon, name, size, download count and download button. Each holder owns a main-looper
 * messageHandler and an AppDownloadListener, so download events for this row return to its own
 * handleMessage. bindAppInfo reads the host's download manager and installed snapshot to choose
 * each button's label, and stores the AppInfo as the button's tag. onClick and handleMessage later
 * match events to slots through those tags. Taps on the banner or count open the topic, taps on a
 * slot open the app detail, and taps on a button start, pause or install.
 */
package app.download;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.velvito.android.download.DownloadTask;
import com.velvito.android.theme.bean.AppInfo;
import com.velvito.android.theme.bean.TopicItemInfo;
import com.velvito.android.view.DownAppProgressView;

import java.io.File;

class TopicItemViewHolder implements View.OnClickListener, MessageCallback {

    /**
     * Page supplying the icon map and loader, installed snapshot, download manager and resources.
     */
    final TopicListPage host;
    /**
     * Shared by all three slots; setAppInfo is called before each resume or download, so it refers
     * to the last app started from this row.
     */
    public AppDownloadListener downloadListener;
    private View itemView;
    private ImageView topicImage;
    private TextView countView;
    private RelativeLayout app1Container;
    private ImageView app1Icon;
    private TextView app1Name;
    private TextView app1Size;
    private DownAppProgressView app1Progress;
    private TextView app1Downloads;
    private RelativeLayout app2Container;
    private ImageView app2Icon;
    private TextView app2Name;
    private TextView app2Size;
    private DownAppProgressView app2Progress;
    private TextView app2Downloads;
    private RelativeLayout app3Container;
    private ImageView app3Icon;
    private TextView app3Name;
    private TextView app3Size;
    private DownAppProgressView app3Progress;
    private TextView app3Downloads;

    /**
     * Main-looper handler that delivers this row's download messages, plus the delayed pause
     * message, to handleMessage.
     */
    private MessageDispatcher messageHandler;

    TopicItemViewHolder(TopicListPage host) {
        this.host = host;
        messageHandler = HandlerFactory.createOnMainLooper(this);
        downloadListener = new AppDownloadListener(messageHandler);
        // Inflated without a parent; the list attaches it when the adapter returns it from
        // getView.
        itemView = View.inflate(host.getApplication(), R.layout.list_item_homepage_topic, null);
        topicImage = (ImageView) itemView.findViewById(R.id.topic_image);
        topicImage.setOnClickListener(this);

        countView = (TextView) itemView.findViewById(R.id.app_count);
        app1Container = (RelativeLayout) itemView.findViewById(R.id.app_container1);
        app1Icon = (ImageView) itemView.findViewById(R.id.app_icon1);
        app1Name = (TextView) itemView.findViewById(R.id.app_name1);
        app1Size = (TextView) itemView.findViewById(R.id.app_size1);
        app1Progress = (DownAppProgressView) itemView.findViewById(R.id.down1);
        // The button and container of each slot share this listener; onClick tells them apart by
        // view id.
        app1Progress.setOnClickListener(this);
        app1Container.setOnClickListener(this);
        app1Downloads = (TextView) itemView.findViewById(R.id.app_downloads1);

        app2Container = (RelativeLayout) itemView.findViewById(R.id.app_container2);
        app2Icon = (ImageView) itemView.findViewById(R.id.app_icon2);
        app2Name = (TextView) itemView.findViewById(R.id.app_name2);
        app2Size = (TextView) itemView.findViewById(R.id.app_size2);
        app2Progress = (DownAppProgressView) itemView.findViewById(R.id.down2);
        app2Progress.setOnClickListener(this);
        app2Container.setOnClickListener(this);
        app2Downloads = (TextView) itemView.findViewById(R.id.app_downloads2);

        app3Container = (RelativeLayout) itemView.findViewById(R.id.app_container3);
        app3Icon = (ImageView) itemView.findViewById(R.id.app_icon3);
        app3Name = (TextView) itemView.findViewById(R.id.app_name3);
        app3Size = (TextView) itemView.findViewById(R.id.app_size3);
        app3Progress = (DownAppProgressView) itemView.findViewById(R.id.down3);
        app3Progress.setOnClickListener(this);
        app3Container.setOnClickListener(this);
        app3Downloads = (TextView) itemView.findViewById(R.id.app_downloads3);
    }

    View getRootView() {
        return itemView;
    }

    /**
     * Fills one slot and picks the button state in order: installed, ready to install, resumable
     * task, queued response, or fresh download.
     */
    private void bindAppInfo(ImageView appIcon, TextView appName, TextView appSize, TextView appDownloads, DownAppProgressView appDown, AppInfo info) {
        // Progress is reset so only the branches below set a nonzero value; the tag lets clicks
        // and download messages find this app.
        appDown.setProgress(0);
        appDown.setTag(info);
        appName.setText(info.getName());
        // Size in MB truncated to two decimals: 1,500,000 bytes gives 1464 KB by integer division,
        // then 1.4296875 MB, then 142 after scaling and casting, so the text is 1.42MB.
        appSize.setText((int) ((info.getSize() / 1024 / 1024.0F) * 100) / 100.0F + "MB");
        long downloadCount = info.getDlCount();
        // Counts under 10,000 show as is, counts under 100,000,000 in units of 10,000 and larger
        // ones in units of 100,000,000, each truncated; 25,000 gives 2万次下载.
        if (downloadCount < 10000) {
            appDownloads.setText(downloadCount + "次下载");
        } else if (downloadCount < 100000000) {
            appDownloads.setText((int) (downloadCount / 10000) + "万次下载");
        } else {
            appDownloads.setText((int) (downloadCount / 100000000) + "亿次下载");
        }
        // Only the first icon URL is used; the data array must be non-empty, since the get below
        // the try is unguarded.
        JsonArray jsonArray = info.getIcons().get("data").getAsJsonArray();
        try {
            // Registers the view under its URL in host.imageViews; any error here is swallowed.
            host.imageViews.put(jsonArray.get(0).getAsString(), appIcon);
        } catch (Exception e) {
        }
        appIcon.setImageDrawable((Drawable) host.appInfoLoader.get(jsonArray.get(0).getAsString()));

        appDown.setDrawBg(true);

        // An installed match from the host snapshot wins over any download state.
        if (AppUpdatePage.hasInstalledVersion(info.getPn(), info.getVersionCode(), host.installedPackages)) {
            appDown.setText(host.getResources().getString(R.string.already_anzhuang));
        } else {
            // A true result is treated as a finished download: a full bar and the install label,
            // matching handleAppAction, which installs the file in this case.
            if (host.downloadManager.cancel(AppUpdatePage.buildDownloadRequest(info))) {
                appDown.setProgress(100);
                appDown.setText(host.getResources().getString(R.string.click_anzhuang));
            } else {
                // An existing task is resumed with this row's listener so its progress reaches
                // this holder.
                if (host.downloadManager.exists(AppUpdatePage.buildDownloadRequest(info))) {
                    downloadListener.setAppInfo(info);
                    host.downloadManager.resume(AppUpdatePage.buildDownloadRequest(info), downloadListener);
                    DownloadTask.DownloadResponse response = host.downloadManager.getResponse(AppUpdatePage.buildDownloadRequest(info));
                    if (response != null) {
                        // Percent from bytes so far, e.g. 2,500,000 of 10,000,000 gives 25; a size
                        // of 0 gives 0 instead of dividing by zero.
                        int downProgress = info.getSize() > 0 ? (int) (response.getDownloadedBytes() * 100L / info.getSize()) : 0;
                        if (downProgress <= 0)
                            downProgress = 0;
                        appDown.setProgress(downProgress);
                        appDown.setText(downProgress + "%");
                    } else {
                        appDown.setText(host.getResources().getString(R.string.downing));
                    }
                } else {
                    // A response without an existing task shows its last progress with the waiting
                    // label.
                    if (host.downloadManager.getResponse(AppUpdatePage.buildDownloadRequest(info)) != null) {
                        DownloadTask.DownloadResponse response = host.downloadManager.getResponse(AppUpdatePage.buildDownloadRequest(info));
                        if (response != null) {
                            int progress = info.getSize() > 0 ? (int) (response.getDownloadedBytes() * 100L / info.getSize()) : 0;
                            if (progress <= 0)
                                progress = 0;
                            appDown.setProgress(progress);
                        }
                        appDown.setText(host.getResources().getString(R.string.wait_down));
                    } else {
                        // No task and no response: plain download label.
                        appDown.setText(host.getResources().getString(R.string.download));
                    }
                }
            }
        }
    }

    /**
     * Binds the banner, the app count and the three slots; a null app hides its slot, so a row can
     * show fewer than three.
     */
    void bindTopicItem(TopicItemInfo item) {
        // The tag on the banner and the count carries the topic to openTopicDetail.
        topicImage.setTag(item);
        try {
            host.imageViews.put(item.getBanner(), topicImage);
        } catch (Exception e) {
        }
        // The banner comes from the same loader and view map as the app icons, keyed by the banner
        // URL.
        topicImage.setImageDrawable((Drawable) host.appInfoLoader.get(item.getBanner()));

        // The app count must parse as an integer, or parseInt throws NumberFormatException out of
        // the bind.
        countView.setText(String.format(host.getResources().getString(R.string.topic_appcount1), Integer.parseInt(item.getAppCount())));
        countView.setTextColor(host.getResources().getColor(R.color.bg_04));
        countView.setOnClickListener(this);
        countView.setTag(item);
        underlineText(countView);

        AppInfo app1 = item.getApp1();
        AppInfo app2 = item.getApp2();
        AppInfo app3 = item.getApp3();
        if (app1 != null) {
            app1Container.setVisibility(View.VISIBLE);
            app1Container.setTag(app1);
            bindAppInfo(app1Icon, app1Name, app1Size, app1Downloads, app1Progress, app1);
        } else {
            app1Container.setVisibility(View.GONE);
        }
        if (app2 != null) {
            app2Container.setVisibility(View.VISIBLE);
            app2Container.setTag(app2);
            bindAppInfo(app2Icon, app2Name, app2Size, app2Downloads, app2Progress, app2);
        } else {
            app2Container.setVisibility(View.GONE);
        }
        if (app3 != null) {
            app3Container.setVisibility(View.VISIBLE);
            app3Container.setTag(app3);
            bindAppInfo(app3Icon, app3Name, app3Size, app3Downloads, app3Progress, app3);
        } else {
            app3Container.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the topic list for the tapped banner or count, passing its id and title; views without
     * a topic tag are ignored.
     */
    private void openTopicDetail(View v) {
        TopicItemInfo item = (TopicItemInfo) v.getTag();
        if (item != null) {
            Intent intent = new Intent(host, TopicAppListPage.class);
            Bundle bundle = new Bundle();
            bundle.putString("id", item.getId());
            bundle.putString("title", item.getTitle());
            intent.putExtras(bundle);
            host.startPageForResult(intent, true);
        }
    }

    public void underlineText(TextView textView) {
        Paint tp = textView.getPaint();
        // Replaces every existing paint flag, which is why anti-aliasing is switched back on after
        // it.
        tp.setFlags(Paint.UNDERLINE_TEXT_FLAG);// 下划线
        tp.setAntiAlias(true);// 抗锯齿
    }

    @Override
    public void onClick(View v) {
        // The banner and count both open the topic, each button acts on its own slot, and each
        // container opens its app's detail.
        switch (v.getId()) {
            case R.id.topic_image:
            case R.id.app_count:
                openTopicDetail(v);
                break;
            case R.id.down1:
                // Each button passes its own progress view, so the label check and update act on
                // that slot.
                handleAppAction(v, app1Progress);
                break;
            case R.id.down2:
                handleAppAction(v, app2Progress);
                break;
            case R.id.down3:
                handleAppAction(v, app3Progress);
                break;
            case R.id.app_container1:
            case R.id.app_container2:
            case R.id.app_container3:
                openAppDetail(v);
                break;
            default:
                break;
        }
    }

    /**
     * Ignores taps while the button shows the installed or pausing label; otherwise acts on the
     * app tagged on the tapped button.
     */
    private void handleAppAction(View v, DownAppProgressView downAppProgressView) {
        if (!host.getResources().getString(R.string.already_anzhuang).equals(downAppProgressView.getText().toString())
                && !host.getResources().getString(R.string.app_store_pausing).equals(downAppProgressView.getText().toString())) {
            AppInfo info = (AppInfo) v.getTag();
            if (info != null) {
                // A true result installs the downloaded file from the response's path, the same
                // state bindAppInfo shows as ready to install.
                if (host.downloadManager.cancel(AppUpdatePage.buildDownloadRequest(info))) {
                    IntentUtils.installApk(new File(host.downloadManager.getResponse(AppUpdatePage.buildDownloadRequest(info)).getFilePath()), host.getActivity());
                } else {
                    if (host.downloadManager.exists(AppUpdatePage.buildDownloadRequest(info))) {
                        // The existing task is deleted, and 800 ms later a 1193046 message with
                        // the URL makes handleMessage show the pausing label.
                        host.downloadManager.delete(AppUpdatePage.buildDownloadRequest(info));
                        messageHandler.sendMessageDelayed(messageHandler.obtainMessageObj(1193046, AppUpdatePage.buildDownloadRequest(info)), 800L);
                    } else {
                        // Otherwise a new download starts with this row's listener, logs a click
                        // event with the package name and shows the downloading label.
                        downloadListener.setAppInfo(info);
                        host.downloadManager.download(new DownloadRequestBuilder()
                                        .setUrl(AppUpdatePage.buildDownloadRequest(info))
                                        .build(),
                                downloadListener);
                        UmengAnalytics.onEventWithLabel(host.getActivity(), "store_down_app_click", info.getPn());
                        downAppProgressView.setText(host.getResources().getString(R.string.downing));
                    }
                }
            }
        }
    }

    private void openAppDetail(View v) {
        // Same extras as AppStoreListPage.onItemClick, taken from the AppInfo that bindTopicItem
        // set as this container's tag.
        AppInfo appInfo = (AppInfo) v.getTag();
        Intent intent = new Intent(host, AppDetailPage.class);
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
        host.startPageForResult(intent, true);
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages without an obj are ignored. Each handled case compares the URL with
        // buildDownloadRequest of each slot's tagged app, and the first match wins.
        if (msg.obj != null) {
            switch (msg.what) {
                // arg1 carries the percent shown on the matching slot's bar and label.
                case 1879114004:
                    String progressUrl = msg.obj.toString();
                    AppInfo progressApp1 = (AppInfo) app1Progress.getTag();
                    AppInfo progressApp2 = (AppInfo) app2Progress.getTag();
                    AppInfo progressApp3 = (AppInfo) app3Progress.getTag();
                    if (progressUrl != null && !progressUrl.equals("")) {
                        if (progressUrl.equals(AppUpdatePage.buildDownloadRequest(progressApp1))) {
                            app1Progress.setProgress(msg.arg1);
                            app1Progress.setText(msg.arg1 + "%");
                        } else if (progressUrl.equals(AppUpdatePage.buildDownloadRequest(progressApp2))) {
                            app2Progress.setProgress(msg.arg1);
                            app2Progress.setText(msg.arg1 + "%");
                        } else if (progressUrl.equals(AppUpdatePage.buildDownloadRequest(progressApp3))) {
                            app3Progress.setProgress(msg.arg1);
                            app3Progress.setText(msg.arg1 + "%");
                        }
                    }
                    break;
                // Marks the matching slot complete, then installs the file from the response for
                // this URL even when no slot matches.
                case 1879114005:
                    String finishedUrl = msg.obj.toString();
                    AppInfo finishedApp1 = (AppInfo) app1Progress.getTag();
                    AppInfo finishedApp2 = (AppInfo) app2Progress.getTag();
                    AppInfo finishedApp3 = (AppInfo) app3Progress.getTag();
                    if (finishedUrl != null && !finishedUrl.equals("")) {
                        if (finishedUrl.equals(AppUpdatePage.buildDownloadRequest(finishedApp1))) {
                            app1Progress.setProgress(100);
                            app1Progress.setText(host.getResources().getString(R.string.click_anzhuang));
                        } else if (finishedUrl.equals(AppUpdatePage.buildDownloadRequest(finishedApp2))) {
                            app2Progress.setProgress(100);
                            app2Progress.setText(host.getResources().getString(R.string.click_anzhuang));
                        } else if (finishedUrl.equals(AppUpdatePage.buildDownloadRequest(finishedApp3))) {
                            app3Progress.setProgress(100);
                            app3Progress.setText(host.getResources().getString(R.string.click_anzhuang));
                        }
                    }
                    IntentUtils.installApk(new File(host.downloadManager.getResponse(msg.obj.toString()).getFilePath()), host.getActivity());
                    break;
                // Only the label changes to waiting; the bar keeps its progress.
                case 1879114007:
                    String waitingUrl = msg.obj.toString();
                    AppInfo waitingApp1 = (AppInfo) app1Progress.getTag();
                    AppInfo waitingApp2 = (AppInfo) app2Progress.getTag();
                    AppInfo waitingApp3 = (AppInfo) app3Progress.getTag();
                    if (waitingUrl != null && !waitingUrl.equals("")) {
                        if (waitingUrl.equals(AppUpdatePage.buildDownloadRequest(waitingApp1))) {
                            app1Progress.setText(host.getResources().getString(R.string.wait_down));
                        } else if (waitingUrl.equals(AppUpdatePage.buildDownloadRequest(waitingApp2))) {
                            app2Progress.setText(host.getResources().getString(R.string.wait_down));
                        } else if (waitingUrl.equals(AppUpdatePage.buildDownloadRequest(waitingApp3))) {
                            app3Progress.setText(host.getResources().getString(R.string.wait_down));
                        }
                    }
                    break;
                // Posted by handleAppAction 800 ms after deleting a task; shows pausing unless the
                // slot already shows waiting.
                case 1193046:
                    String pausedUrl = msg.obj.toString();
                    AppInfo pausedApp1 = (AppInfo) app1Progress.getTag();
                    AppInfo pausedApp2 = (AppInfo) app2Progress.getTag();
                    AppInfo pausedApp3 = (AppInfo) app3Progress.getTag();
                    if (pausedUrl != null && !pausedUrl.equals("")) {
                        if (pausedUrl.equals(AppUpdatePage.buildDownloadRequest(pausedApp1))) {
                            if (!host.getResources().getString(R.string.wait_down).equals(app1Progress.getText().toString())) {
                                app1Progress.setText(host.getResources().getString(R.string.app_store_pausing));
                            }
                        } else if (pausedUrl.equals(AppUpdatePage.buildDownloadRequest(pausedApp2))) {
                            if (!host.getResources().getString(R.string.wait_down).equals(app2Progress.getText().toString())) {
                                app2Progress.setText(host.getResources().getString(R.string.app_store_pausing));
                            }
                        } else if (pausedUrl.equals(AppUpdatePage.buildDownloadRequest(pausedApp3))) {
                            if (!host.getResources().getString(R.string.wait_down).equals(app3Progress.getText().toString())) {
                                app3Progress.setText(host.getResources().getString(R.string.app_store_pausing));
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
