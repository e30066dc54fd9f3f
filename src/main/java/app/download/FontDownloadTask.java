/*
 * Runs one URL download on its own thread and reports it to a listener through DownloadHandler.
 * run() fails fast with message 3 when getNetworkType returns -1 or the SD card is unavailable.
 * Otherwise it posts message 1 and hands the URL, fixed headers and a ResponseCallback bound to
 * this task to HttpRequester. Every path ends by removing the URL from the DownloadManager
 * singleton.
 */
package app.download;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpException;

public final class FontDownloadTask extends Thread {

    private Context context;

    String url;

    String savePath;

    DownloadListener listener;

    long downloadedBytes;

    long totalBytes;

    /**
     * Created when the task is constructed, so the handler binds to the constructing thread's
     * Looper and listener calls run there; that thread must have a Looper.
     */
    Handler handler = new DownloadHandler(this);

    FontDownloadTask(Context context, String url, String target, DownloadListener listener) {
        this.context = context;
        this.url = url;
        this.savePath = target;
        this.listener = listener;
    }

    // falls back to the Download folder when no path is given and creates the parent directory
    void prepareSavePath() {
        if (savePath == null || "".equals(savePath)) {
            savePath = Environment.getExternalStorageDirectory() + "/Download/" + FontDownloader.getFileName(url);
        }
        // The path must contain a slash; with none, lastIndexOf gives -1 and substring throws.
        String dir = savePath.substring(0, savePath.lastIndexOf("/"));
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    @Override
    public final void run() {
        if (FontDownloader.getNetworkType(context) == -1) {
            Message msg = new Message();
            msg.what = 3;
            msg.obj = new Exception("");

            handler.sendMessage(msg);
            // The task is removed here before returning, because the finally block below is not
            // reached on these early paths.
            DownloadManager.getInstance(context).removeTask(url);
            return;
        }
        if (!FontDownloader.isSdCardAvailable()) {
            Message msg = new Message();
            msg.what = 3;
            msg.obj = new RuntimeException("SDCard can not use");

            handler.sendMessage(msg);
            DownloadManager.getInstance(context).removeTask(url);
            return;
        }

        handler.sendEmptyMessage(1);

        try {
            Map headers = new HashMap();
            headers.put("Accept",
                    "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
            headers.put("Accept-Language", "zh-CN");
            headers.put("Charset", "UTF-8");
            headers.put("Connection", "Keep-Alive");

            HttpRequester httpRequester = new HttpRequester(context);
            httpRequester.send(url, headers, new ResponseCallback(this), true);
        } catch (HttpException e) {
            e.printStackTrace();
            Message msg = new Message();
            msg.what = 3;
            msg.obj = e;
            handler.sendMessage(msg);
        } finally {
            // Runs however the send attempt ends, releasing this URL's entry in the manager.
            DownloadManager.getInstance(context).removeTask(url);
        }
    }
}
