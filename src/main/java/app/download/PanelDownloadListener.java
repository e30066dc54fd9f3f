/*
 * Turns download callbacks into messages on the panel's delayedHandler, with the request URL as
 * obj, so that SearchPanel.handleMessage can update the matching label. Progress is sent as a
 * whole percent in arg1. Finish sends one of two codes, depending on whether the result state
 * equals 2.
 */
package app.download;

import android.os.Message;

import com.velvito.android.download.DownloadTask;
import com.velvito.android.download.bean.DownloadRequest;
import com.velvito.android.download.bean.DownloadStartInfo;

class PanelDownloadListener implements DownloadListener3 {
	final SearchPanel panel;
	PanelDownloadListener(SearchPanel panel) {
		this.panel = panel;
	}
	@Override
	public void onStart(DownloadRequest request, DownloadStartInfo info) {
	}
	@Override
	public void onProgress(final DownloadRequest request,
			DownloadTask.DownloadResponse progress) {
		// A zero total would divide by zero, so no update is sent until the size is known.
		if (progress.getTotalSize() == 0) {
			return;
		}
		// Multiplying by 100L keeps the math in long before the division; for example, 512 of 2048
		// bytes gives 25.
		int precent = (int) (progress.getDownloadedSize() * 100L / progress
				.getTotalSize());
		Message msg = panel.delayedHandler.obtainMessageFull(
				1879113743, precent, 0,
				request.getUrl());
		if (msg != null) {
			msg.sendToTarget();
		}
	}
	@Override
	public void onFinish(DownloadRequest request,
			DownloadTask.DownloadResponse result) {
		Message msg;
		if (result.getState() == 2) {
			msg = panel.delayedHandler.obtainMessageObj(
					1879113820, request.getUrl());
		} else {
			msg = panel.delayedHandler.obtainMessageObj(
					1879113821, request.getUrl());
		}

		if (msg != null) {
			msg.sendToTarget();
		}
	}
	
}
