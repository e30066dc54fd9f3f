// Stand-in for the Torberio font SDK's font-manager APK download callback (DownloadListener, handed
// to FontSdkManager.downloadFontManager), which no registry serves. The SDK's downloader thread
// (FontDownloadTask, through DownloadHandler) reports on the same type with onStart, onSuccess,
// onFailure and onProgress(readSize, totalSize); those first three do nothing unless overridden.
package app.download;

public interface DownloadListener {
    default void onStart() {
    }

    default void onSuccess(String filePath) {
    }

    default void onFailure(Exception e) {
    }

    void onProgress(long totalSize, long readSize);

    void onDownloadComplete(String filePath);

    void onDownloadFailed(Throwable e);

    void onFileReady(String filePath);
}
