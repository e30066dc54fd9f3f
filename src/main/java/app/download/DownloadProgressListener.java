/*
 * Reports a theme download's progress to the preview page as a percentage message.
 */
package app.download;

import android.os.Message;

class DownloadProgressListener implements ProgressListener2 {
    final ThemeDownloadTask task;

    DownloadProgressListener(ThemeDownloadTask task) {
        this.task = task;
    }

    @Override
    public void onProgress(long totalLength) {
        Message msg = task.page.getPageHelper().obtainMessageWhat(1879113743);
        // A non-positive size is skipped, which avoids division by zero; 512 of 2048 gives arg1
        // 25.
        if (msg != null && task.themeData.getSize() > 0) {
            msg.arg1 = (int) (totalLength * 100 / task.themeData.getSize());
            msg.sendToTarget();
        }
    }
}
