/*
 * Owns one Apache HttpClient and a fixed thread pool, and starts file downloads with them. The
 * constructor sets timeouts, connection limits, HTTP and HTTPS schemes, a thread-safe connection
 * manager, request and response interceptors and a RetryHandler. Every task created here shares
 * that client and one HttpContext. downloadWithParams builds a GET request, wraps it in a
 * DownloadTask2 and passes the executor and a DownloadRequest2 to the task's a.
 */
package app.download;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.SyncBasicHttpContext;

/**
 * HttpClient下载器
 */
public class HttpDownloader {

	// 自定义线程工厂
	private static final ThreadFactory threadFactory = new DownloadThreadFactory();

	// Connection configuration
	private int maxConnectionsPerRoute = 10;
	/**
	 * Used as the connection-manager wait, the socket read timeout and the connect timeout, all in
	 * milliseconds.
	 */
	private int timeout = 10 * 1000; // Socket/Connection Timeout，单位毫秒。默认10秒
	private int maxRetryCount = 5; // 最大重试次数
	private int threadCount = 3; // 线程数。默认3
	private String charset = "utf-8"; // 默认UTF-8编码

	/**
	 * Field initializers run in order, so threadCount is already 3 here and the pool has 3
	 * threads.
	 */
	private ExecutorService executor = Executors.newFixedThreadPool(
			threadCount, threadFactory);
	private final DefaultHttpClient httpClient;
	private final HttpContext httpContext;

	/** 自定义http headers */
	final Map<String, String> customHeaders;

	public HttpDownloader() {
		// 创建HttpClient
		BasicHttpParams httpParams = new BasicHttpParams();
		ConnManagerParams.setTimeout(httpParams, timeout);
		ConnManagerParams.setMaxConnectionsPerRoute(httpParams,
				new ConnPerRouteBean(maxConnectionsPerRoute));
		// The total connection cap is 10, the same as the per-route limit.
		ConnManagerParams.setMaxTotalConnections(httpParams, 10);

		HttpConnectionParams.setSoTimeout(httpParams, timeout);
		HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
		HttpConnectionParams.setTcpNoDelay(httpParams, true);
		HttpConnectionParams.setSocketBufferSize(httpParams, 8192);

		HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory
				.getSocketFactory(), 443));

		ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(
				httpParams, schemeRegistry);
		// Every task receives this one context, and SyncBasicHttpContext synchronizes access to
		// its attributes.
		httpContext = new SyncBasicHttpContext(new BasicHttpContext());
		httpClient = new DefaultHttpClient(manager, httpParams);
		httpClient.addRequestInterceptor(new DownloadRequestInterceptor(this));
		httpClient.addResponseInterceptor(new DownloadResponseInterceptor(this));
		// The handler is built with 5 retries. Once the task's counter goes past 5, the handler
		// refuses further retries.
		httpClient
				.setHttpRequestRetryHandler(new RetryHandler(maxRetryCount));
		// use Circular Redirects
		httpClient.getParams().setParameter(
				"http.protocol.allow-circular-redirects", true);

		// Header field set
		customHeaders = new HashMap<String, String>();
	}

	/**
	 * 从URL下载文件，保存到目标文件
	 * 
	 * @param context
	 *            Context
	 * @param url
	 *            网络路径
	 * @param targetFile
	 *            保存路径，全路径（包含文件名）
	 * @param resume
	 *            是否支持断点续传
	 * @param callback
	 *            回调接口
	 * @return 下载任务
	 */
	public DownloadTask2<File> download(Context context, String url,
			String targetFile, boolean resume, DownloadCallback2<File> callback) {
		// Overload that sends no query parameters.
		return downloadWithParams(context, url, null, targetFile, resume,
				callback);
	}

	/**
	 * 从URL下载文件，保存到目标文件
	 * 
	 * @param context
	 *            Context
	 * @param url
	 *            网络路径
	 * @param params
	 *            请求参数
	 * @param targetFile
	 *            保存路径，全路径（包含文件名）
	 * @param resume
	 *            是否支持断点续传
	 * @param callback
	 *            回调接口
	 * @return 下载任务
	 */
	public synchronized DownloadTask2<File> downloadWithParams(
			Context context, String url, DownloadParams params,
			String targetFile, boolean resume, DownloadCallback2<File> callback) {
		// The task and callback receive the original url, without the query string.
		final HttpGet method = new HttpGet(buildUrl(url, params));
		DownloadTask2<File> task = new DownloadTask2<File>(httpClient,
				httpContext, callback, url);
		// The method is synchronized on this downloader, so tasks are created and started one at a
		// time.
		task.a(executor, new DownloadRequest2(context, method, targetFile,
				resume));
		return task;
	}

	public String buildUrl(String url, DownloadParams params) {
		// For example, "/file" with the parameter string "a=1" gives "/file?a=1".
		return (params == null) ? url : (url + "?" + params.getParamString());
	}
}
