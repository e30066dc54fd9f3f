/*
 * Client-side front for the download service. After attachBinder turns the binder into a
 * DownloadServiceInterface, each call forwards to it. Every method returns false, null or nothing
 * when no service is attached or the call throws. Each listener is wrapped once in a
 * ListenerAdapter kept in listenerMap. That way the same listener reaches the service as the same
 * callback object, and removeListener can pass that object back to remove it.
 */
package app.download;

import android.os.IBinder;

import com.velvito.android.download.DownloadTask.DownloadResponse;
import com.velvito.android.download.bean.DownloadRequest;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 下载管理的客户端
 */
public class DownloadManagerClient implements BinderHolder {
	/**
	 * Null until attachBinder and again after onDetach; isAlive reports exactly this.
	 */
	private DownloadServiceInterface service;

	private final ConcurrentHashMap<DownloadListener3, ListenerAdapter> listenerMap = //
		new ConcurrentHashMap<DownloadListener3, ListenerAdapter>();

	/**
	 * Start a new download task. If same taks was started, just add a listener
	 * to it.
	 * 
	 * @param request
	 * @param listener
	 * @return
	 */
	public boolean download(DownloadRequest request, DownloadListener3 listener) {
		if (request == null || request.getUrl() == null) {
			return false;
		}
		if (service == null) {
			return false;
		}
		try {
			if (listener != null) {
				// Reusing the stored wrapper keeps one remote callback per listener, which is the
				// object removeListener later hands back to the service.
				ListenerAdapter listenerWrapper = listenerMap.get(listener);
				if (listenerWrapper == null) {
					listenerWrapper = new ListenerAdapter(listener);
					listenerMap.put(listener, listenerWrapper);
				}
				return service.startDownload(request, listenerWrapper);
			} else {
				return service.startDownload(request, null);
			}
		} catch (Exception e) {
		}
		return false;
	}

	public boolean resume(String url, DownloadListener3 listener) {
		if (url == null || listener == null) {
			return false;
		}
		if (service == null) {
			return false;
		}
		try {
			ListenerAdapter listenerWrapper = listenerMap.get(listener);
			if (listenerWrapper == null) {
				listenerWrapper = new ListenerAdapter(listener);
				listenerMap.put(listener, listenerWrapper);
			}
			return service.attachListener(url, listenerWrapper);
		} catch (Exception e) {
		}
		return false;
	}

	public void removeListener(DownloadListener3 listener) {
		if (listener == null) {
			return;
		}

		if (service == null) {
			return;
		}
		try {
			ListenerAdapter listenerWrapper = listenerMap.remove(listener);
			if (listenerWrapper != null) {
				// Clearing the wrapper's listener first means no further events reach the caller,
				// even if the remote removal below throws.
				listenerWrapper.listener = null;
				service.removeListener(listenerWrapper);
			}
		} catch (Exception e) {
		}
	}

	public boolean cancel(String url) {
		if (url == null) {
			return false;
		}

		if (service == null) {
			return false;
		}

		try {
			return service.isDownloaded(url);
		} catch (Exception e) {
		}
		return false;
	}

	public boolean exists(String url) {
		if (url == null) {
			return false;
		}

		if (service == null) {
			return false;
		}
		try {
			return service.isDownloading(url);
		} catch (Exception e) {
		}

		return false;
	}

	public void delete(String url) {
		if (url == null) {
			return;
		}

		if (service == null) {
			return;
		}
		try {
			service.cancel(url);
		} catch (Exception e) {
		}
	}

	public DownloadResponse getResponse(String url) {
		if (url == null) {
			return null;
		}
		if (service == null) {
			return null;
		}
		try {
			return service.getResponse(url);
		} catch (Exception e) {
		}
		return null;
	}
	
	@Override
	public String getIdentifier() {
		return "download_manager_service";
	}

	@Override
	public void attachBinder(IBinder binder) {
		// DownloadManagerStub.asInterface turns the raw binder into the interface used by every
		// other method.
		service = DownloadManagerStub.asInterface(binder);
	}

	@Override
	public void onDetach() {
		service = null;
	}
	
	@Override
	public boolean isAlive() {
		return service != null;
	}
}
