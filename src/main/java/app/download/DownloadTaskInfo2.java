package app.download;

import android.app.Notification;

import com.velvito.android.theme.bean.RecommendApp;

import java.io.File;

class DownloadTaskInfo2 {
    File apkFile;
    RecommendApp app;
    final RecommendDownloadManager owner;
    int notificationId;
    int recType;
    Notification notification;

    DownloadTaskInfo2(RecommendDownloadManager recommendDownloadManager) {
        this.owner = recommendDownloadManager;
    }
}
