/*
 * Operations the download service offers its clients, each of which may throw RemoteException.
 * DownloadService implements them by forwarding to DownloadManager3, and DownloadManagerClient
 * calls them through the binder.
 */
package app.download;

import android.os.RemoteException;

import com.velvito.android.download.DownloadTask.DownloadResponse;
import com.velvito.android.download.bean.DownloadRequest;

public interface DownloadServiceInterface {
	
	/**
	 * 开始一个下载任务
	 * @param request
	 * @param listener
	 * @return
	 */
	boolean startDownload(DownloadRequest request, DownloadCallback3 listener) throws RemoteException;

	/**
	 * 添加下载任务下载信息监听器
	 * @param url
	 * @param listener
	 * @return
	 */
	boolean attachListener(String url, DownloadCallback3 listener) throws RemoteException;
	
	/**
	 * Asks the task for the URL to cancel; the service ignores URLs that have no task.
	 */
	void cancel(String url) throws RemoteException;
	
	/**
	 * 移除下载监听
	 * @param listener
	 */
	void removeListener(DownloadCallback3 listener) throws RemoteException;
	
	boolean isDownloading(String url) throws RemoteException;
	
	boolean isDownloaded(String url) throws RemoteException;
	
	DownloadResponse getResponse(String url) throws RemoteException;
	
}
