/*
 * Runs as a bound service that prepares a capture of the enabled desktop for sharing and reports
 * the outcome to a remote callback. onBind returns a ShareServiceStub built on this service. The
 * public static helpers at the bottom let other classes read and write the private state: the
 * pending Intent, callback, output folder, renderer and format flag. tryStart sets up the storage
 * folder and a hidden window, then posts a message to the main-thread handler. Failures it meets
 * go back through notifyCallback.
 */
package com.velvito.android.lockscreen.share;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.velvito.android.context.ConfigureService;

import app.download.LauncherDao;
import app.download.LayerRendererHost;
import app.download.Page2;
import app.download.ShareServiceHandler;
import app.download.ShareServiceStub;
import app.download.ThemeStorage;

import com.velvito.android.theme.R;
import com.velvito.android.theme.bean.LauncherInfoBean;

import java.io.File;
import java.util.Calendar;

public class ShareService extends ConfigureService {

    /**
     * Set on the first tryStart and never cleared, so each service instance prepares at most once.
     * Later attempts get a "repeat" failure.
     */
    private boolean initialized = false;
    private Intent pendingIntent;
    private IShareCallback callback;
    private LayerRendererHost dataHelper;
    private File shareDir;
    private boolean altFormat;
    @SuppressLint("HandlerLeak")
    private Handler handler = new ShareServiceHandler(this, Looper.getMainLooper());

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
        // A message is posted only when an Intent was stored through setPendingIntent. With none
        // stored, stopping does nothing.
        if (this.pendingIntent != null) {
            this.handler.sendEmptyMessage(1879113845);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new ShareServiceStub(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the whole process after the normal teardown.
        System.exit(0);
    }

    private void tryStart() {
        if (this.initialized) {
            this.notifyCallback(false, "repeat", null);
            return;
        } else {
            this.initialized = true;
        }

        // rootDir stays null unless external storage is mounted and its root exists. In that case
        // it is replaced by the theme folder from ThemeStorage, which is created if absent.
        File rootDir = null;
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                rootDir = Environment.getExternalStorageDirectory();
                if (rootDir != null && rootDir.exists()) {
                    rootDir = ThemeStorage.getThemeFile(this);
                    if (!rootDir.exists()) {
                        rootDir.mkdirs();
                    }
                } else {
                    rootDir = null;
                }
            }
            if (rootDir != null) {
                this.shareDir = rootDir;
            } else {
                // This exception, and the one for a missing desktop below, is caught at the end of
                // this method and reported as a failure reading "service error: " followed by the
                // exception.
                throw new RuntimeException("sdcard unavailable");
            }
            // The current desktop is drawn in a window of its own, then captured through the
            // handler (show, hide, capture, save).
            LauncherInfoBean launcher = LauncherDao.getInstance(this).getEnabledLauncher();
            if (launcher == null) {
                throw new RuntimeException("no desktop");
            }
            Page2 page = new Page2() {
                @Override
                public Application getApplication() {
                    return ShareService.this.getApplication();
                }
            };
            page.attachBase(this);
            FrameLayout root = new FrameLayout(this);
            // The container is invisible and added with default layout parameters, which gives the
            // renderer a window that is never shown.
            root.setVisibility(View.INVISIBLE);
            ((WindowManager) this.getSystemService(WINDOW_SERVICE)).addView(root,
                    new WindowManager.LayoutParams());
            this.dataHelper = new LayerRendererHost(page, root, this.handler, launcher);
            this.handler.sendEmptyMessage(1879113846);
        } catch (Throwable e) {
            this.notifyCallback(false, "service error: " + e, null);
        }
    }

    private String buildTimestampLabel() {
        int month, day, hour, minute, second;
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        // Calendar.MONTH counts from zero, hence the +1. At 14:07:09 on 5 March the template
        // receives 3, 5, 14, 7, 9 in that order.
        month = now.get(Calendar.MONTH) + 1;
        day = now.get(Calendar.DAY_OF_MONTH);
        hour = now.get(Calendar.HOUR_OF_DAY);
        minute = now.get(Calendar.MINUTE);
        second = now.get(Calendar.SECOND);
        // altFormat picks the PNG-named or the JPG-named template, so setAltFormat must run before
        // the label is built.
        return this.getString(this.altFormat ? R.string.share_shot_default_png_name : R.string.share_shot_default_jpg_name, month, day, hour, minute,
                second);
    }

    private void notifyCallback(boolean success, String errorType, String errorMsg) {
        // With no callback set, the result is dropped. Any exception the callback throws, such as
        // a RemoteException from a dead caller, is ignored.
        if (this.callback != null) {
            try {
                this.callback.onShareResult(success, errorType, errorMsg);
            } catch (Exception e) {
            }
        }
    }

    public static Intent setPendingIntent(ShareService service, Intent intent) {
        service.pendingIntent = intent;
        return intent;
    }

    public static IShareCallback setCallback(ShareService service, IShareCallback callback) {
        service.callback = callback;
        return callback;
    }

    public static void startPreparing(ShareService service) {
        service.tryStart();
    }

    public static void sendResult(ShareService service, boolean success, String errorType,
                                  String errorMsg) {
        service.notifyCallback(success, errorType, errorMsg);
    }

    public static boolean setAltFormat(ShareService service, boolean alt) {
        service.altFormat = alt;
        return alt;
    }

    public static LayerRendererHost getDataHelper(ShareService service) {
        return service.dataHelper;
    }

    public static File getShareDir(ShareService service) {
        return service.shareDir;
    }

    public static String getTimestampLabel(ShareService service) {
        return service.buildTimestampLabel();
    }

    public static boolean isAltFormat(ShareService service) {
        return service.altFormat;
    }

    public static Handler getHandler(ShareService service) {
        return service.handler;
    }
}
