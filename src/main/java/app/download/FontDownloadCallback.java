/*
 * Receives download events for one font row and updates that row. Progress moves the row's
 * progress bar, but only while the SDK still reports the font as downloading. A finished download
 * is posted as a message through the item's dispatcher. A failure either resets the row, after a
 * user stop, or is passed to the item's listener. Start, cancel and resume events do nothing.
 */
package app.download;

import android.os.Message;

import com.velvito.android.myfont.R;
import com.velvito.android.view.ProgressBar;
import com.torberio.fontsdk.bean.Font;

class FontDownloadCallback implements FontDownloadListener {

    final FontItem item;

    FontDownloadCallback(FontItem item) {
        this.item = item;
    }

    @Override
    public void onStart(String fontName) {

    }

    @Override
    public void onProgress(String fontName, long completedSize, long totalSize) {
        if (FontSdkManager.getInstance().isDownloading(item.getFont())) {

            ProgressBar progressBar = item.getProgressBar();

            // The division runs in long arithmetic before the float conversion, so fractions are
            // dropped: 1,500 of 4,000 bytes gives 37, not 37.5.
            float percent = completedSize * 100 / totalSize;
            progressBar.setProgress((int) percent);
        }

    }

    @Override
    public void onFinish(String fontName, String filePath) {

        Message msg = item.handler.obtainMessageObj(1887436810, fontName);
        // obtainMessageObj can return null, and then no message is sent.
        if (msg != null) {
            msg.sendToTarget();
        }
    }

    @Override
    public void onFailed(String fontName, int errorId, String errorMsg) {
        // The message is matched after trimming whitespace. On a user stop the row goes back to
        // its click-to-download text with the size in MB and an empty bar, and the listener is not
        // told.
        if (errorMsg != null && errorMsg.trim().equals("user stop download thread")) {
            // User stop thread.
            item.getActionLabel().setText(item.getContext().getString(R.string.myfont_click_download, item.getSizeMb()));
            item.getProgressBar().setProgress(0.0F);
            return;
        }
        Font f = FontSdkManager.getInstance().findFontByName(fontName);
        // The failure is reported only when the SDK can find a font with this name.
        if (f != null) {
            item.getListener().onFontDownloadFailed(f);
        }
    }

    @Override
    public void onCancel(String s) {

    }

    @Override
    public void onResume(String s) {

    }
}
