/*
 * Syncs the .row_app_icons folder with a list of recommended apps on a worker thread. Cached files
 * whose decoded name matches no icon URL are deleted, and icons not yet on disk are downloaded.
 * When every attempted download succeeds, it posts 1879113797 so the manager marks icons as ready.
 * Afterwards the list copy is cleared and dropped.
 */
package app.download;

import android.text.TextUtils;

import com.velvito.android.theme.bean.RecommendApp;
import com.velvito.android.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 同步图标
 */
class UpdateIconsTask extends Task {

	final RowRecommendAppManager manager;
	private ArrayList<RecommendApp> apps;
	private String failedIconUrl;

	public UpdateIconsTask(RowRecommendAppManager manager,
			ArrayList<RecommendApp> apps) {
		super("com.velvito.android.ads.RowRecommendAppManager.UpdateIconsTask",
				false);
		this.manager = manager;
		this.apps = apps;
	}

	public void run() {
		boolean sync = syncIconFiles(apps);
		if (sync) {
			manager.obtainMessage(1879113797)
					.sendToTarget();
		}
		apps.clear();
		apps = null;
	}

	/**
	 * Returns false when no icon root is configured or any download fails; the last URL that
	 * failed is kept in failedIconUrl.
	 */
	private boolean syncIconFiles(List<RecommendApp> apps) {
		boolean success = false;
		String iconsRoot = manager.config.getEnvironmentString(
				1879244820, null);
		if (iconsRoot != null) {
			File iconDir = new File(iconsRoot, ".row_app_icons");
			FileUtils.ensureDir(iconDir);
			String[] cachedFiles = iconDir.list();
			ArrayList<String> iconUrls = new ArrayList<String>();
			for (RecommendApp row : apps) {
				if (!TextUtils.isEmpty(row.iconUrl)) {
					iconUrls.add(row.iconUrl);
				}
			}
			String iconDirPath = iconDir.getAbsolutePath() + File.separator;
			if (cachedFiles != null && cachedFiles.length > 0) {
				ArrayList<String> toBeDelete = new ArrayList<String>();
				for (String fileName : cachedFiles) {
					// remove both tests for a match and takes it out, so a cached file is kept
					// when its decoded name is one of the URLs, and what is left afterwards is the
					// set still to download; URLs {A, B} with A cached leave {B}.
					if (!iconUrls.remove(Base64Utils.decodeUrlSafeCompat(fileName))) {
						toBeDelete.add(fileName);
					}
				}
				for (String fileName : toBeDelete) {
					FileUtils.delete(new File(iconDir, fileName));
				}
				toBeDelete.clear();
			}
			success = true;
			for (String iconUrl : iconUrls) {
				String fileName = Base64Utils.legacyDecodeUrlSafe(iconUrl);
				// Names that resolve outside iconDir are skipped and do not count as failures.
				if (!isInsideDir(iconDir, fileName)) {
					continue;
				}
				if (!HttpUtils2.saveTo(iconUrl, iconDirPath
						+ fileName)) {
					failedIconUrl = iconUrl;
					success = false;
				}
			}
		}
		return success;
	}

	/**
	 * Canonical-path prefix test on a name relative to dir; a null name counts as outside, and so
	 * does an IOException.
	 */
	private static boolean isInsideDir(File dir, String name) {
		if (name == null) {
			return false;
		}
		try {
			String base = dir.getCanonicalPath() + File.separator;
			return new File(dir, name).getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

}
