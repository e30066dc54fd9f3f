// Stand-in for the Umeng update SDK (com.umeng.update.UmengDownloadListener), which no registry serves.
package com.umeng.update;

public interface UmengDownloadListener {
    void OnDownloadStart();

    void OnDownloadUpdate(int progress);

    void OnDownloadEnd(int result, String file);
}
