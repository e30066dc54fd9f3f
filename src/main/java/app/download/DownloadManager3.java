/*
 * Keeps one download task and one listener list per URL, both in concurrent maps keyed by the URL
 * string. startDownload creates and submits a task only when the URL has none, then registers the
 * caller's callback. Task events come back through a handler on the main looper. That handler's
 * callback finds the URL's listener list and removes the task when it ends. The class is a
 * process-wide singleton, and it also reads saved task info from a private folder to tell whether
 * a URL's file is already complete.
 */
package app.download;

import android.content.Context;
import android.os.Environment;

import com.velvito.android.download.DownloadTask;
import com.velvito.android.download.DownloadTask.DownloadResponse;
import com.velvito.android.download.bean.DownloadRequest;
import com.velvito.android.download.bean.DownloadTaskInfo;
import com.velvito.android.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 下载管理器
 * @see DownloadTask
 * @see DownloadTaskInfo
 */
public class DownloadManager3{
	
	/**
	 * Running or waiting tasks by URL. An entry stays until removeTask runs, and both
	 * isDownloading and addListener test for it.
	 */
	private final ConcurrentHashMap<String, DownloadTask> tasks;
	/**
	 * Listener lists by URL. registerListener creates them when first needed, and removeTask drops
	 * them together with the task.
	 */
	private final ConcurrentHashMap<String, DownloadListenerList> listeners;
	
	/**
	 * 用于下载任务的缓存保存文件夹。
	 */
	public final String downloadPath;

	private static DownloadManager3 instance = null;

	private DownloadManager3(Context context) {
		// Private folder under the app's files directory; readInfo looks up per-URL info files
		// here.
		downloadPath = context.getFilesDir().getAbsolutePath() + File.separator + "download";
		
		FileUtils.makeDirs(downloadPath);
		
		tasks = new ConcurrentHashMap<String, DownloadTask>();
		listeners = new ConcurrentHashMap<String, DownloadListenerList>();
	}

	/**
	 * Later calls return the first instance even when given a different context. The method is
	 * synchronized so two threads cannot each build one.
	 */
	public static synchronized DownloadManager3 getInstance(Context context) {
		if (null == instance) {
			instance = new DownloadManager3(context);
		}
		return instance;
	}
	
