/*
 * Singleton that starts file downloads and tracks them by URL. download checks the arguments, the
 * network, an existing final file and an active request, then starts an HttpDownloader request to
 * a ".tmp" path and records it. FileDownloadCallback feeds the results back through
 * isCurrentRequest, renameTempFile, updateNotification and removeTask. The tasks map and the
 * taskKeys list are kept in step by putTask and removeTask, and progress notifications are
 * throttled per record and posted under the URL's hash code.
 */
package app.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.quatetix.library.downloader.exception.DownloadError;

public class DownloadManager2 {
    private static DownloadManager2 sInstance = null;
    private DownloadCallback2<File> fileListener;
    private HttpDownloader requestFactory;
    private int retryIntervalMillis;
    private String downloadDir;
    /**
     * Active downloads keyed by URL. An entry lives from download until the file is ready, or
     * until a failure whose code is not USER_SOTP.
     */
    ConcurrentHashMap<String, DownloadRecord<File>> tasks;
    List<DownloadListener2> listeners;
    private DecimalFormat progressFormat;
    /**
     * -1 means the layout has not been searched yet; 0 means no progress bar was found, which
     * turns off progress bar updates; a positive value is a view id.
     */
    private int progressBarId;
    private int notifyIntervalMillis;
    private List<String> taskKeys;

    private DownloadManager2() {
        // "#.00" gives two decimals with no forced leading zero: 45.678 becomes "45.68" and 0.5
        // becomes ".50".
        this.progressFormat = new DecimalFormat("#.00");
        this.progressBarId = -1;
        this.notifyIntervalMillis = 1000;
        this.retryIntervalMillis = 1000;
        this.fileListener = new FileDownloadCallback(this);
        this.tasks = new ConcurrentHashMap();
        this.requestFactory = new HttpDownloader();
        this.listeners = Collections.synchronizedList(new LinkedList());
        this.taskKeys = Collections.synchronizedList(new ArrayList());
    }

    /**
     * Synchronized so that concurrent first calls create a single instance.
     */
    public static synchronized DownloadManager2 getInstance() {
        if (sInstance == null) {
            sInstance = new DownloadManager2();
        }
        return sInstance;
    }

