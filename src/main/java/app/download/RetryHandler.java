/*
 * Decides whether HttpClient retries after an IOException, and waits one second before each retry
 * it allows. The answer is no when the count is over the limit or the exception class is in the
 * non-retriable set. Otherwise the current request must be on the context and must not be a POST.
 * Exception classes are matched exactly, so subclasses are not found in either set.
 */
package app.download;

import android.os.SystemClock;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashSet;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

/**
 * Http Client重试处理器。
 * 实现HttpRequestRetryHandler接口。
 */
public class RetryHandler implements HttpRequestRetryHandler {

	// 最大重试次数
	private final int maxRetries;

	// 在这里面存储的异常，都会进行重试
	private static HashSet<Class<?>> retriableExceptions = new HashSet<Class<?>>();

	// 在这里面存储的异常，都不会进行重试
	private static HashSet<Class<?>> nonRetriableExceptions = new HashSet<Class<?>>();

	// 定义重试异常和非重试异常
	static {
		// 重试异常
		retriableExceptions.add(NoHttpResponseException.class);
		retriableExceptions.add(UnknownHostException.class);
		retriableExceptions.add(SocketException.class);
		retriableExceptions.add(SocketTimeoutException.class);

		// 非重试异常
		nonRetriableExceptions.add(InterruptedIOException.class);
		nonRetriableExceptions.add(SSLHandshakeException.class);
	}
	
	public RetryHandler(int maxRetries){
		this.maxRetries=maxRetries;
	}

	@Override
	public boolean retryRequest(IOException exception, int executionCount,
			HttpContext context) {
		boolean retry = true;

		Boolean sent = (Boolean) context
				.getAttribute(ExecutionContext.HTTP_REQ_SENT);
		boolean sentRequest = ((sent != null) && sent.booleanValue());
		// The first matching branch wins. SocketTimeoutException extends InterruptedIOException,
		// but exact matching sends it to the retriable branch.
		if (executionCount > maxRetries)
			// 重试次数过多
			retry = false;
		else if (nonRetriableExceptions.contains(exception.getClass()))
			// 不需要重试的异常
			retry = false;
		else if (retriableExceptions.contains(exception.getClass()))
			// 重试异常
			retry = true;
		else if (!sentRequest)
			// 请求没发出去
			retry = true;
		if (retry) {
			// The request HttpClient stored on the context is needed to read its method. If there
			// is none, nothing is retried.
			HttpUriRequest currentReq = (HttpUriRequest) context
					.getAttribute(ExecutionContext.HTTP_REQUEST);
			if (currentReq == null) {
				retry = false;
			} else {
				String requestType = currentReq.getMethod();
				if ("POST".equals(requestType)) {
					retry = false;
				} else {
					retry = true;
				}
			}
		}
		// 是否进行重试，如果不进行的话，打印异常
		if (retry) {
			// Blocks the calling thread for one second before the retry goes ahead.
			SystemClock.sleep(1000);
		} else {
			exception.printStackTrace();
		}
		return retry;
	}

}
