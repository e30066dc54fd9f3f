/*
 * Hosts a stack of pages inside one activity. onInit builds a full-screen frame that holds the
 * page host's view, with a blank overlay view above it, and the activity's lifecycle, key and save
 * callbacks are then passed on to that host. Saved state is only stored in onRestoreInstanceState
 * and is replayed when the activity reports ready, so the stack is rebuilt after its view is in
 * place. An unhandled back key pops a page or finishes the activity, and pushes and pops are
 * allowed only once the activity is prepared.
 */
package com.velvito.android.context;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.download.IconLog;
import app.download.Page2;
import app.download.PageHost;
import app.download.StackPage;
import app.download.Throwers;
import app.download.ViewStackWrapper;

import com.velvito.android.utils.view.ViewUtils;
import com.umeng.analytics.MobclickAgent;

public abstract class StackViewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Owns the pages. Every lifecycle, key, save and navigation call below goes through it.
     */
    private PageHost pageStack;
    /**
     * Set once the stack has been resumed, so onActivityReady does not resume the top page a
     * second time after onResume already did.
     */
    private boolean resumed = false;
    /**
     * Added after the page view with the same full-size params, so it is drawn above the pages.
     */
    private View overlay;
    private boolean swipeEnabled = true;
    private boolean backEnabled = true;
    /**
     * Holds the bundle from onRestoreInstanceState until onActivityReady. It is cleared after use
     * so the stack is rebuilt only once.
     */
    private Bundle savedState = null;

    @Override
    protected void onInit(Bundle bundle) {
        // Turns off the analytics agent's automatic per-activity duration tracking.
        MobclickAgent.openActivityDurationTrack(false);
        this.pageStack = new ViewStackWrapper(this);

        FrameLayout container = new FrameLayout(this);
        // Both children get MATCH_PARENT in each direction, so the overlay covers the page view
        // exactly. The order of the addView calls puts the overlay on top.
        ViewGroup.LayoutParams pageParams = ViewUtils.generateDefaultLayoutParams(container);
        pageParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        pageParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        View pageView = this.pageStack.getContentView();
        container.addView(pageView, pageParams);
        this.overlay = new View(this);
        ViewGroup.LayoutParams overlayParams = ViewUtils.generateDefaultLayoutParams(container);
        overlayParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        overlayParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

        container.addView(this.overlay, overlayParams);
        this.setContentView(container);

        // For a ViewStackImpl host this rewrites the layout params that addView gave it above, so
        // it must come after that call.
        pageStack.onFinish();
    }

    @Override
    protected final void onActivityReady() {
        boolean restored = false;
        // The bundle is replayed before resuming, so the rebuilt top page is the one that gets
        // resumed.
        if(savedState != null) {
            pageStack.onRestoreState(savedState);
            savedState = null;
            restored = true;
        }

        if(!this.resumed) {
            this.pageStack.onResumePage();
            this.resumed = true;
        }

        // Tells subclasses whether the stack was rebuilt from saved state (true) or started fresh.
        this.onStackRestored(restored);
    }

    public final PageHost getPageStack() {
        return this.pageStack;
    }

    /**
     * Does nothing by default; subclasses override it to react once the stack is ready.
     */
    protected void onStackRestored(boolean restored) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Before the activity is prepared the stack is left alone, and onActivityReady resumes it
        // later.
        if(this.isPrepared()) {
            this.pageStack.onResumePage();
            this.resumed = true;
        }

    }

    @Override
    public void onPause() {
        this.pageStack.onPausePage();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.pageStack.onStopPage();
    }

    public void startConfigure() {
        if(this.pageStack.isDestroyed()) {

        }

    }

    /**
     * Pops a page or finishes when the host reports its top page as not visible. A ViewStackImpl
     * host also reports this when it has no pages.
     */
    public void tryStartConfigure() {
        if(!this.pageStack.isVisible()) {
            popPageOrFinish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The host gets the key first. Only an unhandled back key pops, and that case always
        // reports the key as handled. Other unhandled keys go to the default handling.
        boolean handled = true;
        if(!this.pageStack.onKeyDown(keyCode, event)) {
            if(keyCode == KeyEvent.KEYCODE_BACK) {
                popPageOrFinish();
            } else {
                handled = super.onKeyDown(keyCode, event);
            }
        }

        return handled;
    }

    protected void popPageOrFinish() {
        // Does nothing while the host reports finishing. With one page or none the activity itself
        // finishes instead.
        if(!this.pageStack.isFinishing()) {
            if(this.pageStack.getLayerCount() <= 1) {
                this.finish();
                return;
            }


            // On a ViewStackImpl host this queues a navigation message with index 1. Indexes are
            // counted from the top page, as in indexOf.
            this.popTo(1);
        }

    }

    public void popTo(int flag) {
        if (!isPrepared()) {
            Throwers.throwRuntime("Activity not prepared! Can not pop page.");
        }
        pageStack.setWindowFlags(flag);
    }

    public void pushPage(Intent intent, boolean animate) {
        if (!isPrepared()) {
            Throwers.throwRuntime("Activity not prepared! Can not push page.");
        }
        // On a ViewStackImpl host the push is queued as a message, so the new page appears after
        // this call returns, not at once.
        pageStack.startPageForResult(intent, animate);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Pages write their state into the same bundle before the framework adds its own.
        pageStack.onSaveState(outState);
        super.onSaveInstanceState(outState);
        IconLog.info("test_state", "onSaveInstanceState");

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedState) {
        super.onRestoreInstanceState(savedState);
        // Stored rather than applied here; onActivityReady replays it once.
        this.savedState = savedState;
        IconLog.info("test_state", "onRestoreInstanceState");
    }

    /**
     * Title-bar clicks reach the activity (pages inflate with its inflater); the top page takes them.
     */
    @Override
    public void onLeftTitleButtonClicked() {
        // The cast requires the host's content view to be a ViewStackImpl. A top page that is not
        // a Page2 ignores the click.
        StackPage top = ViewStackImpl.getTopPage((ViewStackImpl) pageStack.getContentView());
        if (top instanceof Page2) ((Page2) top).leftTitleButtonClick(null);
    }

    @Override
    public void onRightTitleButtonClicked() {
        StackPage top = ViewStackImpl.getTopPage((ViewStackImpl) pageStack.getContentView());
        if (top instanceof Page2) ((Page2) top).rightTitleButtonClick(null);
    }

    @Override
    public void onClick(View view) {
        // Hands the clicked view to the host. A ViewStackImpl host passes it to the top page's
        // onClick.
        this.pageStack.setContentView(view);
    }
}
