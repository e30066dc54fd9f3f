// Stand-in for the Torberio font SDK's font download callback (FontDownloadListener), which no
// registry serves.
package app.download;

public interface FontDownloadListener {
    void onStart(String fontName);

    void onProgress(String fontName, long completedSize, long totalSize);

    void onFinish(String fontName, String filePath);

    void onFailed(String fontName, int errorId, String errorMsg);

    void onCancel(String fontName);

    void onResume(String fontName);
}
