/*
 * Turns download callbacks into messages for one MessageDispatcher. Progress becomes a percentage
 * in arg1, with the request URL as obj. A finished download becomes one of three message codes,
 * chosen by the response state. The AppInfo set through setAppInfo gives a fallback total size
 * when the response reports none.
 */
package app.download;

import android.os.Message;

import com.velvito.android.download.DownloadTask.DownloadResponse;
import com.velvito.android.download.bean.DownloadRequest;
import com.velvito.android.download.bean.DownloadStartInfo;
import com.velvito.android.theme.bean.AppInfo;

public class AppDownloadListener implements DownloadListener3{

    private MessageDispatcher handler;
    /**
     * Only onProgress reads this, as the fallback size, so set it before a download starts or
     * resumes.
     */
    private AppInfo appInfo;

    public AppDownloadListener(MessageDispatcher handler) {
        this.handler = handler;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    @Override public void onStart(DownloadRequest request, DownloadStartInfo startInfo) {

    }

    @Override public void onProgress(DownloadRequest request, DownloadResponse response) {
        int percent = 0;
        //progress
        if (response.getTotalSize() > 0) {
            // A total of -1 (or 0) means the size is unknown, so the size from appInfo is used instead.
            // For example, 3 MB of 12 MB gives 25. With neither size known, 0 is reported.
            percent = (int) (response.getDownloadedSize() * 100L / response.getTotalSize());
        } else if (appInfo != null && appInfo.getSize() != 0) {
            percent = (int)(response.getDownloadedSize() * 100 / appInfo.getSize());
        }

        Message message = handler.obtainMessageFull(1879114004, percent, 0, request.getUrl());
        if (message != null) {
            message.sendToTarget();
        }
    }

    @Override public void onFinish(DownloadRequest request, DownloadResponse response) {
        Message message = null;
        // State 2 gives 1879114005 and state 4 gives 1879114007. Every other state falls through
        // to 1879114006, which AppUpdateViewHolder's handleMessage does not handle.
        if (response.getState() == 2) {
            message = handler.obtainMessageObj(1879114005, request.getUrl());
        } else if (response.getState() == 4) {
            message = handler.obtainMessageObj(1879114007, request.getUrl());
        } else {
            message = handler.obtainMessageObj(1879114006, request.getUrl());

        }
        if (message != null) {
            message.sendToTarget();
        }
    }

}
