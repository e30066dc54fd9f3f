/*
 * Receives download events from DownloadManager2 and its file callback: success, a file already
 * present, finish with the final path, progress, errors with code and message, each built
 * notification, and requests skipped because the URL is already active.
 */
package app.download;

import android.app.Notification;
import android.content.Context;

public interface DownloadListener2 {
    void onSuccess(Context context, String url, String filePath);

    void onFileExists(Context context, String url, String filePath);

    void onFinish(Context context, String url, String fileName, String filePath);

    void onProgress(Context context, String url, String fileName, float progress, long bytesReceived, long totalSize, float speed, long expire);

    void onError(Context context, String url, int code, String message);

    void onNotification(Context context, String url, Notification notification);

    void onPending(Context context, String url);
}
