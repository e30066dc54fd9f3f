/*
 * Forwards each overridden WebChromeClient callback to a delegate set through setWebChromeClient,
 * which can be replaced or set to null at any time. Without a delegate, void callbacks do nothing,
 * boolean callbacks return false and the two getters return null. The permission and file chooser
 * callbacks also check the running SDK level before forwarding, and the orientation form of
 * onShowCustomView checks for level 14.
 */
package com.velvito.android.utils.view;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

public class WebChromeClientProxy extends WebChromeClient {

    /**
     * The current delegate; every callback reads it at call time, so a swap takes effect on the
     * next callback.
     */
    private WebChromeClient client = null;

    public void setWebChromeClient(WebChromeClient c) {
        client = c;
    }

    /**
     * Exposed to subclasses so their overrides can reach the delegate directly.
     */
    protected WebChromeClient getWebChromeClient() {
        return client;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Each void callback uses this null check, so the proxy can be installed on a WebView
        // before any delegate is set.
        if (client != null) {
            client.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (client != null) {
            client.onReceivedTitle(view, title);
        }
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        if (client != null) {
            client.onReceivedIcon(view, icon);
        }
    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        if (client != null) {
            client.onReceivedTouchIconUrl(view, url, precomposed);
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (client != null) {
            // The two-argument form is forwarded without a level check; only the orientation form
            // has one.
            client.onShowCustomView(view, callback);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        // Below level 14 the call is dropped even when a delegate is set.
        if (android.os.Build.VERSION.SDK_INT >= 14) {  
            if (client != null) {
                client.onShowCustomView(view, requestedOrientation, callback);
            }
        }  
    }

    @Override
    public void onHideCustomView() {
        if (client != null) {
            client.onHideCustomView();
        }
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture,
            Message resultMsg) {
        // Short-circuit evaluation skips the delegate when it is null, and false then tells
        // WebView that no new window was created, so resultMsg goes unused.
        return client != null && client.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public void onRequestFocus(WebView view) {
        if (client != null) {
            client.onRequestFocus(view);
        }
    }

    @Override
    public void onCloseWindow(WebView window) {
        if (client != null) {
            client.onCloseWindow(window);
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // False tells WebView that the client did not handle the alert.
        return client != null && client.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return client != null && client.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
            JsPromptResult result) {
        return client != null && client.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        return client != null && client.onJsBeforeUnload(view, url, message, result);
    }

    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota,
            long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
        if (client != null) {
            // All six arguments, including the QuotaUpdater, go to the delegate unchanged; without
            // a delegate the updater is never called.
            client.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize,
                    totalQuota, quotaUpdater);
        }
    }

    @Override
    public void onReachedMaxAppCacheSize(long requiredStorage, long quota,
            WebStorage.QuotaUpdater quotaUpdater) {
        if (client != null) {
            client.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
        }
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        if (client != null) {
            // Without a delegate the geolocation callback is never invoked, so no permission
            // answer is given.
            client.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        if (client != null) {
            client.onGeolocationPermissionsHidePrompt();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onPermissionRequest(PermissionRequest request) {
        // The runtime check is what protects older levels, since PermissionRequest exists only
        // from LOLLIPOP; @TargetApi only affects lint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (client != null) {
                client.onPermissionRequest(request);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onPermissionRequestCanceled(PermissionRequest request) {
        // Guarded the same way as onPermissionRequest.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (client != null) {
                client.onPermissionRequestCanceled(request);
            }
        }
    }

    @Override
    public boolean onJsTimeout() {
        return client != null && client.onJsTimeout();
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        // This older overload is forwarded separately from the ConsoleMessage form, so a delegate
        // receives whichever one WebView calls.
        if (client != null) {
            client.onConsoleMessage(message, lineNumber, sourceID);
        }
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return client != null && client.onConsoleMessage(consoleMessage);
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        // Returns null, as the base WebChromeClient also does.
        return client != null ? client.getDefaultVideoPoster() : null;
    }

    @Override
    public View getVideoLoadingProgressView() {
        return client != null ? client.getVideoLoadingProgressView() : null;
    }

    @Override
    public void getVisitedHistory(ValueCallback<String[]> callback) {
        if (client != null) {
            // Without a delegate the callback is never invoked.
            client.getVisitedHistory(callback);
        }  
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onShowFileChooser(
            WebView webView, ValueCallback<Uri[]> filePathCallback,
            WebChromeClient.FileChooserParams fileChooserParams) {
        // Below LOLLIPOP the chooser is reported as not handled; on later levels false also comes
        // back when no delegate is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return client != null && client.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }
        return false;  
    }

}
