/*
 * Singleton Handler that holds the list of recommended apps, picks which ones to show and keeps
 * their icon files on disk. At startup it loads the list from a JSON cache file and starts
 * tracking downloads that already exist. refreshRecommendApps fetches a new list at most once per
 * day number. handleMessage stores that list, clears the icons-ok flag and starts UpdateIconsTask,
 * whose success message sets the flag again. getRecommendApps picks apps only while the flag is
 * set, and showCounter keeps per-package show counts that cap how often an app is offered.
 */
package app.download;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.velvito.android.bean.Bean;
import com.velvito.android.download.DownloadTask.DownloadResponse;
import com.velvito.android.download.bean.DownloadRequest;
import com.velvito.android.download.bean.DownloadStartInfo;
import com.velvito.android.graphics.drawable.ClickableIconDrawable;
import com.velvito.android.theme.bean.RecommendApp;
import com.velvito.android.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class RowRecommendAppManager extends Handler implements DownloadListener3 {

	private static RowRecommendAppManager instance = null;

	public static synchronized RowRecommendAppManager getInstance(
			ConfigManager config, Application context) {
		if (instance == null) {
			instance = new RowRecommendAppManager(config, context);
		}
		return instance;
	}

	ConfigManager config;
	DownloadManagerClient downloadManager;
	Application app;
	private final long updateInterval;
	/**
	 * Download URLs currently tracked, mapped to their app; guarded by this, filled in
	 * trackDownload and emptied in onFinish.
	 */
	private final HashMap<String, RecommendApp> downloadingApps;
	private String cachePath;
	private ArrayList<RecommendApp> recommendApps;
	private AppStoreDownloadConfig showCounter;

	private RowRecommendAppManager(ConfigManager config, Application context) {
		this.config = config;
		this.app = context;
		downloadManager = config.getDownloadManager();
		updateInterval = config.getFirstRunTime();
		downloadingApps = new HashMap<String, RecommendApp>();
		showCounter = new AppStoreDownloadConfig(this.config.getValuesService());
		// If the cache is missing or unparsable, the list starts empty, so getRecommendApps
		// returns null until a fetch succeeds.
		if (!loadCache()) {
			recommendApps = new ArrayList<RecommendApp>();
		}
		listenDownloadingApps();
	}

	/**
	 * Fetches when the cache file is missing or the stored day differs from today: a last update
	 * on day 19000 with today at 19001 triggers one fetch, and handleMessage then records 19001.
	 * Nothing happens when no cache path can be built.
	 */
	public void refreshRecommendApps() {
		String cachePath = getCachePath();
		long lastDay = config.getLastUpdateRowRecommendAppsDay();
		long currentDay = TimeUtils.currentDays();
		// update once a day
		if (cachePath != null && (!FileUtils.exists(cachePath) || currentDay != lastDay)) {
			TaskExecutor.getInstance()
					.execute(
							new FetchRecommendAppsTask(this,
									"http://dl.apps.example/app-rec/json/apps.json", cachePath));
		}
	}

	/**
	 * Icon files live in .row_app_icons under the directory from environment key 1879244820, each
	 * named by legacyDecodeUrlSafe of its icon URL, the same naming UpdateIconsTask uses when
	 * saving. Returns null when the base directory is missing, when the name resolves outside that
	 * folder, or when no bitmap loads.
	 */
	public Drawable getIconDrawable(RecommendApp recommendApp) {
		Drawable drawable = null;
		String baseDir = config.getEnvironmentString(1879244820, null);
		if (baseDir != null) {
			if (new File(baseDir).exists()) {
				File iconDir = new File(baseDir + File.separator + ".row_app_icons");
				File iconFile = new File(iconDir, Base64Utils
						.legacyDecodeUrlSafe(recommendApp.iconUrl));
				if (!isInsideDir(iconDir, iconFile)) {
					return null;
				}
				Context context = getContext();
				Resources resources = context != null ? context.getResources() : null;
				Drawable 原始 = BitmapUtils.loadDrawable(resources, iconFile
						.getAbsolutePath());
				if (原始 != null) {
					drawable = new ClickableIconDrawable(resources, 原始);
				}
			}
		}
		return drawable;
	}

	/**
	 * Returns an array of count slots, some of which may be null. It returns null when the list is
	 * empty, when icons are not synced (in that case it also starts a sync), or when slots remain
	 * and no unshown candidate exists. Installed apps and apps in the row's package list are
	 * skipped. Apps whose download exists go first as TYPE_HOT; the remaining slots come from apps
	 * whose show count is within their rank and that are not flagged shown.
	 */
	public RecommendApp[] getRecommendApps(int count) {
		if (recommendApps == null || recommendApps.isEmpty()) {
			return null;
		}
		RecommendApp[] result = null;
		if (config.isRowRecIconsOk()) {
			ArrayList<RecommendApp> notShowedList = new ArrayList<RecommendApp>();
			List<String> rowRecAppPkgs = config.getRowRecommendedAppPkgs();
			result = new RecommendApp[count];
			Context context = getContext();
			int index = 0;
			for (RecommendApp row : recommendApps) {
				if (row == null || rowRecAppPkgs.contains(row.pkName) || AppUtils
						.isPackageInstalled(context, row.pkName)) {
					continue;
				}
				// Each candidate is reset to TYPE_NORMAL first, so a TYPE_HOT left by an earlier
				// call or by ListenDownloadingAppsTask only survives while its download still
				// exists.
				row.type = RecommendApp.TYPE_NORMAL;
				boolean hasLastDownload = downloadManager.exists(row.downloadUrl);
				if (hasLastDownload) {
					row.type = RecommendApp.TYPE_HOT;
					result[index++] = row;
					// A hot app's count rises only while it is at most its rank; rank 2 lets the
					// count go 0→1→2→3 and then stop.
					if (showCounter.getInt(row.pkName) <= row.rank) {
						showCounter.putInt(row.pkName, showCounter.getInt(row.pkName) + 1);
					}
				}
				if (index >= count) {
					return result;
				}
				// A hot app can also enter notShowedList here; the identity checks against result
				// later keep it from filling two slots.
				if (showCounter.getInt(row.pkName) <= row.rank) {
					if (!showCounter.getBoolean(row.pkName)) {
						notShowedList.add(row);
					}
				}
			}
			if (index >= count) {
				return result;
			}
			int randomListSize = notShowedList.size();
			if (randomListSize > 0) {
				Random random = new Random();
				// With more candidates than slots, apps are drawn at random. A draw already in
				// result is drawn again, and one whose icon will not load is removed, which
				// shrinks the list. Once the list has no more entries than count, fillFromCache
				// fills the rest in list order.
				if (randomListSize > count) {
					while (index < count) {
						if (randomListSize <= count) {
							fillFromCache(notShowedList, index, result, count);
							break;
						}
						RecommendApp row = notShowedList.get(
								random.nextInt(randomListSize));
						boolean replaceRow = false;
						for (int j = 0; j < index; j++) {
							if (row == result[j]) {
								replaceRow = true;
								break;
							}
						}
						if (!replaceRow) {
							if (getIconDrawable(row) == null) {
								notShowedList.remove(row);
								randomListSize = notShowedList.size();
								continue;
							}
							result[index++] = row;
							// Every randomly placed app counts as one more showing for its
							// package.
							showCounter.putInt(row.pkName, showCounter
									.getInt(row.pkName) + 1);
						}
					}
				} else {
					// With no more candidates than slots, they are taken in list order, skipping
					// apps whose icon file is missing.
					fillFromCache(notShowedList, index, result, count);
				}
			} else {
				result = null;
			}
		} else {
			postIconUpdate();
		}
		return result;
	}

	/**
	 * Fills slots from index onward in list order, skipping apps already in result and apps whose
	 * icon file is not on disk, and raises the show count of each app it places. It stops once
	 * count slots are full; index is a copy, so the caller's value does not move.
	 */
	private void fillFromCache(ArrayList<RecommendApp> notShowedList,
			int index, RecommendApp[] result, int count) {
		for (RecommendApp candidate : notShowedList) {
			boolean isDuplicate = false;
			for (int j = 0; j < index; j++) {
				if (candidate == result[j]) {
					isDuplicate = true;
					break;
				}
			}
			if (!isDuplicate) {
				if (hasIconCached(candidate)) {
					result[index++] = candidate;
					showCounter.putInt(candidate.pkName, showCounter
							.getInt(candidate.pkName) + 1);
				} else {
					continue;
				}
			}
			if (index >= count) {
				break;
			}
		}
	}

	/**
	 * True only when the decoded icon name stays inside .row_app_icons and that file exists;
	 * unlike getIconDrawable it loads no bitmap.
	 */
	public boolean hasIconCached(RecommendApp row) {
		boolean result = false;
		String baseDir = config.getEnvironmentString(1879244820, null);
		if (baseDir != null) {
			if (new File(baseDir).exists()) {
				File iconDir = new File(baseDir + File.separator + ".row_app_icons");
				File iconFile = new File(iconDir, Base64Utils
						.legacyDecodeUrlSafe(row.iconUrl));
				result = isInsideDir(iconDir, iconFile) && iconFile.exists();
			}
		}
		return result;
	}

	/**
	 * Compares canonical paths, so ".." segments and links are resolved before the prefix test.
	 * The appended separator keeps a sibling such as ".row_app_icons2" from passing, and an
	 * IOException counts as outside.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	private synchronized Context getContext() {
		if (app == null) {
			app = (Application) getContext().getApplicationContext();
		}
		return app;
	}

	/**
	 * Builds recommend/4_row_apps.json under the app's files directory once, creating the folder,
	 * and caches the path; after an exception nothing is cached, so the next call tries again.
	 */
	private synchronized String getCachePath() {
		String result = null;
		if (cachePath != null) {
			result = cachePath;
		} else {
			Context context = getContext();
			if (context != null) {
				try {
					String cachePath = context.getFilesDir().getAbsolutePath()
							+ File.separator + "recommend";
					FileUtils.makeDirs(cachePath);
					result = cachePath + File.separator + "4_row_apps.json";
					this.cachePath = result;
				} catch (Exception e) {
					e.printStackTrace();
					this.cachePath = null;
				}
			}
		}
		return result;
	}

	/**
	 * 1879113735 carries a freshly fetched list: it records today as the update day, replaces the
	 * list, clears the icons-ok flag and starts a sync. 1879113797 comes from UpdateIconsTask
	 * after a fully successful sync and sets the flag again. Any other code, including the
	 * 1879113732 failure from FetchRecommendAppsTask, is ignored.
	 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1879113735:
				long today = TimeUtils.currentDays();
				config.setLastUpdateRowRecommendAppsDay(today);
				recommendApps = (ArrayList<RecommendApp>)msg.obj;
				config.setRowRecIconsOk(false);
				postIconUpdate();
				break;
			case 1879113797:
				config.setRowRecIconsOk(true);
				break;
			default:
				break;
		}
	}

	private boolean loadCache() {
		boolean ok = false;
		String cachePath = getCachePath();
		if (cachePath != null) {
			String json = FileUtils.readString(cachePath);
			ArrayList<RecommendApp> recommendApps = parseRecommendApps(json);
			if (recommendApps != null) {
				this.recommendApps = recommendApps;
				ok = true;
			}
		}
		return ok;
	}

	/**
	 * Expects an object with a data array. It returns null for null text, text that fails to
	 * parse, or a missing array, and an empty list for an empty array. Entries that throw or map
	 * to null are skipped, so three entries with one bad one give a list of two.
	 */
	ArrayList<RecommendApp> parseRecommendApps(String json) {
		ArrayList<RecommendApp> appItems = null;
		if (json != null) {
			JsonArray array = null;
			try {
				JsonElement jsonElement = Bean.parseJson(json);
				array = jsonElement != null ? jsonElement.getAsJsonObject()
						.getAsJsonArray("data") : null;
			} catch (Exception e) {
			}
			if (array != null) {
				int size = array.size();
				appItems = new ArrayList<RecommendApp>(size);
				for (int i = 0; i < size; i++) {
					RecommendApp item = null;
					try {
						item = Bean.fromJSON(array.get(i), RecommendApp.class);
					} catch (Exception e) {
						e.printStackTrace();
						// skip the invalid item json
					}
					if (item != null) {
						appItems.add(item);
					}
				}
			}
		}
		return appItems;
	}

	private void listenDownloadingApps() {
		if (recommendApps != null) {
			// The worker gets its own shallow copy, so replacing or changing the manager's list
			// does not disturb its iteration.
			ArrayList<RecommendApp> apps = (ArrayList<RecommendApp>) recommendApps
					.clone();
			TaskExecutor.getInstance().execute(
					new ListenDownloadingAppsTask(this,
							"listenAllAppIfDownloading", apps));
		}
	}

	/**
	 * A URL is resumed with this manager as listener only while it is not already tracked;
	 * onFinish removes it, so a later call can resume it again.
	 */
	public synchronized void trackDownload(RecommendApp recommendApp) {
		if (recommendApp == null) {
			return;
		}
		if (!downloadingApps.containsKey(recommendApp.downloadUrl)) {
			downloadManager.resume(recommendApp.downloadUrl,
					this);
			downloadingApps.put(recommendApp.downloadUrl, recommendApp);
		}
	}

	/**
	 * Starts an icon sync on a copy of the current list; a null or empty list starts nothing.
	 */
	private void postIconUpdate() {
		if (recommendApps != null && recommendApps.size() > 0) {
			TaskExecutor.getInstance().execute(
					new UpdateIconsTask(this, (ArrayList<RecommendApp>) recommendApps
							.clone()));
		}
	}

	// DownloadListener3
	@Override
	public void onStart(DownloadRequest request, DownloadStartInfo response) {

	}

	@Override
	public void onProgress(DownloadRequest request,
			DownloadResponse response) {

	}

	@Override
	public void onFinish(DownloadRequest request,
			DownloadResponse response) {
		// Uses the same lock as trackDownload, so tracking and removal of a URL do not interleave.
		synchronized (this) {
			downloadingApps.remove(request.getUrl());
		}
	}

}
