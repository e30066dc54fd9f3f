/*
 * Implements PageHost by passing every call unchanged to a ViewStackImpl created for the given
 * activity and returning its results as they are. The wrapper adds no checks, state or ordering of
 * its own, so its behaviour, including what happens on null arguments, is whatever the stack does.
 */
package app.download;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.velvito.android.context.ViewStackImpl;

public class ViewStackWrapper implements PageHost {

    /**
     * Assigned only in the constructor; being private, nothing outside this class replaces it.
     */
    private PageHost wrapped;

    public ViewStackWrapper(Activity activity) {
        // Each wrapper creates its own stack from the activity at construction.
        wrapped = new ViewStackImpl(activity);
    }

    /**
     * Lifecycle calls pass straight to the stack; the wrapper keeps no state beyond this
     * reference.
     */
    @Override
    public void onFinish() {
        wrapped.onFinish();
    }

    @Override
    public void onResumePage() {
        wrapped.onResumePage();
    }

    @Override
    public void onPausePage() {
        wrapped.onPausePage();
    }

    @Override
    public void onStopPage() {
        wrapped.onStopPage();
    }

    @Override
    public Activity getActivity() {
        return wrapped.getActivity();
    }

    @Override
    public View getContentView() {
        return wrapped.getContentView();
    }

    @Override
    public int getLayerCount() {
        return wrapped.getLayerCount();
    }

    @Override
    public void setFlag(int flag, boolean enabled) {
        wrapped.setFlag(flag, enabled);
    }

    @Override
    public void setWindowFlags(int flags) {
        wrapped.setWindowFlags(flags);
    }

    @Override
    public void onNewIntent(Intent intent) {
        wrapped.onNewIntent(intent);
    }

    /**
     * The async flag is passed on untouched; how it is honoured is up to the stack.
     */
    @Override
    public void startPage(Intent intent, boolean async) {
        wrapped.startPage(intent, async);
    }

    @Override
    public void startPageForResult(Intent intent, boolean async) {
        wrapped.startPageForResult(intent, async);
    }

    @Override
    public boolean hasPageOfType(Class<? extends Page2> clazz) {
        return wrapped.hasPageOfType(clazz);
    }

    @Override
    public boolean isFinishing() {
        return wrapped.isFinishing();
    }

    @Override
    public void finishPage() {
        wrapped.finishPage();
    }

    /**
     * Whether a key is consumed is decided by the stack alone.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return wrapped.onKeyDown(keyCode, event);
    }

    @Override
    public boolean isVisible() {
        return wrapped.isVisible();
    }

    @Override
    public boolean isDestroyed() {
        return wrapped.isDestroyed();
    }

    @Override
    public void setContentView(View view) {
        wrapped.setContentView(view);
    }

    @Override
    public void onRestoreState(Bundle state) {
        wrapped.onRestoreState(state);
    }

    @Override
    public void onSaveState(Bundle state) {
        wrapped.onSaveState(state);
    }

    @Override
    public boolean postDelayed(Runnable action, long delayMillis) {
        return wrapped.postDelayed(action, delayMillis);
    }

    /**
     * hasPage takes any PageCallbacks type, while hasPageOfType above is limited to Page2
     * subclasses; both forward.
     */
    @Override
    public boolean hasPage(Class<? extends PageCallbacks> clazz) {
        return wrapped.hasPage(clazz);
    }

    @Override
    public Application getApplication() {
        return wrapped.getApplication();
    }
}
