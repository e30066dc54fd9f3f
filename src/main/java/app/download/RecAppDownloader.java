package app.download;

import android.os.RemoteException;

import com.velvito.android.theme.bean.RecommendApp;

/**
 * download interface for the rec app
 */
public interface RecAppDownloader {
    /**
     * start download app
     */
    void startDownload(RecommendApp app, int position) throws RemoteException;

    /**
     * cancel downloading app
     */
    void cancelDownload(RecommendApp app, int position) throws RemoteException;
}
