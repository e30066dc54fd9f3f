// Stand-in for the Torberio font SDK's download response writer (ResponseCallback), which no registry
// serves: it writes the body to the task's save path and reports through the task's handler (4
// progress, 2 done with the path, 3 failed), as DownloadHandler reads them.
package app.download;

import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ResponseCallback {
    private final FontDownloadTask task;

    public ResponseCallback(FontDownloadTask task) {
        this.task = task;
    }

    void onResponse(InputStream in, long length) {
        task.prepareSavePath();
        task.totalBytes = length;
        task.downloadedBytes = 0;
        try {
            OutputStream out = new FileOutputStream(new File(task.savePath));
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    task.downloadedBytes += n;
                    task.handler.sendEmptyMessage(4);
                }
            } finally {
                out.close();
            }
            task.handler.sendMessage(Message.obtain(task.handler, 2, task.savePath));
        } catch (IOException e) {
            task.handler.sendMessage(Message.obtain(task.handler, 3, e));
        }
    }
}