	/**
	 * 获取到文件下载的路径，已经在检查这里的环境保证正确性；
	 */
	public synchronized File getDownloadDirectory() {
		// Mount state is checked, and the public Download folder created if needed, on every call.
		// A null result means storage is not mounted or the folder could not be made.
		File downloadDir = null;
		// 检查动态存储
		String sdcardState = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
			downloadDir = new File(Environment.getExternalStorageDirectory(),
					"Download");
			// 如果无动态存储文件夹，则创建一个
			if (!FileUtils.isDirectory(downloadDir)) {
				FileUtils.createDirectory(downloadDir);
			}
			// 动态文件夹可用
			if (FileUtils.isDirectory(downloadDir)) {
				return downloadDir;
			}
		}
		return null;
	}
	
	/**
	 * 启动/加入等待一个下载任务。<b>可以在任意线程任务调用</b>
	 * 
	 * @param request 下载任务请求信息
	 * @param listener 下载任务回调接口
	 * @return - 开启下载请求成功，则返回true；如果错误，报告false。
	 */
	public boolean startDownload(DownloadRequest request, DownloadCallback3 listener) {
		//如果下载任务标准对象为空，则拒绝下载请求
		if(request == null || request.getUrl() == null){
			// A null request or URL rejects the call before any task or listener is touched.
			return false;
		}
		//拒绝同一下载地址重复下载
		if(!tasks.containsKey(request.getUrl())){
			// 创建下载任务
			DownloadTaskInfo task = new DownloadTaskInfo();
			task.request = request;
			DownloadTask worker = new DownloadTask(task, this, false, handler);
			
			//加入到等待任务列表中
			if (tasks.putIfAbsent(request.getUrl(), worker) == null) {
				TaskExecutor.getInstance().execute(worker);
			}
		}
		
		// 加入到下载监听列表中
		registerListener(request.getUrl(), listener);
		// Returns true even when the URL already had a task, because the callback is then just
		// added to that task's list. A null callback is simply not registered.
		return true;
	}
	
	/**
	 * 用于外部取消下载任务<b>可以在任意线程任务调用</b>
	 * @param url
	 */
	public void cancel(String url){
		if(url != null){
			DownloadTask dw = tasks.get(url);
			if(dw != null){
				// Unknown URLs are ignored; only a task still in the map is told to cancel.
				dw.cancel();
			}
		}
	}
	
	/**
	 * 增加一个下载监听接口，使得该监听接口获得相关的下载状态回调。
	 * 
	 * @param url 需要监听的下载请求URL。
	 * @param listener 下载状态的回调接口。
	 * @return 如果成功接入监听接口，返回true。
	 */
	public boolean addListener(String url, DownloadCallback3 listener) {
		// Only URLs with a live task accept listeners, so a callback cannot be parked on a
		// finished or unknown download.
		if (url != null && tasks.containsKey(url))
			return registerListener(url, listener);
		return false;
	}

	/**
	 * 返回对应URL所绑定的下载任务对应的所有监听接口
	 * @param url - 下载内容的URL。
	 * @return 对应的监听列表，没有则返回null。
	 */
	/*package*/ final DownloadListenerList getListeners(String url) {
		return listeners.get(url);
	}
	
	/**
	 * 辅助方法
	 * 绑定指定的下载监听接口到对应URL所对的监听对象上。
	 * 
	 * @param url - 目标URL，如果URL已经有相应的监听列表，则直接加入，否则新创建
	 * @param listener - 下载监听器，如果为null则不做绑定并返回false。
	 * @return - 绑定成功则返回true，否则返回false。
	 */
	private boolean registerListener(String url, DownloadCallback3 listener) {
		boolean success = false;
		if(listener != null){
			DownloadListenerList callback = listeners.get(url);
			if (callback == null) {
				callback = new DownloadListenerList();
				// When two threads create a list at once, putIfAbsent keeps a single list per URL
				// and the losing thread adopts the winner's.
				DownloadListenerList existing = listeners.putIfAbsent(url, callback);
				if (existing != null) {
					callback = existing;
				}
			}
			callback.addListener(listener);
			success = true;
		}
		return success;
	}

	/**
	 * 移除所有的下载任务上注册过指定下载监听接口上。
	 * 
	 * @param listener - 目标下载监听器。
	 */
	public void removeListener(DownloadCallback3 listener) {
		// Visits every URL's list, so a callback registered on several downloads is detached from
		// all of them.
		for(Object key : listeners.keySet().toArray()){
			listeners.get(key).removeListener(listener);
		}
	}

	/**
	 * 检查指定URL的下载任务是否已经执行/等待下载
	 * @param url - 指定的下载任务URL
	 * @return 如果有下载/等待下载的任务，则返回true。
	 */
	public boolean isDownloading(String url) {
		return url == null ? false : tasks.containsKey(url);
	}

	/**
	 * 是否有一个指定URL的下载任务缓存至本地磁盘，则认为此下载任务已经完成。
	 * @param url
	 * @return
	 */
	public boolean isDownloaded(String url) {
		// Complete means saved info exists for the URL, names a file and records a positive
		// length, and that file exists in the public Download folder.
		return url == null ? false : isFileComplete(readInfo(url));
	}
	
	/**
	 * 移除一个下载请求任务，但不影响该任务相关的数据文件。
	 * 
	 * @param request - 移除下载任务请求信息
	 * @return 如果成功移除对应的下载任务，则返回该任务。
	 */
	/*package*/ DownloadTask removeTask(DownloadRequest request){
		// The message callback calls this when a task ends. After it runs, the URL is free for a
		// new startDownload and addListener returns false for it.
		DownloadTask task = tasks.remove(request.getUrl());
		listeners.remove(request.getUrl());	
		return task;
	}

	/**
	 * 用于检查目标缓存的下载任务实体文件是否完整。
	 * 
	 * @param info - 目标下载任务
	 * @return 如果对应的任务下载已经完成并保存至文件，则返回true。
	 * @see DownloadTaskInfo
	 */
	public boolean isFileComplete(DownloadTaskInfo info) {
		return info != null &&
				info.formalname != null
				&& info.length > 0 
				&& new File(getDownloadDirectory(), info.formalname).exists();
	}
	
	/**
	 * 返回本地存储的指定URL的下载文件。
	 * @param url - {@link String} 下载文件的URL。
	 * @return {@link DownloadTaskInfo} 指定URL的下载数据对应的描述实例。
	 */
	public DownloadTaskInfo readInfo(String url) {
		// The info file name is derived from the URL by Base64Utils. isInsideDownloadPath rejects
		// any name that resolves outside downloadPath before the object is read.
		File infoFile = new File(downloadPath, Base64Utils.decodeUrlSafeText(url));
		return isInsideDownloadPath(infoFile) && FileUtils.isFile(infoFile) ? 
				FileUtils.readObject(infoFile, 
						DownloadTaskInfo.class) : null;
	}

	private boolean isInsideDownloadPath(File file) {
		try {
			String base = new File(downloadPath).getCanonicalPath();
			String path = file.getCanonicalPath();
			// Compares canonical paths with a trailing separator, so a sibling folder is not taken
			// as inside. With base /files/download, /files/download/x matches but
			// /files/download2/x does not.
			return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			// If either path cannot be resolved, the file is treated as outside.
			return false;
		}
	}
	
	/**
	 * 返回指定URL的下载状况。
	 * @param url - {@link String} 下载内容的URL。
	 * @return
	 */
	public DownloadResponse getResponse(String url){
		//直接返回对应的值；但是如果没有对应的值，则每次返回都是不同实例，或许

		return url == null ? null : (tasks.containsKey(url) ? //
				tasks.get(url).getResponse() : DownloadTask.loadResponse(this, url));
	}

	/**
	 * 下载任务状态处理Handler。
	 */
	private final MessageDispatcher handler = 
			HandlerFactory.createOnMainLooper(new MessageCallbackImpl(this));

}
