/*
 * Binder-side implementation of the recommended-app download interface. It forwards start and
 * cancel requests to the RecommendDownloadManager that peekInstance returns, and drops the request
 * when that is null. Its ServiceHost lifecycle methods are empty, so it keeps no state of its own.
 */
package com.velvito.android.configure;

import android.app.Service;

import com.velvito.android.service.ServiceManager;
import com.velvito.android.theme.bean.RecommendApp;
import com.velvito.android.theme.manager.IIRecAppDownloadManager$Stub;

import app.download.RecommendDownloadManager;
import app.download.ServiceHost;

public class RecAppDownloadManagerService extends
		IIRecAppDownloadManager$Stub implements ServiceHost {

	public RecAppDownloadManagerService() {
	}

	@Override
	public void release() {

	}

	@Override
	public void attach(Service service, ServiceManager manager) {

	}

	@Override
	public void detach() {
	}

	@Override
	public void startDownload(RecommendApp app, int source) {
		// The manager is looked up on every call rather than cached, so a request made before it
		// exists is lost, not queued.
		RecommendDownloadManager instance = RecommendDownloadManager
				.peekInstance();
		if (instance != null) {
			instance.startDownload(app, source);
		}

	}

	@Override
	public void cancelDownload(RecommendApp app, int source) {
		RecommendDownloadManager instance = RecommendDownloadManager
				.peekInstance();
		if (instance != null) {
			instance.cancelDownload(app, source);
		}
	}
}
