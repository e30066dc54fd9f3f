/*
 * Serves download requests over Binder. enqueue creates at most one DownloadTask per URL in the
 * controller's task map, runs it on TaskExecutor and binds the caller's listener to that URL. Each
 * registered remote listener gets an id from a counter, stored in the listener and mapped to a
 * ListenerEntry that holds the listener and its death recipient. unregisterListener uses that id
 * to drop the listener from every listener group. attach must run first to create the
 * DownloadController.
 */
package com.velvito.android.download;

import android.app.Service;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.SparseArray;

import com.velvito.android.lockscreen.bean.DownloadRequest;
import com.velvito.android.lockscreen.bean.DownloadTaskInfo;
import com.velvito.android.service.IService;
import com.velvito.android.service.ServiceManager;

import java.util.AbstractMap;

import unnamed.DownloadController;
import unnamed.ListenerDeathRecipient;
import unnamed.ListenerEntry;
import unnamed.ListenerGroup;
import app.download.StreamUtils;
import app.download.TaskExecutor;

public class DownloadManagerService extends IIDownloadManager$Stub implements
		IService {

	private DownloadController taskManager;
	private final SparseArray<ListenerEntry> listeners = new SparseArray<ListenerEntry>();
	/**
	 * Ids are handed out from 100 upward, while a negative id on a listener means it was never
	 * registered.
	 */
	private int nextId = 100;

	@Override
	public boolean enqueue(DownloadRequest request, IIDownloadListener listener) {
		DownloadController controller = taskManager;
		if (request == null || request.url == null) {
			return false;
		}
		// Locking the task map makes check-and-put atomic, so two concurrent enqueues of one URL
		// start a single task and the second only binds its listener; this path calls
		// controller.bindListener directly, so no listener id is assigned.
		synchronized (controller.tasks) {
			if (!controller.tasks.containsKey(request.url)) {
				DownloadTaskInfo info = new DownloadTaskInfo();
				info.request = request;
				DownloadTask task = new DownloadTask(info, controller, controller.handler);
				controller.tasks.put(request.url, task);
				TaskExecutor.getInstance().execute(task);
			}
		}
		controller.bindListener(request.url, listener);
		return true;
	}
	
	@Override
	public boolean bindListener(String url, IIDownloadListener listener)
			throws RemoteException {
		if (listener == null) {
			return false;
		}
		int id = listener.getListenerId();
		ListenerEntry entry;
		synchronized (this) {
			// allocateId is synchronized on this same object, so calling it here while holding the
			// lock reenters safely and yields a unique id.
			if (id < 0) {
				id = allocateId();
				listener.setListenerId(id);
				ListenerDeathRecipient recipient = new ListenerDeathRecipient(this, id);
				// A failed linkToDeath is ignored; the entry is stored even without a death
				// recipient attached.
				try {
					IBinder binder = listener.asBinder();
					binder.linkToDeath(recipient, 0);
				} catch (Exception e) {
				}
				entry = new ListenerEntry(listener, recipient);
				listeners.put(id, entry);
			} else {
				// A listener that already has an id is replaced by the one registered first
				entry = listeners.get(id);
				// If no entry exists for that id, the listener passed in is used as it is.
				if (entry != null) {
					listener = (IIDownloadListener) entry.first;
				}
			}
		}
		// The listener stays registered even when the URL is null or has no task; false only
		// reports that nothing was bound.
		if (url == null) {
			return false;
		}
		if (!taskManager.tasks.containsKey(url)) {
			return false;
		}
		return taskManager.bindListener(url, listener);
	}

	@Override
	public boolean cancel(String url) {
		if (url == null) {
			return false;
		}
		return taskManager.cancelTask(taskManager.findTask(url));
	}

	@Override
	public boolean hasTask(String url) {
		if (url == null) {
			return false;
		}
		return taskManager.tasks.containsKey(url);
	}

	@Override
	public void pause(String url) {
		if (url == null) {
			return ;
		}
		DownloadTask task = (DownloadTask) taskManager.tasks.get(url);
		if (task != null) {
			// The flags are set before the stream is closed, and the task itself stays in the map.
			task.running = false;
			task.paused = true;
			StreamUtils.close(task.stream);
		}
	}

	@Override
	public DownloadTask.DownloadResponse getResponse(String url) {
		if (url == null) {
			return null;
		}
		if (taskManager.tasks.contains(url)) {
			return ((DownloadTask) taskManager.tasks.get(url)).response;
		}
		// With no live task for the URL, a response is built from the controller instead.
		return DownloadTask.createResponse(taskManager, url);
	}

	@Override
	public void unregisterListener(IIDownloadListener listener)
			throws RemoteException {
		int id = listener.getListenerId();
		removeListener(id);
	}

	/**
	 * Static hook that reaches the private removeListener from outside the instance.
	 */
	public static void removeListenerFor(DownloadManagerService mgr, int id) {
		mgr.removeListener(id);
	}

	private synchronized int allocateId() {
		return nextId++;
	}

	/**
	 * The entry leaves the map first, then the binder is unlinked and the listener is removed from
	 * each group under that group's lock; the loop walks a snapshot of the group keys.
	 */
	private synchronized void removeListener(int id) {
		ListenerEntry entry = listeners.get(id);
		listeners.remove(id);
		if (entry == null) {
			return;
		}
		IIDownloadListener listener = (IIDownloadListener) entry.first;
		ListenerDeathRecipient recipient = (ListenerDeathRecipient) entry.second;
		if (listener == null) {
			return;
		}
		if (recipient != null) {
			try {
				listener.asBinder().unlinkToDeath(recipient, 0);
			} catch (Exception e) {
			}
		}
		Object[] keys = ((AbstractMap) taskManager.listenerGroups).keySet().toArray();
		for (Object key : keys) {
			ListenerGroup group = (ListenerGroup) taskManager.listenerGroups.get(key);
			if (listener != null) {
				synchronized (group) {
					group.listeners.remove(listener);
				}
			}
		}
	}

	@Override
	public void start() {
	}

	@Override
	public void stop() {
	}

	@Override
	public void attach(Service service, ServiceManager manager) {
		taskManager = DownloadController.create(service);
	}

}
