/*
 * Downloads one URL to a file and turns each stage into a coded event that b dispatches to a
 * DownloadCallback2. a takes a DownloadRequest2 and copies its save path and resume flag into
 * fields. executeRequest then sends the request, adding a Range header when resuming, and retries
 * failures while the client's retry handler allows. handleResponse rejects error statuses, checks
 * free space and has EntityFileWriter stream the body, which calls back into onProgress.
 * downloadedBytes is shared state: it first holds the resume offset and later the last reported
 * position.
 */
package app.download;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;
import java.net.UnknownHostException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.protocol.HttpContext;
import org.quatetix.library.downloader.core.CustomThreadAsyncTask;
import org.quatetix.library.downloader.exception.DownloadError;
import org.quatetix.library.downloader.exception.DownloadException;

/**
 * 下载管理Task【包含断点续传和全部文件下载】
 * 
 * 
 * @param <T>
 */
public class DownloadTask2<T> extends CustomThreadAsyncTask<Object, Object, Object> implements
		ProgressListener {

	/**
	 * Event codes sent as the first value; b switches on them to choose the callback method.
	 */
	private static final int DOWNLOAD_START = 1; // 开始下载
	private static final int DOWNLOAD_COMPLETE = 2; // 下载进度
	private static final int DOWNLOAD_FAILURE = 3; // 下载异常
	private static final int DOWNLOAD_FILE_READY = 4; // 下载文件完成

	private final EntityFileWriter fileWriter = new EntityFileWriter();

	private final AbstractHttpClient httpClient; // HttpClient处理器
	private final HttpContext httpContext;
	private final DownloadCallback2<T> callback;
	private int retryCount = 0; // 重试次数
	/**
	 * Set from the existing file's length before each resumed attempt and added to the body length
	 * in getTotalLength. onProgress later overwrites it with the last reported position, so each
	 * speed figure counts only newer bytes.
	 */
	private long downloadedBytes = 0; // 已下载总字节数

	private long lastUpdate; // 记录最后一次更新时间
	private boolean wifiOnly; // 是否仅仅只在Wifi下进行下载
	private boolean resume; // 是否支持断点续传
	private boolean cancelled; // 是否取消下载
	private String url = null; // 网络下载路径
	private String filePath = null; // 保存路径

	public DownloadTask2(AbstractHttpClient client, HttpContext httpContext,
						 DownloadCallback2<T> callback, String url) {
		super();
		this.httpClient = client;
		this.httpContext = httpContext;
		this.callback = callback;
		this.url = url;
	}

	/**
	 * Keeps making attempts until one completes or the retry handler says stop. An
	 * UnknownHostException ends the loop at once. After the loop it throws the last recorded
	 * error, or ERROR_UNKNOWN if none was recorded.
	 */
	private void executeRequest(Context context, HttpUriRequest request)
			throws DownloadException {
		// 重试处理器
		HttpRequestRetryHandler retryHandler = httpClient
				.getHttpRequestRetryHandler();
		boolean retry = true;
		DownloadException ioException = null;
		try {
			while (retry && (!cancelled)) {
				if (wifiOnly) {
					if (!NetworkUtils2.isWifiAvailable(context)) {
						throw new DownloadException(DownloadError.ERROR_ONLY_WIFI, 0);
					}
				}
				// The offset is read again on every attempt, so bytes written by a failed attempt
				// are not fetched twice. For example, a 2048-byte file sends "bytes=2048-".
				if (resume) {
					// Setting Headers
					if (filePath != null) {
						File file = new File(filePath);
						if (file.exists() && file.isFile())
							downloadedBytes = file.length();
						if (downloadedBytes > 0) {
							request.setHeader("RANGE", "bytes="
									+ downloadedBytes + "-");
						}
					}
				}
				try {
					if (!c()) {
						HttpResponse response = this.httpClient.execute(request, this.httpContext);
						if (!c()) {
							handleResponse(context, response);
						}
					}
					// Any attempt that does not throw returns here, including one that
					// handleResponse reported as a failure. An IOException raised while writing
					// the body still reaches the IOException branch below, so the next attempt
					// continues from the file's new length.
					return;
				} catch (UnknownHostException e) {
					ioException = new DownloadException(DownloadError.ERROR_SERVICE, 0);
					// if fails with UnknownHostException do not bother trying
					// to retry the request
					break;
				} catch (IOException e) {
					DownloadLog.log("[on retry] " + e + " " + url);
					retryCount++;
					// The recorded error depends on connectivity at that moment: ERROR_IOEXCEPTION
					// if a network is available, ERROR_NETWORK_DISCONNECTED if not.
					retry = retryHandler.retryRequest(e, retryCount, this.httpContext);
					// continue to retry the request
					ioException = NetworkUtils2.isNetworkAvailable(context) ? new DownloadException(
							DownloadError.ERROR_IOEXCEPTION, 0)
							: new DownloadException(
									DownloadError.ERROR_NETWORK_DISCONNECTED, 0);
				} catch (NullPointerException e) {
					// 将HttpClient抛出的NPE作为IOException交给重试处理器
					retry = retryHandler.retryRequest(new IOException("NPE in HttpClient" + e.getMessage()), ++retryCount, this.httpContext);
				} catch (Exception e) {
					// Like the NullPointerException branch, this rewraps the exception for the
					// retry handler but leaves ioException unchanged.
					retry = retryHandler.retryRequest(new IOException(
							"Exception" + e.getMessage()), ++retryCount, this.httpContext);
				}
			}
			if (ioException != null) {
				throw ioException;
			} else {
				throw new DownloadException(DownloadError.ERROR_UNKNOWN, 0);
			}
		} catch (Throwable t) {
			throw sneakyRethrow(t);
		}
	}

	/**
	 * Does nothing and returns null unless params[0] holds a DownloadRequest2. Any
	 * DownloadException from executeRequest is passed to c under DOWNLOAD_FAILURE.
	 */
	@Override
	protected Object a(Object... params) {
		if (null != params && null != params[0]) {
			DownloadRequest2 req = (DownloadRequest2) params[0];
			filePath = req.savePath;
			resume = req.resume;
			try {
				c(DOWNLOAD_START, req.context);
				executeRequest(req.context, req.request);
			} catch (DownloadException e) {
				c(DOWNLOAD_FAILURE, req.context, e);
			}
		}
		return null;
	}

	/**
	 * 在主线程处理结果回调
	 * 
	 * @see DOWNLOAD_START，DOWNLOAD_COMPLETE，DOWNLOAD_FAILURE，DOWNLOAD_FILE_READY
	 */
	@Override
	@SuppressWarnings("unchecked")
	protected void b(Object... values) {
		// The code is parsed from its string form, so any boxed integer works; for example,
		// Integer 3 becomes "3" and then 3. values[1] must be a Context.
		int opType = Integer.valueOf(String.valueOf(values[0]));
		Context context = (Context) values[1];
		switch (opType) {
		case DOWNLOAD_START:
			if (callback != null) {
				callback.onComplete(context, this, url, filePath);
			}
			break;
		case DOWNLOAD_COMPLETE:
			if (callback != null) {
				// values[2] to values[5] are total, current, speed and remaining milliseconds.
				// Each is parsed from its string, so an Integer 0 is accepted where a float is
				// expected.
				callback.onProgress(context, this, url, Long.valueOf(String.valueOf(values[2])), Long
						.valueOf(String.valueOf(values[3])), Float.valueOf(String.valueOf(values[4])).floatValue(), Long.valueOf(
						String.valueOf(values[5])));
			}
			break;
		case DOWNLOAD_FILE_READY:
			if (callback != null) {
				callback.onFileReady(context, this,
						url, (T) values[2], Long.valueOf(String.valueOf(values[3])).longValue());
			}
			break;
		case DOWNLOAD_FAILURE:
			if (callback != null) {
				callback.onFailure(context, this, url,
						(Throwable) values[2]);
			}
			break;
		}
		super.b(values);
	}

	/**
	 * 处理获取到的响应，进行数据处理
	 * 
	 * @param response
	 *            HttpResponse
	 */
	private void handleResponse(Context context, HttpResponse response)
			 {
		if (cancelled) {
			c(DOWNLOAD_FAILURE, context,
					new DownloadException(DownloadError.USER_SOTP, 0));
			return;
		}
		DownloadLog.log("[start handleResponse] " + url);
		StatusLine status = response.getStatusLine();
		// 根据响应编码来判断是否下载成功 ，请求服务器端异常等情况在这里判断
		if (status.getStatusCode() >= 300) {
			// Any status of 300 or above fails. A 416 while resuming means the Range starts past
			// the end of the resource, so it is reported as ERROR_FILE_POSITION_OVER_RANGE.
			DownloadException httpResponseException = new DownloadException(DownloadError.ERROR_SERVICE, status
					.getStatusCode());
			if (status.getStatusCode() == 416 && resume) {
				httpResponseException = new DownloadException(
						DownloadError.ERROR_FILE_POSITION_OVER_RANGE, status
								.getStatusCode());
			}
			c(DOWNLOAD_FAILURE, context,
					httpResponseException);
			return;
		}

		try {
			HttpEntity entity = response.getEntity();
			// A DownloadException from getTotalLength or checkStorage is caught below and reported
			// as a failure.
			long size = getTotalLength(response);
			if (entity != null) {
				// Compares only the body's declared length, so a resumed download needs room just
				// for the rest. A length of -1 always passes.
				checkStorage(entity);
				lastUpdate = SystemClock.uptimeMillis();
				// 将HttpEntity写入到文件
				Object file = fileWriter
						.writeToFile(entity, this, filePath, this.resume, context);
				c(DOWNLOAD_FILE_READY, context, file, size);
			}
		} catch (DownloadException e) {
			c(DOWNLOAD_FAILURE, context, e);
		}
	}

	/**
	 * 检测存储空间是否足够
	 * 
	 * @param entity
	 */
	private void checkStorage(HttpEntity entity) {
		try {
			if (entity.getContentLength() > getAvailableSpace()) {
				throw new DownloadException(DownloadError.ERROR_NOT_ENOUGH_SPACE, 0);
			}
		} catch (Throwable t) {
			throw sneakyRethrow(t);
		}
	}

	/**
	 * Uses external storage when it is mounted, otherwise the data partition. The long cast stops
	 * overflow; for example, 4096 × 1,000,000 blocks exceeds the int range.
	 */
	private long getAvailableSpace() {
		long size = 0;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// 如果SDcard可用，读取sdcard的剩余空间
			size = getExternalAvailableSpace();
		} else {
			// 如果SDcard不可用，读取内存的剩余空间
			File rootPath = Environment.getDataDirectory();
			StatFs fs = new StatFs(rootPath.getPath());
			size = (long) fs.getBlockSize() * fs.getAvailableBlocks();
		}
		return size;
	}

	private long getExternalAvailableSpace() {
		File externalRootPath = Environment.getExternalStorageDirectory();
		String typstr = externalRootPath.toString();
		try {
			StatFs fs = new StatFs(typstr);
			long blockSize = fs.getBlockSize();
			long availableBlocks = fs.getAvailableBlocks();
			return blockSize * availableBlocks;
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/**
	 * 根据请求地址和响应获取content length.
	 * 
	 * @param response
	 * @return 长度
	 */
	private long getTotalLength(HttpResponse response) {
		try {
			// With a Content-Range header, the total is the text after the last "/"; "bytes
			// 2048-10047/10048" gives 10048. Without one, it is the body length plus the resume
			// offset, e.g. 8000 + 2048. A result of exactly -1 is rejected.
			long totalSize = -1;
			Header[] contentRange = response.getHeaders("Content-Range");
			if (contentRange != null && contentRange.length > 0) {
				String range = contentRange[0].getValue();
				totalSize = Long.valueOf(range.substring(range
						.lastIndexOf("/") + 1));
			} else {
				totalSize = response.getEntity().getContentLength() + downloadedBytes;
			}
			if (totalSize == -1) {
				throw new DownloadException(
						DownloadError.ERROR_FILE_POSITION_OVER_RANGE, response
								.getStatusLine().getStatusCode());
			}
			return totalSize;
		} catch (Throwable t) {
			throw sneakyRethrow(t);
		}
	}

	/**
	 * Reports only when the callback's isResumeEnabled returns true. Forced calls send zero speed
	 * and zero time. Other calls are throttled to the callback's interval.
	 */
	@Override
	public void onProgress(Context context, long total, long current, boolean forceupdate) {
		if (callback != null && callback.isResumeEnabled()) {
			if (forceupdate) {
				c(DOWNLOAD_COMPLETE, context, total, current, 0, 0);
			} else {
				long now = SystemClock.uptimeMillis();
				long dur = now - lastUpdate;
				if (dur >= callback.getProgressIntervalMillis()) {
					lastUpdate = now;
					// dur/1000f keeps fractional seconds. For example, 3000 bytes over 1500 ms
					// divides by 1.5, giving 2000 bytes per second.
					float speed = ((float) (current - downloadedBytes)/(dur/1000f));
					downloadedBytes = current;
					// Remaining time is bytes left divided by speed, in milliseconds: 6000 bytes
					// left at 2000 bytes/s gives 3000 ms.
					c(DOWNLOAD_COMPLETE, context, total, current, speed,(long) (((total-current)/speed)*1000));
				}
			}
		}
	}

	// 不经包装地重新抛出异常
	@SuppressWarnings("unchecked")
	private static <E extends Throwable> RuntimeException sneakyRethrow(Throwable t) throws E {
		// The unchecked cast to the inferred E lets checked exceptions escape undeclared. The
		// return type only lets callers write "throw".
		throw (E) t;
	}

}
