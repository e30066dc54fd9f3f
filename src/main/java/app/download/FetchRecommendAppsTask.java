/*
 * Downloads the recommended-app JSON and parses it through the manager. On success it writes the
 * raw text to the cache file and then posts message 1879113735 with the list. When offline, or
 * when parsing yields null, it posts 1879113732 instead and does not touch the cache.
 */
package app.download;

import com.velvito.android.theme.bean.RecommendApp;
import com.velvito.android.utils.FileUtils;

import java.util.ArrayList;

class FetchRecommendAppsTask extends Task {

	final RowRecommendAppManager manager;
	private final String cachePath;

	public FetchRecommendAppsTask(
			RowRecommendAppManager manager,
			String url, String cachePath) {
		super(url, false);
		this.manager = manager;
		this.cachePath = cachePath;
	}

	public void run() {
		ArrayList<RecommendApp> results = null;
		if (!NetworkUtils.isNetworkAvailable(this.manager.app)) {
			manager.sendEmptyMessage(1879113732);
			return;
		}
		String json = HttpUtils2.getText(this.key);
		results = manager.parseRecommendApps(json);
		if (results == null) {
			manager.sendEmptyMessage(1879113732);
		} else {
			FileUtils.writeString(this.cachePath, json);
			manager.obtainMessage(1879113735, results)
					.sendToTarget();
		}
	}

}
