/*
 * Base class for download callbacks, with empty hooks for completion, progress, file-ready and
 * failure that subclasses override. Each hook receives the context, its task and the URL. Resume
 * stays enabled and the progress interval stays at 1000 ms, since this class sets these fields
 * only in its constructor.
 */
package app.download;

import android.content.Context;

public abstract class DownloadCallback2<T> {
    private boolean resumeEnabled;
    private int progressIntervalMillis;

    public DownloadCallback2() {
        this.resumeEnabled = true;
        this.progressIntervalMillis = 1000;
    }

    public boolean isResumeEnabled() {
        return this.resumeEnabled;
    }

    public int getProgressIntervalMillis() {
        return this.progressIntervalMillis;
    }

    public void onComplete(Context context, DownloadTask2<T> task, String url, String filePath) {
    }

    public void onProgress(Context context, DownloadTask2<T> task, String url, long totalSize, long bytesReceived, float speed, long expire) {
    }

    public void onFileReady(Context context, DownloadTask2<T> task, String url, T file, long totalSize) {
    }

    public void onFailure(Context context, DownloadTask2<T> task, String url, Throwable e) {
    }
}
