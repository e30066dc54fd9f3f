/*
 * Turns byte counts reported during a theme package download into a percentage, which it posts to
 * the preview page's event bus.
 */
package app.download;

import android.os.Message;

import com.velvito.android.theme.pages.OnlineThemePreviewPage;

class DownloadProgressListener2 implements ProgressListener2 {
	final ThemePackageDownloadTask task;

	DownloadProgressListener2(ThemePackageDownloadTask task) {
		this.task = task;
	}

	@Override
	public void onProgress(long downloadedSize) {
		Message msg = OnlineThemePreviewPage.getEventBus(task.page).obtainMessageWhat(1879113743);
		if ( msg != null && task.theme.getSize() > 0L ) {
			// Percent of the theme size: 512 of 2048 bytes gives 25. The size check above avoids
			// dividing by zero.
			msg.arg1 = (int) (downloadedSize * 100L / task.theme.getSize());
			msg.sendToTarget();
		}
	}
}
