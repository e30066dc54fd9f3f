package app.download;

import android.os.RemoteException;

import com.velvito.android.download.DownloadTask.DownloadResponse;
import com.velvito.android.download.bean.DownloadRequest;
import com.velvito.android.download.bean.DownloadStartInfo;

/**
 * 下载状态监听
 * 
 * @see DownloadService
 */
public interface DownloadCallback3 {

	/**
	 * 下载开始
	 * @param request 下载请求
	 * @param startInfo 下载任务开始细节
	 */
	public void onStart(DownloadRequest request, DownloadStartInfo startInfo) throws RemoteException;

	/**
	 * 下载进度
	 * @param dr 下载请求
	 * @param dp 下载进度详细
	 */
	public void onProgress(DownloadRequest dr, DownloadResponse dp) throws RemoteException;

	/**
	 * 下载结束
	 * @param dr 下载请求
	 * @param dp 下载进度详细
	 */
	public void onFinish(DownloadRequest dr, DownloadResponse dp) throws RemoteException;
	
	/**
	 * 由服务处理，客户端不过其手，也不看其眼
	 * 
	 * @param clientId
	 */
	public void setClientId(int clientId) throws RemoteException;
	
	/**
	 * 由服务处理，客户端不过其手，也不看其眼
	 * 
	 * @return
	 */
	public int getClientId() throws RemoteException;
}
