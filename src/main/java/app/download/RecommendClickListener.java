/*
 * Handles a tap on a recommended-app icon, whose tag holds the RecommendApp, and stores that app
 * as the panel's selectedApp. The checks run in order. If cancel succeeds, the recommend-download
 * record is cancelled too. If an entry exists, it is deleted, its label is reset and a toast is
 * shown. If a response is known, the download restarts. Otherwise a download starts only when the
 * network is available.
 */
package app.download;

import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Toast;

import com.velvito.android.theme.bean.RecommendApp;
import com.velvito.android.view.ProgressLabelView;

class RecommendClickListener implements View.OnClickListener {
	final SearchPanel panel;
	RecommendClickListener(SearchPanel panel) {
		this.panel = panel;
	}
	@Override
	public void onClick(View v) {
		panel.selectedApp = null;
		panel.selectedApp = (RecommendApp) v.getTag();
		if (panel.downloadManager.cancel(panel.selectedApp.downloadUrl)) {
			panel.configManager.getRecAppDownloadManager().cancelDownload(panel.selectedApp,
					2);
		} else if (panel.downloadManager.exists(panel.selectedApp.downloadUrl)) {
			panel.downloadManager.delete(panel.selectedApp.downloadUrl);
			ProgressLabelView label = panel.progressViews
					.get(panel.selectedApp.downloadUrl);
			if (label != null) {
				label.setProgress(0);
				label.setText(panel.selectedApp.title);
			}

			Toast.makeText(panel.activity,
					panel.activity.getString(R.string.download_cancel, panel.selectedApp.title),
					Toast.LENGTH_SHORT).show();
		} else if (panel.downloadManager.getResponse(panel.selectedApp.downloadUrl) != null) {
			panel.startDownload(panel.selectedApp);
		} else if (NetworkUtils.isNetworkAvailable(panel.activity)) {
			// Both branches start the download, so the network type does not change the outcome.
			switch (NetworkUtils.getNetworkType(panel.activity)) {
			case ConnectivityManager.TYPE_WIFI:
				panel.startDownload(panel.selectedApp);
				break;
			default:
				panel.startDownload(panel.selectedApp);
				break;
			}
		}
	}
}
