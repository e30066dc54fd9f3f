package app.download;

import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;

/**
 * Download callback for the update agent; the start and progress notifications are ignored. It
 * relies on UmengUpdateHelper.activity having been set by checkForUpdate.
 */
final class UpdateDownloadListener implements UmengDownloadListener {
    @Override
    public void OnDownloadStart() {
    }

    @Override
    public void OnDownloadUpdate(int progress) {
    }

    @Override
    public void OnDownloadEnd(int result, String file) {
        switch (result) {
            // A result of 1 hands the downloaded file to the agent for installation; any other
            // result is dropped silently.
            case 1: {
                final File fileDownload = new File(file);
                UmengUpdateAgent.startInstall(UmengUpdateHelper.activity, fileDownload);
                break;
            }
            default:
                break;
        }
    }
}
