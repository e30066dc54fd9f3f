/*
 * Shared callback of DownloadManager2 that maps request events onto the URL's DownloadRecord and
 * the manager's listeners. Each hook first checks isCurrentRequest, so events from requests no
 * longer held for the URL are dropped. onFileReady, and any failure whose code is not USER_SOTP,
 * end the download by removing the task.
 */
package app.download;

import android.content.Context;

import java.io.File;

import org.quatetix.library.downloader.exception.DownloadError;
import org.quatetix.library.downloader.exception.DownloadException;

class FileDownloadCallback extends DownloadCallback2<File> {
    final DownloadManager2 manager;

    FileDownloadCallback(DownloadManager2 manager) {
        this.manager = manager;
    }

    @Override
    public void onComplete(Context context, DownloadTask2<File> request, String url, String filePath) {
        if (this.manager.isCurrentRequest(request, url)) {
            DownloadRecord record = this.manager.tasks.get(url);
            // Stores state 1 and the completion time, and the fileName field receives the full
            // file path.
            record.state = 1;
            record.fileName = filePath;
            record.lastUpdateTime = System.currentTimeMillis();

            for (DownloadListener2 listener : this.manager.listeners) {
                listener.onSuccess(context, url, filePath);
            }

        }
    }

    // 下载进度 totalSize:总共多少字节, bytesReceived:已下载多少字节, speed:每秒字节数, expire：剩余时间
    @Override
    public void onProgress(Context context, DownloadTask2<File> request, String url, long totalSize, long bytesReceived, float speed, long expire) {
        // Percentage from byte counts: 512 of 2048 gives 25.0. With totalSize 0 the float division
        // gives Infinity or NaN instead of throwing.
        float progress = (float) bytesReceived / (float) totalSize * 100.0F;
        if (this.manager.isCurrentRequest(request, url)) {
            DownloadRecord record = this.manager.tasks.get(url);
            // progress stores the speed, totalSize the expire value and speed the percentage,
            // which is the layout updateNotification reads.
            record.progress = speed;
            record.totalSize = expire;
            record.speed = progress;

            for (DownloadListener2 listener : this.manager.listeners) {
                listener.onProgress(context, url, ((DownloadRecord) this.manager.tasks.get(url)).filePath, progress, bytesReceived, totalSize, speed, expire);
            }

            // The send time advances only when a notification was actually posted, so throttling
            // counts from the last post.
            if (this.manager.updateNotification(context, url, record.lastUpdateTime, false)) {
                record.lastUpdateTime = System.currentTimeMillis();
            }
        }

    }

    // 下载完成
    @Override
    public void onFileReady(Context context, DownloadTask2<File> request, String url, File file, long totalSize) {
        if (!this.manager.isCurrentRequest(request, url)) {
            return;
        }
        // Only a file whose length equals the expected total is renamed; any other length is
        // reported as a length error.
        if (file.length() == totalSize) {
            DownloadRecord record = this.manager.tasks.get(url);
            if (this.manager.renameTempFile(record, file)) {

                for (DownloadListener2 listener : this.manager.listeners) {
                    listener.onFinish(context, url, ((DownloadRecord) this.manager.tasks.get(url)).filePath, this.manager.getTargetPath(url));
                }

                // Passing 0 as the last send time bypasses the throttle. This call and
                // getTargetPath look the record up by URL, so they must run before removeTask.
                this.manager.updateNotification(context, url, 0L, false);
            } else {
                this.manager.notifyError(context, url, DownloadError.ERROR_FILE_RENAME_FAILED);
            }
        } else {
            this.manager.notifyError(context, url, DownloadError.ERROR_FILE_LENGTH);
        }

        // The task is removed whatever the outcome, so the URL can be downloaded again.
        this.manager.removeTask(url);
    }

    @Override
    public void onFailure(Context context, DownloadTask2<File> request, String url, Throwable error) {
        if (this.manager.isCurrentRequest(request, url)) {
            // error must be a DownloadException; any other Throwable makes this cast throw
            // ClassCastException.
            DownloadException exception = (DownloadException) error;
            DownloadLog.log("onFailure =" + url + "  " + exception.getMessage());
            // A failure with the USER_SOTP code is neither reported nor removed, so the URL stays
            // tracked and later download calls for it get onPending.
            if (exception.getCode() != DownloadError.USER_SOTP.code) {
                this.manager.notifyError(context, url, exception.getError());
                this.manager.removeTask(url);
            }
        }

    }
}
