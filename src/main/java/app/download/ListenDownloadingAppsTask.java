/*
 * Walks a list of recommended apps. For each one whose download URL already exists in the download
 * manager, it marks the app TYPE_HOT and passes it to trackDownload, which resumes that download
 * with the manager as listener.
 */
package app.download;

import com.velvito.android.theme.bean.RecommendApp;

import java.util.ArrayList;
import java.util.Iterator;

class ListenDownloadingAppsTask extends Task {

	final RowRecommendAppManager manager;
	final ArrayList apps;

	ListenDownloadingAppsTask(
			RowRecommendAppManager manager,
			String name,
			ArrayList apps) {
		super(name);
		this.manager = manager;
		this.apps = apps;
	}

	public void run() {
		Iterator iterator = this.apps.iterator();
		while (iterator.hasNext()) {
			RecommendApp row = (RecommendApp)iterator.next();
			if (this.manager.downloadManager.exists(row.downloadUrl)) {
				row.type = RecommendApp.TYPE_HOT;
				this.manager.trackDownload(row);
			}
		}
	}

}
