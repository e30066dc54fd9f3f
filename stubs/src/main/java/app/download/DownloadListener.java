// Stand-in for the Torberio font SDK's font-manager APK download callback (DownloadListener, handed
// to FontSdkManager.downloadFontManager), which no registry serves.
package app.download;

public interface DownloadListener {
    void onProgress(long totalSize, long readSize);

    void onDownloadComplete(String filePath);

    void onDownloadFailed(Throwable e);

    void onFileReady(String filePath);
}
