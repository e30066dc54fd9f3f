/*
 * Adapts the platform Window.Callback to a WindowCallbacks target set through setCallback. Several
 * callbacks land on differently named target methods, noted above each one. With no target,
 * boolean methods return false, view and action mode methods return null, and the rest do nothing.
 */
package app.download;

import android.support.annotation.Nullable;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

public class WindowCallbackDelegate implements Window.Callback {

    /**
     * Null until setCallback runs, so a fresh delegate answers every event with its fallback.
     */
    private WindowCallbacks callback;

    public WindowCallbackDelegate() {
    }

    public void setCallback(WindowCallbacks callback) {
        this.callback = callback;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return callback != null && callback.dispatchKeyEvent(event);
    }

    /**
     * Key shortcuts go to onKeyUp2.
     */
    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        return callback != null && callback.onKeyUp2(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return callback != null && callback.dispatchTouchEvent(ev);
    }

    /**
     * Trackball events go to dispatchGenericMotionEvent, and generic motion events below go to
     * onGenericMotion.
     */
    @Override
    public boolean dispatchTrackballEvent(MotionEvent ev) {
        return callback != null && callback.dispatchGenericMotionEvent(ev);
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        return callback != null && callback.onGenericMotion(event);
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        return callback != null && callback.dispatchAccessibilityEvent(event);
    }

    @Override
    public @Nullable View onCreatePanelView(int featureId) {
        // The feature id is handed to findViewById as the panel view lookup.
        return (callback != null) ? callback.findViewById(featureId) : null;
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        return callback != null && callback.onCreatePanelMenu(featureId, menu);
    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        // Panel preparation goes to onCreatePanelView, and onMenuOpened below goes to
        // onPreparePanel.
        return callback != null && callback.onCreatePanelView(featureId, view, menu);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        return callback != null && callback.onPreparePanel(featureId, menu);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        return callback != null && callback.onMenuItemSelected(featureId, item);
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
        if (callback != null) callback.setWindowAttributes(attrs);
    }

    @Override
    public void onContentChanged() {
        // Content changes call onStop, and focus changes below call setMenuEnabled with the focus
        // flag.
        if (callback != null) callback.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (callback != null) callback.setMenuEnabled(hasFocus);
    }

    @Override
    public void onAttachedToWindow() {
        // Attaching calls onDestroy and detaching calls onResume; for Page, onDestroy starts the
        // enter animation.
        if (callback != null) callback.onDestroy();
    }

    @Override
    public void onDetachedFromWindow() {
        if (callback != null) callback.onResume();
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        if (callback != null) callback.onPanelClosed(featureId, menu);
    }

    @Override
    public final boolean onSearchRequested() {
        // Search requests answer with hasOptionsMenu; the SearchEvent overload below returns false
        // even with a target.
        return callback != null && callback.hasOptionsMenu();
    }

    @Override
    public final boolean onSearchRequested(SearchEvent searchEvent) {
        return false;
    }

    @Override
    public @Nullable
    ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        return (this.callback != null) ? this.callback.startActionMode(callback) : null;
    }

    @Override
    public @Nullable
    ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        // The mode type is ignored; both overloads reach the same startActionMode.
        return (this.callback != null) ? this.callback.startActionMode(callback) : null;
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        if (callback != null) callback.onActionModeStarted(mode);
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        if (callback != null) callback.onActionModeFinished(mode);
    }
}
