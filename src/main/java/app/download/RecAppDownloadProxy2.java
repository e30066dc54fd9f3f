package app.download;

import android.os.IBinder;

import com.velvito.android.theme.bean.RecommendApp;
import com.velvito.android.theme.manager.IIRecAppDownloadManager;
import com.velvito.android.theme.manager.IIRecAppDownloadManager$Stub;

public class RecAppDownloadProxy2 implements RecAppDownloader, BinderHolder {
    private IIRecAppDownloadManager downloadManager;

    @Override
    public void startDownload(RecommendApp recommendApp, int recType) {
        IIRecAppDownloadManager manager = downloadManager;
        if (manager != null) {
            try {
                manager.startDownload(recommendApp, recType);
            } catch (Exception e) {
                IconLog.info("test_downaapp", e);
            }
        }
    }

    @Override
    public void cancelDownload(RecommendApp recApp, int recType) {
        IIRecAppDownloadManager manager = downloadManager;
        if (manager != null) {
            try {
                manager.cancelDownload(recApp, recType);
            } catch (Exception e) {
                IconLog.info("test_downaapp", e);
            }
        }
    }

    @Override
    public void attachBinder(IBinder iBinder) {
        try {
            downloadManager = IIRecAppDownloadManager$Stub.asInterface(iBinder);
        } catch (Exception e) {
        }
    }

    @Override
    public void onDetach() {
        downloadManager = null;
    }

    @Override
    public String getIdentifier() {
        return "rec_app_download_manager_service";
    }

    @Override
    public boolean isAlive() {
        return downloadManager != null;
    }
}
