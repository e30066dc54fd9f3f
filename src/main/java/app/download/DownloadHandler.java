/*
 * Maps message codes posted for a FontDownloadTask to calls on its listener, running them on the
 * thread whose Looper the handler uses.
 */
package app.download;

import android.os.Handler;
import android.os.Message;

final class DownloadHandler extends Handler {
    private FontDownloadTask task;

    DownloadHandler(FontDownloadTask owner) {
        task = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                task.listener.onStart();
                return;
            case 2:
                task.listener.onSuccess((String) msg.obj);
                return;
            case 3:
                task.listener.onFailure((Exception) msg.obj);
                return;
            case 4:
                // Progress is read from the task's fields at handling time, not from the message.
                task.listener.onProgress(task.downloadedBytes, task.totalBytes);
                return;
        }
    }
}
