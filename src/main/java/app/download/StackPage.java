package app.download;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A page kept on a ViewStackImpl. The stack links pages through previousPage and drives them with
 * attach/create/resume/pause/destroy; its own view is a container that holds the page content.
 */
public abstract class StackPage extends DelegatingContextWrapper implements PageCallbacks {

    public StackPage previousPage;
    public Intent intent;
    public Intent firstIntent;
    public PageHost host;
    public boolean active;
    public boolean shown;
    /**
     * A page that closes over this one; destroyed once the stack scroll settles.
     */
    public StackPage page;

    private Activity activity;
    private FrameLayout pageView;
    private Handler handler;
    private boolean resumed = false;
    private boolean destroyed = false;
    private boolean finishing = false;

    public void attach(Activity activity) {
        attachBase(activity);
        this.activity = activity;
        this.handler = new Handler(Looper.getMainLooper());
        this.pageView = new FrameLayout(this);
    }

    public void create() {
        onCreate();
        onCreatePage();
        onPageCreate();
    }

    public void resume() {
        if (resumed || destroyed) {
            return;
        }
        resumed = true;
        onStart();
        onPageStart();
        onResume();
        onResumePage();
        onPageResume();
        onShowPage();
        onVisibilityChanged(true);
    }

    public void pause() {
        if (!resumed) {
            return;
        }
        resumed = false;
        onPause();
        onPausePage();
        onPagePause();
        onHidePage();
        onPageHide(false);
        onVisibilityChanged(false);
    }

    /**
     * Runs once; a page popped from the stack is destroyed again when its view is removed.
     */
    public void destroy() {
        if (destroyed) {
            return;
        }
        pause();
        destroyed = true;
        onStop();
        onStopPage();
        onPageStopped(false);
        onWindowAttached(false);
        onDestroy();
        onPageDestroy();
    }

    /**
     * Called once the page has been laid out on the stack for the first time.
     */
    public void release() {
        if (!shown) {
            shown = true;
            onWindowAttached(true);
            onPageShown(true);
        }
    }

    /**
     * Drops the closing page once it has been destroyed.
     */
    public void close() {
        page = null;
    }

    public void onHostResume() {
        onUserVisible(true);
    }

    public void onHostPause() {
        onUserVisible(false);
    }

    public View getView() {
        return pageView;
    }

    /* Hooks */

    public void onCreate() {
    }

    public void onCreatePage() {
    }

    public void onPageCreate() {
    }

    public void onPageStart() {
    }

    public void onPageResume() {
    }

    public void onShowPage() {
    }

    public void onPagePause() {
    }

    public void onHidePage() {
    }

    public void onPageHide(boolean backward) {
    }

    public void onPageStopped(boolean isChangingConfigurations) {
    }

    public void onPageDestroy() {
    }

    public void onWindowAttached(boolean adding) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    @Override
    public void onResumePage() {
    }

    public void onPause() {
    }

    @Override
    public void onPausePage() {
    }

    public void onStop() {
    }

    @Override
    public void onStopPage() {
    }

    public void onDestroy() {
    }

    public void onVisibilityChanged(boolean visible) {
    }

    public void onUserVisible(boolean visible) {
    }

    public void onPageShown(boolean shown) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void onClick(View view) {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onNewIntent(Intent intent) {
        this.intent = intent;
    }

    @Override
    public void onSaveState(Bundle outState) {
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /* Host calls */

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public Application getApplication() {
        return activity.getApplication();
    }

    @Override
    public void startPage(Intent intent, boolean animate) {
        host.startPage(intent, animate);
    }

    @Override
    public void startPageForResult(Intent intent, boolean animate) {
        host.startPageForResult(intent, animate);
    }

    /**
     * Pops this page (and count - 1 pages below it); the last page finishes the activity.
     */
    public void closePage(int count) {
        finishing = true;
        if (host.getLayerCount() > count) {
            host.setWindowFlags(count);
        } else {
            activity.finish();
        }
    }

    @Override
    public void finishPage() {
        closePage(1);
    }

    public void finishPage(int count) {
        closePage(count);
    }

    @Override
    public boolean isFinishing() {
        return finishing;
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public boolean isVisible() {
        return active && resumed;
    }

    @Override
    public boolean hasPageOfType(Class<? extends Page2> clazz) {
        for (StackPage p = this; p != null; p = p.previousPage) {
            if (clazz.isInstance(p)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public View getContentView() {
        return pageView.getChildCount() > 0 ? pageView.getChildAt(0) : null;
    }

    @Override
    public void setContentView(View contentView) {
        putContent(contentView);
    }

    void putContent(View contentView) {
        pageView.removeAllViews();
        if (contentView != null) {
            pageView.addView(contentView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public boolean postDelayed(Runnable runnable, long delayMillis) {
        return handler.postDelayed(runnable, delayMillis);
    }

    @Override
    public void setFlag(int flags, boolean enabled) {
        host.setFlag(flags, enabled);
    }

    @Override
    public void setWindowFlags(int flags) {
        host.setWindowFlags(flags);
    }
}
