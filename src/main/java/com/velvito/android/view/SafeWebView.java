/*
 * Extends WebView with a fixed set of settings applied at construction, a thin progress strip
 * drawn over the top of the visible area, and a JavaScript-interface path that goes through a
 * SafeWebClient. setLoadProgress records a progress value below 100, or hides the strip at 100 and
 * above. draw() then paints the strip background and slides the progress drawable in from the left
 * by that percentage. addJavascriptInterface needs setJSWebChromeClient to have been called first.
 */
package com.velvito.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.velvito.android.utils.view.SafeWebClient;

import app.download.ResourceUtils;

@SuppressLint("SetJavaScriptEnabled")
public class SafeWebView extends WebView {

    /**
     * Receives every addJavascriptInterface call; it stays null until setJSWebChromeClient is
     * called.
     */
    private SafeWebClient webClient;

    public SafeWebView(Context context, AttributeSet attr) {
        super(context, attr);
        initSettings(context);
    }

    public SafeWebView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        initSettings(context);
    }

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private void initSettings(Context context) {
        this.getSettings().setJavaScriptEnabled(true);
        this.getSettings().setLoadsImagesAutomatically(true);
        this.getSettings().setUseWideViewPort(true);
        this.getSettings().setLoadWithOverviewMode(true);
        this.getSettings().setSaveFormData(true);
        this.getSettings().setSavePassword(true);
        this.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        this.getSettings().setSupportZoom(true);
        CookieManager.getInstance().setAcceptCookie(true);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            this.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
        }

        this.getSettings().setSupportMultipleWindows(true);
        this.setLongClickable(true);
        this.setScrollbarFadingEnabled(true);
        this.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        this.setDrawingCacheEnabled(true);

        this.getSettings().setAppCacheEnabled(true);
        this.getSettings().setDatabaseEnabled(true);
        this.getSettings().setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // This is a static setting that applies to every WebView in the process, and it is
            // only called where the platform provides it.
            SafeWebView.setWebContentsDebuggingEnabled(false);
        }

        // progressPaint and progressBounds are already built here, even though they are declared
        // further down, because field initializers run right after super(...) returns and before
        // initSettings.
        Resources r = context.getResources();
        Resources.Theme theme = context.getTheme();
        progressBarHeight = r.getDimensionPixelSize(R.dimen.webview_progress_bar_height);
        progressPaint.setColor(ResourceUtils.getColor(r, R.color.webview_progress_bg_color, theme));
        progressDrawable = ResourceUtils.getDrawable(r, R.drawable.webview_progress, theme);
        // The assert is checked only when assertions are enabled. setCallback lets the drawable's
        // own invalidations redraw this view.
        assert null != progressDrawable;
        progressDrawable.setCallback(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
        // The strip spans the full width and is progressBarHeight tall; its vertical position is
        // moved to the scroll offset at draw time.
        progressBounds.set(0, 0, w, progressBarHeight);
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return SafeWebView.class.getName();
    }

    public final void setJSWebChromeClient(SafeWebClient client) {
        this.webClient = client;
    }

    /**
     * Final and never forwarded to WebView itself: it throws when no client is set, and otherwise
     * hands the object and name to the client.
     */
    @Override
    public final void addJavascriptInterface(Object object, String name) {
        if (null == webClient) {
            throw new RuntimeException("You must have a JSWebChromeClient to enable addJavascriptInterface");
        }
        webClient.addJavascriptInterface(object, name);
    }

    private boolean showProgress = false;
    private int progressBarHeight;
    private Drawable progressDrawable;
    private final Rect progressBounds = new Rect();
    private final Paint progressPaint = new Paint();

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (showProgress) {
            final Paint paint = progressPaint;
            final Rect bounds = progressBounds;
            final int scrollY = getScrollY();
            // Moving the strip to scrollY keeps it pinned to the top of the visible viewport while
            // the content scrolls.
            bounds.offsetTo(0, scrollY);
            canvas.drawRect(bounds, paint);

            final float progress = this.progress;
            final Drawable drawable = progressDrawable;
            final int width = getWidth();
            // The drawable is as wide as the view and is shifted so that its right edge sits at
            // the progress fraction. With width 1000 and progress 40, right is 400, the bounds are
            // -600..400, and the visible part covers 0..400.
            final int right = (int) (progress * width / 100F);
            drawable.setBounds(right - width, scrollY, right,
                    scrollY + progressBarHeight);
            drawable.draw(canvas);
        }
    }

    private float progress = 0F;

    /**
     * A value of 100 or more hides the strip and keeps the last stored progress. Only the strip
     * area is invalidated, at the current scroll position.
     */
    public void setLoadProgress(int progress) {
        this.showProgress = progress < 100;
        if (showProgress) {
            this.progress = progress;
        }
        final Rect bounds = this.progressBounds;
        bounds.offsetTo(0, getScrollY());
        invalidate(bounds);
    }

}
