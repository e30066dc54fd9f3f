/*
 * Callbacks for SafeWebView page events: page start, URL loading, errors with the failing URL and
 * details, page loaded, and resource loads.
 */
package app.download;

import com.velvito.android.view.SafeWebView;

public interface SafeWebViewCallback {
	void onPageStarted(SafeWebView view);

	void onUrlLoading(SafeWebView view, String url);

	void onReceivedError(SafeWebView view, String failingUrl,
			String description, String detail, String otherInfo);

	void onPageLoaded(SafeWebView view, String url);

	void onLoadResource(SafeWebView view, String url);
}
