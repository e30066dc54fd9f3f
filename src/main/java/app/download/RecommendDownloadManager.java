package app.download;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.velvito.android.download.DownloadTask;
import com.velvito.android.download.bean.DownloadRequest;
import com.velvito.android.download.bean.DownloadStartInfo;
import com.velvito.android.theme.activities.RetryActivity;
import com.velvito.android.theme.app.AppContext;
import com.velvito.android.theme.bean.RecommendApp;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendDownloadManager extends Handler implements RecAppDownloader, DownloadCallback3 {
    private static RecommendDownloadManager instance;
    private Application application;
    final Map<String, DownloadTaskInfo2> completedTasks;
    private InstallWatcher downloadListener;
    private Intent homeIntent;
    private int nextNotificationId;
    private final Map<String, DownloadTaskInfo2> pendingTasks;
    private NamespacedPreferences settings;

    private RecommendDownloadManager(Application application) {
        super(Looper.getMainLooper());
        this.nextNotificationId = 1000;
        this.application = application;
        this.settings = ValuesManager.getInstance(application).getPreferences();
        this.pendingTasks = new HashMap<String, DownloadTaskInfo2>();
        this.completedTasks = new HashMap<String, DownloadTaskInfo2>();
        this.downloadListener = new InstallWatcher(this);
        this.downloadListener.register(this.application);
    }

    public static synchronized RecommendDownloadManager getInstance(Application application) {
        RecommendDownloadManager recommendDownloadManager;
        synchronized (RecommendDownloadManager.class) {
            if (instance == null) {
                instance = new RecommendDownloadManager(application);
            }
            recommendDownloadManager = instance;
        }
        return recommendDownloadManager;
    }

    public static synchronized RecommendDownloadManager peekInstance() {
        RecommendDownloadManager recommendDownloadManager;
        synchronized (RecommendDownloadManager.class) {
            recommendDownloadManager = instance;
        }
        return recommendDownloadManager;
    }

    @Override
    public synchronized void cancelDownload(RecommendApp recommendApp, int recType) {
        if (!(recommendApp == null || recommendApp.downloadUrl == null || AppUtils.isPackageInstalled(this.application, recommendApp.pkName))) {
            DownloadTask.DownloadResponse response = DownloadManager3.getInstance(this.application).getResponse(recommendApp.downloadUrl);
            if (response != null && response.getStatus() == 2) {
                DownloadTaskInfo2 task = this.completedTasks.get(recommendApp.pkName);
                if (task == null) {
                    task = new DownloadTaskInfo2(this);
                    task.app = recommendApp;
                    task.recType = recType;
                    task.apkFile = new File(response.getFilePath());
                    task.notificationId = nextNotificationId++;
                    this.completedTasks.put(recommendApp.pkName, task);
                }
                installFile(task.apkFile);
            }
        }
    }

    @Override
    public synchronized void startDownload(RecommendApp recommendApp, int recType) {
        if (recommendApp != null) {
            if (!this.pendingTasks.containsKey(recommendApp.downloadUrl)) {
                if (this.completedTasks.containsKey(recommendApp.pkName)) {
                    installFile(this.completedTasks.get(recommendApp.pkName).apkFile);
                } else {
                    DownloadManager3 instance = DownloadManager3.getInstance(this.application);
                    DownloadRequest build = new DownloadRequestBuilder().setUrl(recommendApp.downloadUrl).build();

                    DownloadTaskInfo2 task = new DownloadTaskInfo2(this);
                    task.app = recommendApp;
                    task.recType = recType;
                    task.notificationId = nextNotificationId++;
                    pendingTasks.put(recommendApp.downloadUrl, task);
                    instance.startDownload(build, this);
                }
            }
        }
    }

    @Override
    public void onStart(DownloadRequest request, DownloadStartInfo startInfo) {
    }

    @Override
    public void onProgress(DownloadRequest request, DownloadTask.DownloadResponse response) {
        DownloadTaskInfo2 task = this.pendingTasks.get(request.getUrl());
        if (task != null && response.getTotalSize() != 0) {
            showProgressNotification(task, (int) ((100L * response.getCompletedSize()) / response.getTotalSize()));
        }
    }

    @Override
    public void onFinish(DownloadRequest request, DownloadTask.DownloadResponse response) {
        DownloadTaskInfo2 task;
        if (response.getStatus() == 2) {
            task = this.pendingTasks.remove(request.getUrl());
            if (task != null) {
                task.apkFile = new File(response.getFilePath());
                showInstallNotification(task);
                recordCompleted(task);
            }
        } else if (response.getStatus() == 3) {
            task = this.pendingTasks.remove(request.getUrl());
            if (task != null) {
                showRetryNotification(task);
            }
        } else if (response.getStatus() == 4) {
            task = this.pendingTasks.remove(request.getUrl());
            if (task != null) {
                cancelNotification(task.notificationId);
            }
        }
    }

    private void recordCompleted(DownloadTaskInfo2 task) {
        this.completedTasks.put(task.app.pkName, task);
        installFile(task.apkFile);
    }

    private void installFile(File file) {
        this.downloadListener.register(this.application);
        IntentUtils.installApk(file, this.application);
    }

    private void showProgressNotification(DownloadTaskInfo2 task, int progress) {
        Resources resources = this.application.getResources();
        PendingIntent activity = PendingIntent.getActivity(this.application, task.notificationId, getHomeIntent(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        postNotification(buildNotification(task, resources.getString(R.string.rec_app_download_status_downloading, new Object[]{task.app.name}), resources.getString(R.string.rec_app_download_progress, new Object[]{Integer.valueOf(progress)}), 16, activity), task.notificationId);
    }

    private void showRetryNotification(DownloadTaskInfo2 task) {
        Resources resources = this.application.getResources();
        Intent intent = new Intent(this.application, RetryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("velvito_rec_type", task.recType);
        intent.putExtra("velvito_app", task.app.toJSONString());
        PendingIntent activity = PendingIntent.getActivity(this.application, task.notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        postNotification(buildNotification(task, resources.getString(R.string.rec_app_download_status_failed, new Object[]{task.app.name}), resources.getString(R.string.rec_app_download_retry_guide), 16, activity), task.notificationId);
    }

    private void showInstallNotification(DownloadTaskInfo2 task) {
        Resources resources = this.application.getResources();
        Intent buildInstallIntent = IntentUtils.buildInstallIntent(task.apkFile, this.application);
        PendingIntent activity = PendingIntent.getActivity(this.application, task.notificationId, buildInstallIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        postNotification(buildNotification(task, resources.getString(R.string.rec_app_download_status_done, new Object[]{task.app.name}), resources.getString(R.string.rec_app_download_guide_install), 16, activity), task.notificationId);
    }

    private void showOpenAppNotification(DownloadTaskInfo2 task) {
        Resources resources = this.application.getResources();
        Intent buildLaunchIntent = IntentUtils.buildLaunchIntent(task.app.pkName, this.application);
        if (buildLaunchIntent == null) {
            return;
        }
        PendingIntent activity = PendingIntent.getActivity(this.application, task.notificationId, buildLaunchIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        postNotification(buildNotification(task, resources.getString(R.string.rec_app_download_status_open, new Object[]{task.app.name}), resources.getString(R.string.rec_app_download_guide_open), 16, activity), task.notificationId);
    }

    private void postNotification(Notification notification, int id) {
        NotificationManager notificationManager = (NotificationManager) this.application.getSystemService("notification");
        if (notificationManager != null) {
            notificationManager.notify(id, notification);
        }
    }

    private void cancelNotification(int id) {
        NotificationManager notificationManager = (NotificationManager) this.application.getSystemService("notification");
        if (notificationManager != null) {
            notificationManager.cancel(id);
        }
    }

    private synchronized Notification buildNotification(DownloadTaskInfo2 task, String title, String content, int flags, PendingIntent pendingIntent) {
        Notification notification;
        if (Build.VERSION.SDK_INT < 23) {
            if (task.notification == null) {
                task.notification = new Notification();
                task.notification.tickerText = null;
                task.notification.icon = 2130837681;
            }
            task.notification.flags = flags;
            Class cls = task.notification.getClass();
            try {
                // setLatestEventInfo is no longer available on newer SDKs, so it is looked up reflectively
                Method method = cls.getMethod("setLatestEventInfo", new Class[]{Context.class, CharSequence.class, CharSequence.class, PendingIntent.class});
                if (method != null) {
                    method.invoke(task.notification, new Object[]{this.application, title, content, pendingIntent});
                }
            } catch (Exception e) {
            }
            notification = task.notification;
        } else {
            // Built again on each call, as setLatestEventInfo refreshes it above.
            task.notification = new NotificationCompat.Builder(this.application, AppContext.NOTIFICATION_CHANNEL).setContentTitle(title)
                    .setContentText(content).setContentIntent(pendingIntent).build();
            task.notification.tickerText = null;
            task.notification.icon = 2130837681;
            task.notification.flags = flags;
            notification = task.notification;
        }
        return notification;
    }

    private synchronized Intent getHomeIntent() {
        if (this.homeIntent == null) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.HOME");
            intent.addCategory("android.intent.category.DEFAULT");
            this.homeIntent = intent;
        }
        return this.homeIntent;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            // a recommended app has been installed
            case 1879113755:
                DownloadTaskInfo2 task = (DownloadTaskInfo2) message.obj;
                if (task != null) {
                    showOpenAppNotification(task);
                    IntentUtils.launchApp(task.app.pkName, this.application);
                    ReportClient reportClient;
                    switch (task.recType) {
                        case 2:
                            reportClient = new ReportClient("com.velvito.android.report", "http://report.sample.example/re_event");
                            String[] keys = new String[]{"eid", "event"};
                            String[] values = new String[2];
                            values[0] = task.app.id;
                            values[1] = "rec_row_app_install_succ";
                            reportClient.reportWithParams(keys, values);
                            return;
                        case 4:
                            reportClient = new ReportClient("com.velvito.android.report", "http://report.sample.example/re_event");
                            keys = new String[]{"eid", "event"};
                            values = new String[2];
                            values[0] = task.app.id;
                            values[1] = "list_rec_row_app_install_succ";
                            reportClient.reportWithParams(keys, values);
                            return;
                        default:
                            return;
                    }
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void setClientId(int id) {
    }

    @Override
    public int getClientId() {
        return 0;
    }

    public void addRecommendedPk(String packageName) {
        String storedJson = this.settings.getString(null, "row_recommended_app_pk_list", null);
        if (storedJson != null) {
            try {
                JSONObject stored = new JSONObject(storedJson);
                JSONArray names = stored.getJSONArray("names");
                if (names != null) {
                    names.put(packageName);
                    this.settings.putString(null, "row_recommended_app_pk_list", stored.toString());
                    return;
                }
            } catch (Exception e) {
            }
        }
        try {
            JSONObject fresh = new JSONObject();
            JSONArray freshNames = new JSONArray();
            freshNames.put(packageName);
            fresh.put("names", freshNames);
            this.settings.putString(null, "row_recommended_app_pk_list", fresh.toString());
        } catch (JSONException ex) {
        }
    }
}
