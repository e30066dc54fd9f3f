/*
 * Hosts a sub-page inside a ViewGroup of a Page2. Context calls reach the page through attachBase,
 * while navigation, window flags, results and posting are forwarded to the page. Lifecycle
 * callbacks become PageListener2 notifications, and content is inflated into the container with
 * view injection. The container serves as content view, page view and lookup root.
 */
package app.download;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.velvito.android.utils.view.ViewUtils;

public class PageDelegate extends DelegatingContextWrapper implements
        PageCallbacks {

    private final Page2 page;

    private final ViewGroup container;

    private PageListener2 listener;

    /**
     * True until the first showInitial, which passes it to onFocusChanged.
     */
    private boolean firstShow = true;

    public PageDelegate(Page2 page, ViewGroup container) {
        this.page = page;
        this.container = container;
        // Makes the page the wrapped context, so context calls on this delegate reach the page.
        attachBase(page);
    }

    /**
     * Each lifecycle callback maps to one listener method: onFinish to onPageCreated, onResumePage
     * to onPageStarted, onPausePage to onPageShown and onStopPage to onPageDestroyed; with no
     * listener they do nothing.
     */
    @Override
    public void onFinish() {
        if (listener != null) {
            listener.onPageCreated(this);
        }
    }

    @Override
    public void onResumePage() {
        if (listener != null) {
            listener.onPageStarted(this);
        }
    }

    @Override
    public void onPausePage() {
        if (listener != null) {
            listener.onPageShown(this);
        }
    }

    @Override
    public void onStopPage() {
        if (listener != null) {
            listener.onPageDestroyed(this);
        }
    }

    @Override
    public Activity getActivity() {
        return page.getActivity();
    }

    @Override
    public View getContentView() {
        return container;
    }

    public View findView(int id) {
        return container.findViewById(id);
    }

    @Override
    public void onNewIntent(Intent intent) {
        page.onNewIntent(intent);
    }

    @Override
    public void startPage(Intent intent, boolean async) {
        page.startPage(intent, async);
    }

    @Override
    public void setWindowFlags(int flags) {
        page.setWindowFlags(flags);
    }

    @Override
    public void setFlag(int flag, boolean value) {
        page.setFlag(flag, value);
    }

    public Page2 getPage() {
        return page;
    }

    public void bindView(View view){
        setContentView(view);
    }

    public void inflateContent(int resId){
        // Inflates into the container with the page as context, then binds injected fields and
        // click handlers against the whole container, including views from earlier inflations.
        View.inflate(page, resId, container);
        ViewUtils.initInjectedView(this, container);
        ViewUtils.injectOnClickEvents(this, container);
    }

    @Override
    public Application getApplication() {
        return page.getApplication();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void setContentView(View view) {
    }

    @Override
    public void onRestoreState(Bundle state) {
    }

    @Override
    public void onSaveState(Bundle state) {
    }

    @Override
    public void startPageForResult(Intent intent, boolean async) {
        page.startPageForResult(intent, async);
    }

    @Override
    public boolean postDelayed(Runnable action, long delayMillis) {
        return page.postDelayed(action, delayMillis);
    }

    @Override
    public boolean hasPageOfType(Class<? extends Page2> clazz) {
        return page.hasPageOfType(clazz);
    }

    /**
     * These state queries return false whatever the page is doing.
     */
    @Override
    public boolean isFinishing() {
        return false;
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public boolean isDestroyed() {
        return false;
    }

    @Override
    public void finishPage() {
        page.finishPage();
    }

    public void onFocusChanged(boolean hasFocus){}

    /**
     * Creation is reported through onFinish, so the listener's onPageCreated fires.
     */
    public void onCreatePage() {
        onFinish();
    }

    /**
     * Returns true when the sub-page consumed back.
     */
    public boolean onBackPressedPage() {
        return false;
    }

    public void onViewClicked(View view) {
    }

    public void setContentLayout(int resId) {
        inflateContent(resId);
    }

    public View getPageView() {
        return container;
    }

    public Context getContext() {
        return page;
    }

    public Context getHostContext() {
        return page;
    }

    public Activity getHostActivity() {
        return page.getActivity();
    }

    public void deliverResult(Intent intent, boolean animate) {
        page.deliverResult(intent, animate);
    }

    public void finishPage(int count) {
        page.finishPage(count);
    }

    /**
     * The first call passes true and every later call false.
     */
    public void showInitial() {
        onFocusChanged(firstShow);
        firstShow = false;
    }
}
