/*
 * Sends one download's start, progress and finish events to every registered callback. Each access
 * to the list holds the object's own lock, so adding, removing and dispatching never overlap. A
 * callback that throws is skipped and the rest still get the event. Finish empties the list while
 * it notifies, so each callback hears finish at most once per list.
 */
package app.download;

import com.velvito.android.download.DownloadTask.DownloadResponse;
import com.velvito.android.download.bean.DownloadRequest;
import com.velvito.android.download.bean.DownloadStartInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 下载监听列表，一个下载任务可以挂起多个客户端监听
 *
 */
public class DownloadListenerList implements DownloadCallback3 {
	
	/**
	 * May hold the same callback more than once, because add does not check for duplicates, and
	 * remove drops only the first match.
	 */
	private final List<DownloadCallback3> callbacks;
	
	public DownloadListenerList() {
		callbacks = new ArrayList<DownloadCallback3>();
	}
	
	@Override
	public void onStart(DownloadRequest request, DownloadStartInfo startInfo){
		synchronized (this) {
			dispatchStart(request, startInfo);
		}
	}
	
	@Override
	public void onProgress(DownloadRequest request, DownloadResponse progress) {
		synchronized (this) {
			dispatchProgress(request, progress);
		}
	}
	
	@Override
	public void onFinish(DownloadRequest request, DownloadResponse response) {
		synchronized (this) {
			dispatchFinish(request, response);
		}
	}
	
	/**
	 * 添加一个监听组件
	 * 
	 * @param listener
	 */
	public void addListener(DownloadCallback3 listener) {
		if (listener != null){
			synchronized (this) {
				add(listener);
			}
		}
	}

	/**
	 * 移除一个监听组件
	 * 
	 * @param listener
	 */
	public void removeListener(DownloadCallback3 listener) {
		if (listener != null){
			synchronized (this) {
				remove(listener);
			}
		}
	}
	
	private void dispatchStart(DownloadRequest request, DownloadStartInfo startInfo){
		Iterator<DownloadCallback3> iterator = callbacks.iterator();
		while (iterator.hasNext()) {
			DownloadCallback3 l = iterator.next();
			if (l != null){
				try {
					l.onStart(request, startInfo);
				} catch (Exception e) {
				}
			}
		}
	}
	
	private void dispatchProgress(DownloadRequest request, DownloadResponse progress){
		Iterator<DownloadCallback3> iterator = callbacks.iterator();
		while (iterator.hasNext()) {
			DownloadCallback3 l = iterator.next();
			if (l != null){
				try {
					l.onProgress(request, progress);
				} catch (Exception e) {
				}
			}
		}
	}
	
	private void dispatchFinish(DownloadRequest request, DownloadResponse response){
		//下载完成后，后面就不需要再进行通知了
		for (int i = callbacks.size() - 1; i >= 0; i --) {
			// Walks from the end, so removing by index never shifts entries that are still to be
			// visited. With three entries it removes and notifies indices 2, 1 and 0, calling
			// callbacks in reverse order of registration.
			DownloadCallback3 l = callbacks.remove(i);
			if (l != null){
				try {
					l.onFinish(request, response);
				} catch (Exception e) {
				}
			}
		}
	}
	
	private void add(DownloadCallback3 listener) {
		callbacks.add(listener);
	}
	
	private void remove(DownloadCallback3 listener) {
		callbacks.remove(listener);
	}

	/**
	 * Client IDs belong to remote callbacks, so this local list ignores the value and reports 0.
	 */
	@Override
	public void setClientId(int clientId) {
		//NOTHING!
	}

	@Override
	public int getClientId() {
		//NOTHING！
		return 0;
	}
}
