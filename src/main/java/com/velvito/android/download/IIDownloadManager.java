/*
 * Download service contract shared by the stub and DownloadManagerService, with tasks keyed by
 * URL. A listener can be attached at enqueue time, bound to an existing URL later, or removed with
 * unregisterListener. Every method declares RemoteException for calls across processes.
 */
package com.velvito.android.download;

import android.os.IInterface;
import android.os.RemoteException;

import com.velvito.android.lockscreen.bean.DownloadRequest;

public interface IIDownloadManager extends IInterface {
	public void unregisterListener(IIDownloadListener listener)
			throws RemoteException;

	public boolean enqueue(DownloadRequest request, IIDownloadListener listener)
			throws RemoteException;

	public boolean cancel(String url) throws RemoteException;

	public boolean bindListener(String url, IIDownloadListener listener)
			throws RemoteException;

	public boolean hasTask(String url) throws RemoteException;

	public void pause(String url) throws RemoteException;

	public DownloadTask.DownloadResponse getResponse(String url) throws RemoteException;
}
