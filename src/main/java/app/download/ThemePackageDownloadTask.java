/*
 * Downloads a theme package for the preview page on a task thread, reads it through the package
 * installer, and reports the outcome as messages on the page's event bus. run uses external app
 * storage when it is mounted and an internal download folder otherwise. It deletes any earlier
 * file for the theme id, then streams the download while DownloadProgressListener2 posts
 * percentages. Success carries the parsed package info; an unsupported launcher and other failures
 * each send their own message code.
 */
package app.download;

import android.app.Application;
import android.os.Environment;
import android.os.Message;

import com.velvito.android.theme.bean.OnlineThemeData;
import com.velvito.android.theme.exception.UnsupportedLauncherException;
import com.velvito.android.theme.pages.OnlineThemePreviewPage;
import com.velvito.android.utils.FileUtils;

import java.io.File;

public class ThemePackageDownloadTask extends Task {

	final OnlineThemePreviewPage page;
	final Application app;
	final OnlineThemeData theme;
	
	public ThemePackageDownloadTask(OnlineThemePreviewPage page, Application app, String url, OnlineThemeData theme) {
		super(url, true);
		this.page = page;
		this.app = app;
		this.theme = theme;
	}

	@Override
	public void run() {
		File downloadDir = null;
		if ( Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ) {
			downloadDir = app.getExternalFilesDir("theme_pkgs");
		} else {
			downloadDir = new File(app.getFilesDir(), "download");
		}
		
		// If the directory cannot be made, a failure message is sent and nothing is downloaded.
		if ( !FileUtils.ensureDirectory(downloadDir) ) {
			Message msg = OnlineThemePreviewPage.getEventBus(page).obtainMessageWhat(1879113906);
			if ( msg != null ) msg.sendToTarget();
			return;
		}
		
		File saveTo = new File(downloadDir, theme.getId() + "-.wzzt");
		if ( saveTo.exists() ) {
			FileUtils.delete(saveTo);
		}
		
		/** 参与网络下载 **/
		final boolean downloadResult = HttpUtils2.downloadToFile(key, null, saveTo.getAbsolutePath(), new DownloadProgressListener2(this));
		// A failed download returns without sending any message.
		if ( !downloadResult ) {
			return;
		} else {
			Message msg = null;
			try {
				long authorId = theme.getAuthorInfo().getUid();
				// An author uid of 0 falls back to the signed-in user's uid.
				if ( authorId == 0L ) authorId = OnlineThemePreviewPage.getUserSession(page).getCurrentUserData().uid;
				ThemePackageInfo result = loadPackage(saveTo, authorId);
				
				if ( result != null ) {
					msg = OnlineThemePreviewPage.getEventBus(page).obtainMessageWhat(1879113905);
					msg.obj = result;
				} else {
					// A null package result is reported with the text "1" in place of an exception
					// message.
					msg = OnlineThemePreviewPage.getEventBus(page).obtainMessageObj(1879113911, "1");
				}
			} catch ( Exception e ) {
				e.printStackTrace();
				if ( e instanceof UnsupportedLauncherException ) {
					msg = OnlineThemePreviewPage.getEventBus(page).obtainMessageWhat(1879113910);
				} else {
					msg = OnlineThemePreviewPage.getEventBus(page).obtainMessageObj(1879113911, e.getMessage());
				}
			}
			if ( msg != null ) msg.sendToTarget();
		}
	}

	/**
	 * Catches every exception, but rethrows UnsupportedLauncherException after logging it; any
	 * other read error leaves the result null.
	 */
	private ThemePackageInfo loadPackage(File saveTo, long uid) throws UnsupportedLauncherException {
		ThemePackageInstaller installer = ThemePackageInstaller.getInstance(app);
		UnsupportedLauncherException unsupportException = null;
		ThemePackageInfo result = null;
		try {
			try {
				result = installer.readThemePackage(saveTo, uid);
			} catch (UnsupportedLauncherException e) {
				unsupportException = e;
				e.printStackTrace();
			}
		} catch ( Exception e ) {
			e.printStackTrace();
		}
		if ( unsupportException != null ) {
			throw unsupportException;
		}
		return result;
	}
}
