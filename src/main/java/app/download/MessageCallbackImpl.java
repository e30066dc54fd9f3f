/*
 * Handles task status messages on the main looper for DownloadManager3. Each message carries a
 * DownloadResponse, and the URL of its request selects the listener list to notify.
 */
package app.download;

import android.os.Message;

import com.velvito.android.download.DownloadTask.DownloadResponse;
import com.velvito.android.download.bean.DownloadRequest;

class MessageCallbackImpl implements MessageCallback {
	final DownloadManager3 manager;
	
	MessageCallbackImpl(DownloadManager3 manager){
		this.manager = manager;
	}
	
	@Override
	public void handleMessage(Message msg) {
		DownloadResponse resp = (DownloadResponse) msg.obj;
		DownloadRequest req = resp.getRequest();
		// Three codes end the task and two only notify listeners; any other code is ignored.
		switch (msg.what) {
			case 1885339655: // start
				DownloadListenerList l = manager.getListeners(req.getUrl()); 
				if (l != null) {
					l.onStart(req, resp.getStartInfo());
				}
				break;
			case 1885339656: // task ended
				// The list is fetched before removeTask drops it from the manager, so the finish
				// event still reaches the callbacks.
				l = manager.getListeners(req.getUrl()); 
				manager.removeTask(req);
				if (l != null) {
					l.onFinish(req, resp);
				}
				break;
			case 1885339657: // task ended
				l = manager.getListeners(req.getUrl()); 
				manager.removeTask(req);
				if (l != null) {
					l.onFinish(req, resp);
				}
				break;
			case 1885339658: // progress
				l = manager.getListeners(req.getUrl()); 
				if (l != null) {
					l.onProgress(req, resp);
				}
				break;
			case 1885339659: // task ended
				l = manager.getListeners(req.getUrl()); 
				manager.removeTask(req);
				if (l != null) {
					l.onFinish(req, resp);
				}
				break;
			}
	}
}
