// Stand-in for the Umeng update SDK (com.umeng.update.UmengUpdateAgent), which no registry serves.
// A check asks the stand-in server (http://update.umeng.example/check, with this package's version
// code) and answers the update listener on the main thread: status 0 with the newer version it
// holds, 1 when there is none, 3 when the server can't be reached. Nothing is downloaded or installed.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UmengUpdateAgent {
    /** Update statuses: an update, no update, the server not reached. */
    private static final int STATUS_YES = 0;
    private static final int STATUS_NO = 1;
    private static final int STATUS_TIMEOUT = 3;

    static final String CHECK_URL = "http://update.umeng.example/check";

    private static UmengUpdateListener updateListener;

    public static void setUpdateFromPushMessage(boolean fromPush) {
    }

    public static void setUpdateCheckConfig(boolean checkConfig) {
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    public static void setDownloadListener(UmengDownloadListener listener) {
    }

    public static void update(Context context) {
        check(context);
    }

    public static void silentUpdate(Context context) {
        check(context);
    }

    public static boolean isIgnore(Context context, UpdateResponse response) {
        return false;
    }

    public static void ignoreUpdate(Context context, UpdateResponse response) {
    }

    public static void startDownload(Context context, UpdateResponse response) {
    }

    public static void startInstall(Context context, File file) {
    }

    private static void check(Context context) {
        final UmengUpdateListener listener = updateListener;
        if (listener == null) {
            return;
        }
        final String query;
        try {
            String pkg = context.getPackageName();
            query = "?package=" + pkg + "&version_code=" + context.getPackageManager().getPackageInfo(pkg, 0).versionCode;
        } catch (Exception e) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status = STATUS_TIMEOUT;
                UpdateResponse response = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(CHECK_URL + query).openConnection();
                    try (InputStream in = conn.getInputStream()) {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buf = new byte[4096];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                        }
                        JSONObject json = new JSONObject(out.toString("UTF-8"));
                        status = "Yes".equals(json.optString("update")) ? STATUS_YES : STATUS_NO;
                        if (status == STATUS_YES) {
                            response = new UpdateResponse();
                            response.version = json.optString("version");
                            response.updateLog = json.optString("update_log");
                            response.delta = json.optBoolean("delta");
                            response.size = json.optString("size");
                            response.target_size = json.optString("target_size");
                        }
                    } finally {
                        conn.disconnect();
                    }
                } catch (Exception e) {
                }
                final int answer = status;
                final UpdateResponse info = response;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onUpdateReturned(answer, info);
                    }
                });
            }
        }, "umeng-update").start();
    }
}
