package app.download;

import android.content.Context;
import android.net.Uri;

/**
 * Downloads a new version of the app, announced by the server's update check, through the system
 * download manager; the finished download's notification opens the package installer.
 */
public class VersionUpdater {

	private static final VersionUpdater instance = new VersionUpdater();

	public static VersionUpdater getInstance() {
		return instance;
	}

	public void startDownload(Context context, UpdateInfo info) {
		android.app.DownloadManager.Request request = new android.app.DownloadManager.Request(Uri.parse(info.downloadUrl));
		request.setTitle(info.versionName);
		request.setNotificationVisibility(android.app.DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		((android.app.DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
	}
}