    private boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals("mounted");
    }

    /**
     * Removes the URL from both structures together so that they stay in step.
     */
    void removeTask(String url) {
        this.tasks.remove(url);
        this.taskKeys.remove(url);
    }

    private void putTask(String url, DownloadRecord<File> record) {
        this.tasks.put(url, record);
        this.taskKeys.add(url);
    }

    public void setDownloadDir(Context context, String dir) {
        if (!TextUtils.isEmpty(dir)) {
            // Normalizes a subdirectory name to "/name/": "apps" becomes "/apps/".
            if (!dir.startsWith("/")) {
                dir = "/" + dir;
            }

            if (!dir.endsWith("/")) {
                dir = dir + "/";
            }
        }

        String path;

        if (this.isExternalStorageMounted()) {
            File file = Environment.getExternalStorageDirectory();
            // With no subdirectory, files go to the app's external cache dir under "download/";
            // otherwise the subdirectory is placed under the external storage root.
            if (TextUtils.isEmpty(dir)) {
                path = context.getExternalCacheDir() + "/download/";
                file = new File(path);
            } else {
                file = new File(file.getAbsolutePath() + dir);
            }

            if (!file.isDirectory()) {
                file.mkdirs();
            }

            // getAbsolutePath drops a trailing slash, so one is added back below, because callers
            // join downloadDir and file names by plain concatenation.
            this.downloadDir = file.getAbsolutePath();
        } else {
            // With no external storage mounted, any given subdirectory is ignored and the internal
            // files dir is used; this branch does not create the directory.
            this.downloadDir = context.getFilesDir().getAbsolutePath() + "/download/";
        }

        path = this.downloadDir;
        if (!path.endsWith("/")) {
            this.downloadDir = this.downloadDir + "/";
        }

    }

    public String getDownloadDir(Context context) {
        // Resolves the default directory lazily on first use.
        if (TextUtils.isEmpty(this.downloadDir)) {
            this.setDownloadDir(context, (String) null);
        }

        return this.downloadDir;
    }

    public synchronized void addListener(DownloadListener2 listener) {
        // Ignores null and any listener already present by equals.
        if (listener != null && !this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }

    }

    void notifyError(Context context, String url, DownloadError error) {
        // Dispatches over a copy so that listeners added during a callback do not disturb the
        // loop.
        for (DownloadListener2 listener : new ArrayList<DownloadListener2>(this.listeners)) {
            listener.onError(context, url, error.code, error.message);
        }

    }

    public synchronized void download(Context context, String url, String fileName, boolean rusmuble, int maxRetries) {
        if (context == null || url == null || fileName == null) {
            throw new IllegalArgumentException(DownloadError.ERROR_PARAM_NULL_POINTER.message);
        }

        // Each early exit reports through the listeners and starts nothing: no network gives an
        // error, a final file already present gives onFileExists, and a URL already tracked gives
        // onPending.
        if (!NetworkUtils2.isNetworkAvailable(context)) {
            this.notifyError(context, url, DownloadError.ERROR_NETWORK_DISCONNECTED);
            return;
        }

        if (TextUtils.isEmpty(this.downloadDir)) {
            this.setDownloadDir(context, (String) null);
        }

        // The existence check uses the final name without the ".tmp" suffix, so a file that
        // finished earlier is not downloaded again.
        StringBuffer savePath = new StringBuffer(this.downloadDir + fileName);
        if ((new File(savePath.toString())).exists()) {

            for (DownloadListener2 listener : listeners) {
                listener.onFileExists(context, url, savePath.toString());
            }

            return;
        }

        if (this.tasks.containsKey(url)) {

            for (DownloadListener2 listener : listeners) {
                listener.onPending(context, url);
            }

            return;
        }

        this.initProgressBarId(context);
        // The download writes to "<name>.tmp"; renameTempFile strips the suffix once the length
        // matches.
        savePath.append(".tmp");
        // The shared fileListener gets callbacks for every request, and the returned task is
        // stored so isCurrentRequest can match callbacks by identity.
        DownloadTask2 task = this.requestFactory.download(context, url, savePath.toString(), true, this.fileListener);
        this.putTask(url, new DownloadRecord<File>(url, fileName, savePath.toString(), rusmuble, maxRetries, task));
        DownloadLog.log("addTask mapsize =" + this.tasks.size());
    }

    boolean isCurrentRequest(DownloadTask2<File> request, String url) {
        DownloadRecord record = this.tasks.get(url);
        // Identity comparison, so callbacks from a request that is no longer held in this URL's
        // record are ignored.
        return record != null && record.task != null && record.task == request;
    }

    String getTargetPath(String url) {
        DownloadRecord record = this.tasks.get(url);
        // Requires an entry for url; a missing record makes this throw NullPointerException.
        return this.downloadDir + record.filePath;
    }

    boolean renameTempFile(DownloadRecord<File> record, File src) {
        boolean result = false;
        String filePath = src.getPath();
        // Example: ".../a.apk.tmp" becomes ".../a.apk". On success the record's fileName gets the
        // new path; on failure the temp file stays in place.
        String newPath = filePath.substring(0, filePath.length() - ".tmp".length());
        if (src.renameTo(new File(newPath))) {
            record.fileName = newPath;
            result = true;
        }

        return result;
    }

    // 从默认通知布局中查找进度条的 id，找不到时记为 0
    private void initProgressBarId(Context context) {
        // The layout search runs only once, and a failure of any kind stores 0.
        if (this.progressBarId == -1) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

            try {
                ViewGroup root = (ViewGroup) LayoutInflater.from(context).inflate(builder.build().contentView.getLayoutId(), (ViewGroup) null);
                this.progressBarId = this.findProgressBarId(root);
            } catch (Exception e) {
                this.progressBarId = 0;
            }
        }

    }

    final boolean updateNotification(Context context, String url, long lastSendTime, boolean showSchedule) {
        // Posts only when more than notifyIntervalMillis have passed since lastSendTime, and
        // passing 0 forces a post. It returns true only when it posts, so the caller knows when to
        // store the send time.
        if (System.currentTimeMillis() - lastSendTime > (long) this.notifyIntervalMillis) {
            DownloadRecord record = this.tasks.get(url);
            if (record != null && record.resumable) {
                // The URL's hash code is the notification id, so each update replaces the same
                // notification for that URL.
                int notifyId = record.url.hashCode();
                String title = String.valueOf(notifyId);
                if (!TextUtils.isEmpty(record.filePath)) {
                    title = record.filePath;
                }

                // record.speed holds the percentage and record.progress the bytes per second, as
                // FileDownloadCallback.onProgress fills them.
                String schedule = String.valueOf(this.progressFormat.format((double) record.speed)) + "%";
                String sppedValue = "";
                // 1048576 is 1024*1024: 2097152 shows "2.00 mb/s", 2048 shows "2.00 kb/s", and
                // zero shows no speed.
                if (record.progress > 1048576.0F) {
                    sppedValue = this.progressFormat.format((double) (record.progress / 1024.0F / 1024.0F)) + " mb/s";
                } else if (record.progress > 1024.0F) {
                    sppedValue = this.progressFormat.format((double) (record.progress / 1024.0F)) + " kb/s";
                } else if (record.progress > 0.0F) {
                    sppedValue = this.progressFormat.format((double) record.progress) + " b/s";
                }

                // showSchedule forces 100% and clears the speed text, and it also stores 100 in
                // record.speed.
                if (showSchedule) {
                    schedule = "100%";
                    sppedValue = "";
                    record.speed = 100.0F;
                }

                // The first post builds the notification, and later posts edit the same builder.
                if (record.notificationBuilder == null) {
                    record.notificationBuilder = this.buildNotification(context, title, schedule, sppedValue, record.totalSize, record.speed, 0);
                } else {
                    // record.totalSize, which holds the expire value, is divided by 1000 and split
                    // into minutes and seconds: 125000 gives 2 min 5 s.
                    String leftTimeStr = "    剩余：" + record.totalSize / 1000L / 60L + "分 " + record.totalSize / 1000L % 60L + "秒";
                    if (record.totalSize == 0L) {
                        leftTimeStr = "";
                    }

                    record.notificationBuilder.setContentTitle(title + "    " + schedule);
                    record.notificationBuilder.setContentText(sppedValue + leftTimeStr);
                    record.notificationBuilder.setContentIntent(PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
                    // The progress bar is set only when a bar id was found.
                    if (this.progressBarId > 0) {
                        record.notificationBuilder.build().contentView.setProgressBar(this.progressBarId, 100, (int) record.speed, false);
                        record.notificationBuilder.build().contentView.setViewVisibility(this.progressBarId, 0);
                    }
                }

                // Listeners get the built notification before it is posted.
                for (DownloadListener2 listener : new ArrayList<DownloadListener2>(this.listeners)) {
                    listener.onNotification(context, url, record.notificationBuilder.build());
                }

                this.postNotification(context, record.notificationBuilder.build(), notifyId);
                return true;
            }
        }

        return false;
    }

    /**
     * Unlike the update path, leftTime is shown as-is with a seconds label; icon 0 picks the
     * system download icon.
     */
    private NotificationCompat.Builder buildNotification(Context context, String fileName, String schedule, String speed, long leftTime, float progress, int icon) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        if (icon == 0) {
            builder.setSmallIcon(android.R.drawable.stat_sys_download);
        } else {
            builder.setSmallIcon(icon);
        }

        builder.setTicker(String.valueOf(fileName) + " 开始下载");
        builder.setContentTitle(String.valueOf(fileName) + "    " + schedule);
        String leftTimeStr = "    剩余：" + leftTime + "秒";
        if (leftTime == 0L) {
            leftTimeStr = "";
        }

        builder.setContentText(speed + leftTimeStr);
        builder.setContentIntent(PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
        if (this.progressBarId > 0) {
            builder.build().contentView.setProgressBar(this.progressBarId, 100, (int) progress, false);
            builder.build().contentView.setViewVisibility(this.progressBarId, 0);
        }

        return builder;
    }

    private int findProgressBarId(ViewGroup root) {
        int progressBarId = 0;

        // Depth-first search that returns the first ProgressBar id in child order; a subtree with
        // no bar returns 0 and the search goes on.
        for (int i = 0; i < root.getChildCount(); ++i) {
            View v = root.getChildAt(i);
            if (v instanceof ViewGroup) {
                progressBarId = this.findProgressBarId((ViewGroup) v);
                if (progressBarId != 0) {
                    return progressBarId;
                }
            } else if (v instanceof ProgressBar) {
                progressBarId = v.getId();
                return progressBarId;
            }
        }

        return progressBarId;
    }

    private void postNotification(Context context, Notification notification, int notificationId) {
        // "notification" is the value of Context.NOTIFICATION_SERVICE.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
        notificationManager.notify(notificationId, notification);
    }
}
