/*
 * Wraps a SafeWebView so that JavaScript is enabled, all WebViewClient and WebChromeClient
 * callbacks go to overridable methods here, and Java objects can be exposed to pages. The
 * constructor installs two internal clients that forward each callback to the same-named no-op
 * method below. addJavascriptInterface scans an object for JsInterface methods, gives each a
 * numeric id in mJsFunctions and groups them by name in mJsInterfaces; TimedMethod methods are
 * called once with the WebView or Context instead. On every page start and finish,
 * initJavascriptInterfaces injects scripts defining window.<name> objects. Pages call back through
 * prompt(): onJsPrompt resolves the id and hands the arguments to the JsFunction.
 */
package com.velvito.android.utils.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.util.SparseArray;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ClientCertRequest;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.velvito.android.bean.Bean;
import com.velvito.android.utils.FileUtils;
import com.velvito.android.view.SafeWebView;

import app.download.IconLog;
import app.download.TimeUtils;
import app.download.TimedMethod;

import java.io.Closeable;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SafeWebClient {
	/**
	 * The view this client was installed on; WebChromeInternalClient also reads it directly to
	 * push load progress.
	 */
	final SafeWebView mWebView;
	
	/**
	 * Marks a prompt() message as a bridge call; the text after it is parsed as JSON JsInvokeData.
	 */
	private static final String PREFIX_SYNC_INVOKE = "__sync_invoke::";
	
	/**
	 * Interface name to exposed functions; a name reused in addJavascriptInterface collects
	 * functions from several objects under one window.<name>.
	 */
	private final Map<String, List<JsFunction>> mJsInterfaces = new HashMap<String, List<JsFunction>>();
	/**
	 * Id to function, used by onJsPrompt to resolve calls; ids come from createJsFunctionId and
	 * entries are added while parsing.
	 */
	final SparseArray<JsFunction> mJsFunctions = new SparseArray<JsFunction>();

	/**
	 * JSON of an empty JsResultData, used to answer a bridge prompt whose id cannot be resolved.
	 */
	static final String NULL_RESULT = new JsResultData().toJSONString();

	private final static String JS_SCHEMA = "javascript:";
	
	/**
	 * Passed to evaluateJavascript so the script's return value is discarded.
	 */
	private static final ValueCallback<String> VOID_VALUE_CALLBACK = new ValueCallback<String>(){
		@Override
		public void onReceiveValue(String value) {}
	};
	
	@SuppressLint("SetJavaScriptEnabled")
	public SafeWebClient(final SafeWebView webView) {
		webView.getSettings().setJavaScriptEnabled(true);
		// removeJavascriptInterface exists only from API 11, hence the guard around removing the
		// interface named searchBoxJavaBridge_.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
        }
		webView.setWebChromeClient(new WebChromeInternalClient(this));
		webView.setWebViewClient(new WebViewInternalClient(this));
		webView.setJSWebChromeClient(this);
		mWebView = webView;
	}
	
	public Context getContext(){return getWebView().getContext();}
	public WebView getWebView(){return mWebView;}
	
	/** WebViewClient */
	public boolean shouldOverrideUrlLoading(WebView view, String url) { return false; }
	public void onPageStarted(WebView view, String url, Bitmap favicon) {}
	public void onPageFinished(WebView view, String url) {}
	public void onLoadResource(WebView view, String url) { }
	public void onPageCommitVisible(WebView view, String url) {}
	public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) { return null; }
	public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {}
	public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {}
	public void onFormResubmission(WebView view, Message dontResend, Message resend) {}
	public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {}
	/**
	 * By default every SSL error cancels the load; a subclass must override this to proceed.
	 */
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) { handler.cancel(); }
	public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {}
	public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {}
	public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) { return false; }
	public void onUnhandledInputEvent(WebView view, InputEvent event) {}
	public void onScaleChanged(WebView view, float oldScale, float newScale) {}
	public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {}
	
	/** WebChromeClient */
	public void onProgressChanged(WebView view, int newProgress) {}
	public void onReceivedTitle(WebView view, String title) {}
	public void onReceivedIcon(WebView view, Bitmap icon) {}
	public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {}
	public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {}
	public void onHideCustomView() {}
	public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) { return false; }
	public void onRequestFocus(WebView view) {}
	public void onCloseWindow(WebView view) {}
	/**
	 * The onJs* hooks return false so WebView shows its own dialog; returning true means the
	 * subclass must confirm or cancel the result.
	 */
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) { 
		return false; }
	public boolean onJsConfirm(WebView view, String url, String message, JsResult result) { return false; }
	public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) { return false; }
	public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) { return false; }
	public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {}
	public void onGeolocationPermissionsHidePrompt() {}
	public void onPermissionRequest(PermissionRequest request) {}
	public void onPermissionRequestCanceled(PermissionRequest request) {}
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) { return false; }
	public Bitmap getDefaultVideoPoster() { return null; }
	public View getVideoLoadingProgressView() { return null; }
	public void getVisitedHistory(ValueCallback<String[]> callback) {}
	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) { return false; }
	
	/** Javascript Bridge */
	public final void addJavascriptInterface(Object object, String key){
		// A null name fails before parsing, so nothing is registered or autowired for that object.
		if(null == key) { throw new NullPointerException("interfaceName can NOT be null"); }
		List<JsFunction> funcs = parseJavascriptInterfaceAndAutoWire(object);
		// An object with no JsInterface methods adds no entry; a repeated name appends to the
		// existing list instead of replacing it.
		if(null != funcs && funcs.size() > 0) {
			List<JsFunction> old = mJsInterfaces.get(key);
			if(null != old) {
				old.addAll(funcs);
			} else {
				mJsInterfaces.put(key, funcs);
			}
		}
	}
	
	/**
	 * Only methods declared on the object's own class are seen, not inherited ones; a method with
	 * both annotations is exposed and not autowired. The list is empty when nothing is annotated.
	 */
	private List<JsFunction> parseJavascriptInterfaceAndAutoWire(Object object) {
		final Method[] methods = object.getClass().getDeclaredMethods();
		List<JsFunction> funcs = null;
		if (null != methods) {
			funcs = new ArrayList<>();
			for(Method m : methods) {
				if(null == m) {continue;}
				final JsInterface annotation = m.getAnnotation(JsInterface.class);
				if(null != annotation) {
					// The id is registered in mJsFunctions right away, which is where onJsPrompt
					// looks it up.
					int id = this.createJsFunctionId();
					JsFunction jsFunc = new JsFunction(id, object, m, annotation);
					funcs.add(jsFunc);
					mJsFunctions.put(id, jsFunc);
				} else if(m.getAnnotation(TimedMethod.class) != null) {
					autoWire(object, m);
				}
			}
		}
		return funcs;
	}

	/**
	 * Invokes only one-parameter methods: a WebView when the parameter type is WebView or a
	 * subtype, otherwise a Context when it is Context or a subtype; any other type or arity is
	 * skipped.
	 */
	private void autoWire(Object object, Method m) {
		Class<?>[] types = m.getParameterTypes();
		if(null == types || (types.length != 1)) {return;}
		Class<?> t = types[0];
		if(null == t) {return;}

		Object arg = null;
		if(WebView.class.isAssignableFrom(t)) {
			arg = getWebView();
		} else if(Context.class.isAssignableFrom(t)){
			arg = getContext();
		}
		if(null != arg) {signalInvoke(object, m, arg); };
	}

	/**
	 * Access checks are turned off and any exception, including one thrown by the method itself,
	 * is swallowed, so parsing of the remaining methods continues.
	 */
	private void signalInvoke(Object object, Method m, Object arg) {
		try {
			m.setAccessible(true);
			m.invoke(object, arg);
		} catch (Exception e){}
	}
	
	/**
	 * For name "app" this emits if (!window.app){window.app={};} followed by window.app.<function
	 * script>; for each function, so re-injection keeps an existing object and only reassigns
	 * members. A null name or empty list emits nothing.
	 */
	private void createJsScript(StringBuilder builder, String key, List<JsFunction> funcs) {
		if(null != key && null != funcs && (funcs.size() > 0)) {
			builder.append("if (!window.").append(key).append("){");
			builder.append("window.").append(key).append("={};}");
			for(JsFunction f : funcs) {
				if(null == f) {continue;}
				builder.append("window.").append(key).append('.');
				f.toJsScript(builder).append(';');
			}
		}
	}
	
	/**
	 * Runs on both page start and finish; the two asset scripts are evaluated first, then all
	 * generated definitions go out in one function wrapper through a single executeJs call.
	 */
	final void initJavascriptInterfaces() {
		injectAssetScript("util.string.js");
		injectAssetScript("jsapi.js");
		StringBuilder builder = new StringBuilder("(function(){");
		initBaseFuncs(builder);
		for(Map.Entry<String, List<JsFunction>> entry : mJsInterfaces.entrySet()) {
			createJsScript(builder, entry.getKey(), entry.getValue());
		}
		builder.append("})();");
		executeJs(builder.toString());
	}
	
	private List<JsFunction> mBaseFuncs;
	private void initBaseFuncs(StringBuilder builder) {
		// BaseFuncs is parsed once; later injections reuse the same functions and ids.
		if(null == mBaseFuncs) {
			mBaseFuncs = parseJavascriptInterfaceAndAutoWire(new BaseFuncs(this));
		}
		// The built-in functions are always emitted first, under the fixed name __VelvitoJsBridge.
		createJsScript(builder, "__VelvitoJsBridge", mBaseFuncs);
	}
	
	/**
	 * Ids are a random counter XORed with a random secret: with start 5 and secret 3 the ids are
	 * 6, 5, 4. XOR with a fixed value is one-to-one, so ids stay distinct until the counter wraps
	 * all 2^32 values.
	 */
	private final int mJsFunctionIdSecret = new SecureRandom().nextInt();
	private int mStartJsFunctionId = new SecureRandom().nextInt();
	/**
	 * Synchronized so concurrent parsing never hands out the same counter value twice.
	 */
	private synchronized int createJsFunctionId() {
		return (mStartJsFunctionId++) ^ mJsFunctionIdSecret;
	}
	
	/**
	 * Fire-and-forget: the script's result is discarded by executeJs.
	 */
	public final void showSource(){
		executeJs("window.VelvitoJsBridge.showSource();");
	}

	/**
	 * Reads assets/javascript/<name>; any failure to open or read is ignored, so the page simply
	 * lacks that script.
	 */
	public final void injectAssetScript(String name) {
		final WebView view = getWebView();
		final AssetManager amgr = view.getContext().getAssets();
		InputStream is = null;
		try {
			is = amgr.open("javascript/" + name);
			executeJs(FileUtils.readString(is));
		} catch(Exception e) {
		} finally {
			FileUtils.closeQuietly((Closeable) is);
		}
	}

	public final void injectJsUrl(String url) {
		// escape so the url cannot break out of the quoted JS string
		String quoted = null == url ? null : url.replace("\\", "\\\\").replace("'", "\\'");
		// A null url ends up as the quoted text 'null' in the script.
		executeJs("(function(){window.VelvitoJsBridge.inject_js_url('" + quoted + "');})()");
	}
	
	/**
	 * From KitKat evaluateJavascript runs the script with its result discarded; older versions
	 * load it as a javascript: URL.
	 */
	public final void executeJs(String script) {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWebView().evaluateJavascript(script, VOID_VALUE_CALLBACK);
		} else {
			getWebView().loadUrl(JS_SCHEMA + script);
		}
	}
	
	/**
	 * Receives HTML sent from the page through BaseFuncs.onShowSource; does nothing by default.
	 */
	protected void onShowSource(String html) { }
	
	/**
	 * Static with an explicit owner, so every callback is routed to that SafeWebClient.
	 */
	private static class WebViewInternalClient extends WebViewClient {
		final SafeWebClient owner;
		WebViewInternalClient(SafeWebClient owner) { this.owner = owner; }
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) { 
			return owner.shouldOverrideUrlLoading(view, url);
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// The bridge is injected before the subclass hook runs, both here and on finish, so
			// the hook sees the page with bridge objects defined.
			owner.initJavascriptInterfaces();
			owner.onPageStarted(view, url, favicon);
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			owner.initJavascriptInterfaces();
			owner.onPageFinished(view, url);
		}
		
		@Override
		public void onLoadResource(WebView view, String url) { 
			owner.onLoadResource(view, url);
		}
		
		@Override
		public void onFormResubmission(WebView view, Message dontResend, Message resend) {
			owner.onFormResubmission(view, dontResend, resend);
		}
		@Override
		public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
			owner.doUpdateVisitedHistory(view, url, isReload);
		}
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			owner.onReceivedSslError(view, handler, error);
		}
		@Override
		public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
			owner.onReceivedHttpAuthRequest(view, handler, host, realm);
		}
		@Override
		public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
			return owner.shouldOverrideKeyEvent(view, event);
		}

		@Override
		public void onPageCommitVisible(WebView view, String url) {
			owner.onPageCommitVisible(view, url);
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
			return owner.shouldInterceptRequest(view, request);
		}

		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			owner.onReceivedError(view, request, error);
		}

		@Override
		public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
			owner.onReceivedHttpError(view, request, errorResponse);
		}

		@Override
		public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
			owner.onReceivedClientCertRequest(view, request);
		}

		@Override
		public void onUnhandledInputEvent(WebView view, InputEvent event) {
			owner.onUnhandledInputEvent(view, event);
		}

		@Override
		public void onScaleChanged(WebView view, float oldScale, float newScale) {
			owner.onScaleChanged(view, oldScale, newScale);
		}

		@Override
		public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
			owner.onReceivedLoginRequest(view, realm, account, args);
		}
	}
	
	private static class WebChromeInternalClient extends WebChromeClient {
		final SafeWebClient owner;
		WebChromeInternalClient(SafeWebClient owner) { this.owner = owner; }

		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
			return owner.onShowFileChooser(webView, filePathCallback, fileChooserParams);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Progress goes to the SafeWebView before the subclass hook sees it.
			owner.mWebView.setLoadProgress(newProgress);
			owner.onProgressChanged(view, newProgress);
		}
		@Override
		public void onReceivedTitle(WebView view, String title) {
			owner.onReceivedTitle(view, title);
		}
		@Override
		public void onReceivedIcon(WebView view, Bitmap icon) {
			owner.onReceivedIcon(view, icon);
		}
		@Override
		public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
			owner.onReceivedTouchIconUrl(view, url, precomposed);
		}

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			owner.onShowCustomView(view, callback);
		}

		@Override
		public void onHideCustomView() {
			owner.onHideCustomView();
		}

		@Override
		public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
			return owner.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
		}

		@Override
		public void onRequestFocus(WebView view) {
			owner.onRequestFocus(view);
		}

		@Override
		public void onCloseWindow(WebView view) {
			owner.onCloseWindow(view);
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			return owner.onJsAlert(view, url, message, result);
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
			return owner.onJsConfirm(view, url, message, result);
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
			// For "__sync_invoke::{json}" the prefix is stripped, the JSON parsed, and a known id
			// lets the JsFunction answer the result. Prefixed messages never reach the owner's
			// onJsPrompt; other or null messages always do.
			boolean tookover = false;
			if(null != message) {
				if(message.startsWith(PREFIX_SYNC_INVOKE)) {
					JsInvokeData data = Bean.fromJSON(message.replaceFirst("^" + PREFIX_SYNC_INVOKE + "(.+)", "$1"), JsInvokeData.class);
					if(null != data) {
						JsFunction f = owner.mJsFunctions.get(data.id);
						if(null != f) {
							tookover = true;
							f.invokeJava(data.args, result);
						}
					}
					if(!tookover) {
						// Every intercepted prompt is answered, even for bad JSON or an unknown
						// id, so the page's prompt() call returns.
						result.confirm(NULL_RESULT);
						tookover = true;
					}
				}
			}
			return tookover || owner.onJsPrompt(view, url, message, defaultValue, result);
		}

		@Override
		public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
			return owner.onJsBeforeUnload(view, url, message, result);
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
			owner.onGeolocationPermissionsShowPrompt(origin, callback);
		}

		@Override
		public void onGeolocationPermissionsHidePrompt() {
			owner.onGeolocationPermissionsHidePrompt();
		}

		@Override
		public void onPermissionRequest(PermissionRequest request) {
			owner.onPermissionRequest(request);
		}

		@Override
		public void onPermissionRequestCanceled(PermissionRequest request) {
			owner.onPermissionRequestCanceled(request);
		}

		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
			return owner.onConsoleMessage(consoleMessage);
		}

		@Override
		public Bitmap getDefaultVideoPoster() {
			return owner.getDefaultVideoPoster();
		}

		@Override
		public View getVideoLoadingProgressView() {
			return owner.getVideoLoadingProgressView();
		}

		@Override
		public void getVisitedHistory(ValueCallback<String[]> callback) {
			owner.getVisitedHistory(callback);
		}
	}
	
	/**
	 * Built-in functions exposed to every page under window.__VelvitoJsBridge.
	 */
	static class BaseFuncs {
		final SafeWebClient owner;
		BaseFuncs(SafeWebClient owner) { this.owner = owner; }
		
		@JsInterface
		public void toast(String value, String duration){ 
			if(null == owner.getWebView()) {return;}
			if("LENGTH_LONG".equals(duration)) {
                Toast.makeText(owner.getWebView().getContext(), value, Toast.LENGTH_LONG).show();
            } else if("LENGTH_SHORT".equals(duration)) {
                Toast.makeText(owner.getWebView().getContext(), value, Toast.LENGTH_SHORT).show();
            }
		}
		
		@JsInterface
		public void log(String type, String tag, String txt){ 
			// A null type throws NullPointerException from the string switch; unrecognized types
			// log nothing.
			switch(type){
			case "INFO": IconLog.info(tag, txt); break;
			case "DEBUG": IconLog.debug(tag, txt); break;
			case "VERBOSE": IconLog.verbose(tag, txt); break;
			case "WARN": IconLog.warn(tag, txt); break;
			case "ERROR": IconLog.error(tag, txt); break; }
		}
		
		@JsInterface
		public void onShowSource(String html){ owner.onShowSource(html); }
		
		@JsInterface public int versionCode() { return -1; }
		@JsInterface public int versionName() { return -1; }
		/**
		 * Returns the package name of the WebView's context.
		 */
		@JsInterface public String packageName() { return owner.getContext().getPackageName(); }
	}
}
