package app.download;

import com.velvito.android.download.DownloadTask.DownloadResponse;
import com.velvito.android.download.bean.DownloadRequest;
import com.velvito.android.download.bean.DownloadStartInfo;

/**
 * 下载任务监听接口
 */
public interface DownloadListener3 {
	
	/**
	 * 下载开始
	 * @param dr 下载请求
	 * @param startInfo 下载任务开始细节
	 */
	public void onStart(DownloadRequest dr, DownloadStartInfo startInfo);
	
	/**
	 * 下载进度
	 * @param dr 下载请求
	 * @param dp 下载进度详细
	 */
	public void onProgress(DownloadRequest dr, DownloadResponse dp);
	
	/**
	 * 下载结束
	 * @param dr 下载请求
	 * @param dp 下载进度详细
	 */
	public void onFinish(DownloadRequest dr, DownloadResponse dp);
}
