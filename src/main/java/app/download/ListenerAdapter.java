/*
 * Turns a local DownloadListener3 into a DownloadListenerStub callback the service can call, and
 * forwards each event to the wrapped listener.
 */
package app.download;

import com.velvito.android.download.DownloadTask.DownloadResponse;
import com.velvito.android.download.bean.DownloadRequest;
import com.velvito.android.download.bean.DownloadStartInfo;

/**
 * 将客户端的下载监听包装为可跨进程传递的回调。
 * 监听被移除后置空，之后的回调不再转发。
 */
class ListenerAdapter extends DownloadListenerStub {
	
	/*package*/ volatile DownloadListener3 listener;
	
	ListenerAdapter(DownloadListener3 whichListener){
		listener = whichListener;
	}

	@Override
	public void onStart(DownloadRequest request, DownloadStartInfo startInfo) {
		// Reads the volatile field once into a local, so clearing it between the null check and
		// the call cannot cause a NullPointerException.
		DownloadListener3 l = listener;
		if (l != null){
			l.onStart(request, startInfo);
		}
	}

	@Override
	public void onProgress(DownloadRequest request, DownloadResponse progress) {
		DownloadListener3 l = listener;
		if (l != null){
			l.onProgress(request, progress);
		}
	}

	@Override
	public void onFinish(DownloadRequest request, DownloadResponse progress) {
		DownloadListener3 l = listener;
		if (l != null){
			l.onFinish(request, progress);
		}
	}
}
