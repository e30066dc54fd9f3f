// Stand-in for the Umeng update SDK (com.umeng.update.UmengUpdateAgent), which no registry serves.
// Every check answers "no update" (status 1) to the update listener on the main thread; nothing is
// downloaded or installed.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class UmengUpdateAgent {
    /** Update status "no update". */
    private static final int STATUS_NO = 1;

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
        answerNoUpdate();
    }

    public static void silentUpdate(Context context) {
        answerNoUpdate();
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

    private static void answerNoUpdate() {
        final UmengUpdateListener listener = updateListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onUpdateReturned(STATUS_NO, null);
            }
        });
    }
}
