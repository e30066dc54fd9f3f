/*
 * Hosts a LauncherWallpaperPage inside a full-size FrameLayout added to a given container, and
 * reports lifecycle and capture events to the caller as numeric Handler messages. The constructor
 * empties the container first, so the host becomes its only child, and onDestroy removes that
 * child again.
 */
package app.download;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velvito.android.theme.bean.LauncherInfoBean;

public class LayerRendererHost {


    private LauncherWallpaperPage renderer;

    private Handler handler;

    private ViewGroup container;

    //layout host
    private FrameLayout layoutHost;

    public LayerRendererHost(Page2 context, ViewGroup root, Handler handler, LauncherInfoBean launcherInfo) {
        this.container = root;
        this.container.removeAllViews();
        layoutHost = new FrameLayout(context);
        // MATCH_PARENT in both directions makes the renderer's host fill the container.
        this.container.addView(layoutHost, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.renderer = new LauncherWallpaperPage(context, layoutHost, launcherInfo);
        this.handler = handler;
    }

    public void onShow() {
        this.renderer.onFinish();
        handler.obtainMessage(1879113847).sendToTarget();
    }

    public void onHide() {
        this.renderer.onResumePage();
        handler.obtainMessage(1879113850).sendToTarget();
    }

    /**
     * When capture succeeds, the bitmap is sent as the message object. A null bitmap produces a
     * separate empty message, so the receiver can tell success from failure by the what code
     * alone.
     */
    public void captureScreen() {
        Bitmap b = renderer.captureBitmap();
        if (b != null) {
            handler.obtainMessage(1879113848, b).sendToTarget();
        } else {
            handler.sendEmptyMessage(1879113849);
        }
    }

    public void onPause() {
        this.renderer.onPausePage();
    }

    /**
     * The renderer is stopped before its host view is detached from the container.
     */
    public void onDestroy() {
        this.renderer.onStopPage();
        this.container.removeView(this.layoutHost);
    }
}
