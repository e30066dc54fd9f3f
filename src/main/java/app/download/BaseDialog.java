/*
 * Shows a dialog as its own window added through the WindowManager, not through the platform
 * Dialog class, with a themed context, a DialogView as content and hooks for subclasses. The first
 * show builds the window, calling onSetup before the decor view is added, and later shows only
 * make it visible again. Dismiss removes the window and resets that state, so the next show builds
 * it again. Key, touch, motion and panel callbacks go first to the window's own views. Button
 * clicks travel from DialogView through DialogClickRelay to dispatchClick, which calls onClick and
 * then the listener.
 */
package app.download;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Build;
import android.support.annotation.Nullable;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.AnimationUtils;

import com.velvito.android.context.AppWindow;
import com.velvito.android.context.R;
import com.velvito.android.dialog.IDialog;
import com.velvito.android.dialog.IDialog.Which;
import com.velvito.android.utils.view.ViewUtils;
import com.velvito.android.view.DialogView;

public class BaseDialog implements KeyEvent.Callback, IDialog, WindowCallbacks
{
    /**
     * Context wrapped with the dialog theme; resources, inflation and the window all use it, and
     * applying the theme fills enterAnimation.
     */
    private final Context themedContext;
    private final WindowManager windowManager;
    private final AppWindow window;
    private View decorView;
    private DialogView dialogView;
    private final Resources resources;
    private DialogClickListener listener;
    /**
     * Animation resource read from the theme; 0 means no enter animation is played.
     */
    int enterAnimation = 0;
    
    /**
     * True from a successful addView until the next dismiss; together with decorView it tells show
     * whether the window already exists.
     */
    private boolean showing = false;
    /**
     * Relay that receives DialogView clicks and routes them back through dispatchClick.
     */
    private DialogClickListener internalListener = new DialogClickRelay(this);
    
    public BaseDialog(Context context) {
        this.themedContext = new DialogThemeContext(
                this, context, R.style.PageTheme_Dialog);
        this.resources = themedContext.getResources();
        this.windowManager = (WindowManager) themedContext
                .getSystemService(Context.WINDOW_SERVICE);

        // The window is configured once here; it is only attached to the screen later, in
        // createWindow.
        final AppWindow window = new AppWindow(themedContext);
        window.setWindowCallbacks(this);
        window.setWindowManager(windowManager, null, null);
        window.setGravity(Gravity.CENTER);
        
        this.window = window;
        
        this.dialogView = new DialogView(themedContext);
        this.window.setContentView(dialogView);
        this.dialogView.setOnDialogClickListener(internalListener);
    }
    
    public void setContentHeight(int height) {
        dialogView.setContentHeight(height);
    }
    
    public void setDialogTheme(int theme) {
        this.dialogView.setDialogTheme(theme);
    }
    
    /**
     * Make dialog showing.
     */
    public void show3() {
        // A dialog that is already attached is only made visible again, without running onSetup or
        // the enter animation a second time.
        if(showing && decorView != null) {
            decorView.setVisibility(View.VISIBLE);
        } else {
            // createWindow does nothing if a decor view exists, so this branch adds the window
            // only when it is not attached.
            createWindow();
            dialogView.show();
            // The animation plays on the content view each time the window is newly added.
            if(enterAnimation != 0) {
                window.getContentView().startAnimation(AnimationUtils.loadAnimation(themedContext, enterAnimation));
            }
        }
    }
    
    public void show() {
        show3();
    }

    public void showDialog() {
        show3();
    }

    public final View findViewById2(int id) {
        return window.findViewById(id);
    }
    
    public Context getContext() {
        return themedContext;
    }
    
    private void createWindow() {
        if(this.decorView == null) {
            // Subclasses build their content here, before the decor view is created and added, so
            // their views are part of the first layout. Because this runs only while no decor view
            // exists, a dismiss followed by show runs onSetup again.
            onSetup(themedContext);
            final View decor = window.getDecorView();
            // The soft keyboard is shown on open, and the window resizes to make room for it.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE |
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION);
            window.setFormat(PixelFormat.TRANSPARENT);
            windowManager.addView(decor, window.getAttributes());
            // The decor view and the flag are set only after addView returns. If addView throws,
            // the dialog stays marked as not showing and a later show tries again.
            this.decorView = decor;
            this.showing = true;
        }
    }
    
    protected void onSetup(Context themedContext) {}
    
    /**
     * Dismiss a window
     */
    @Override
    public void dismiss() {
        dismissWindow();
    }
    
    /**
     * Called before the dialog's window is removed.
     */
    public void onHide() {
    }
    
    public void setScrollable(boolean isScrollable) {
        this.dialogView.setContentScrollable(isScrollable);
    }
    
    private void dismissWindow() {
        // onHide runs on every dismiss, even when the window was never shown.
        onHide();
        if(this.decorView != null && this.showing) {
            // The finally block clears the decor view, closes panels and resets the flag even if
            // removeView throws, so the dialog can be shown again.
            try {
                windowManager.removeView(this.decorView);
            } finally {
                this.decorView = null;
                window.closeAllPanels();
                this.showing = false;
            }
        }
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Views in the window get the key first; only unhandled keys reach this object's onKeyDown
        // and onKeyUp through KeyEvent.dispatch.
        if (window.superDispatchKeyEvent(event)) {
            return true;
        }
        return event.dispatch(this, decorView != null ? decorView
                .getKeyDispatcherState() : null, this);
    }
    
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public boolean onKeyUp2(KeyEvent event) {
        // Shortcut dispatch is tried only on Honeycomb and later; otherwise, or when it is
        // unhandled, the key goes to onKeyAction for subclasses to override.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            if(window.superDispatchKeyShortcutEvent(event)) 
                return true;
        return onKeyAction(event.getKeyCode(), event);
    }
    
    public boolean onKeyAction(int keyCode, KeyEvent event) {
        return false;
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return window.superDispatchTouchEvent(ev);
    }
    
    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent ev) {
        if(window.superDispatchTrackballEvent(ev)) {
            return true;
        }
        return onTrackballEvent(ev);
    }
    
    public boolean onTrackballEvent(MotionEvent ev) {
        return false;
    }
    
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public boolean onGenericMotion(MotionEvent ev) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1)
            if(window.superDispatchGenericMotionEvent(ev))
                return true;
        return onGenericMotionEvent(ev);
    }
    
    public boolean onGenericMotionEvent(MotionEvent event) {
        return false;
    }
    
    @Override
    public boolean dispatchAccessibilityEvent(AccessibilityEvent event) {
        event.setClassName(getClass().getName());
        event.setPackageName(themedContext.getPackageName());

        WindowManager.LayoutParams params = getWindow().getAttributes();

        // The event is marked full screen only when both width and height are MATCH_PARENT.
        boolean isFullScreen = (params.width == WindowManager.LayoutParams.MATCH_PARENT)
                && (params.height == WindowManager.LayoutParams.MATCH_PARENT);
        event.setFullScreen(isFullScreen);

        return false;
    }
    
    public Window getWindow() {
        return this.window;
    }
    
    @Override
    public View findViewById(int id) {
        return null;
    }
    
    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        if (featureId == Window.FEATURE_OPTIONS_PANEL)
        {
            return onCreateMenu(menu);
        }
        return false;
    }
    
    public boolean onCreateMenu(Menu menu) {
        return true;
    }
    
    @Override
    public boolean onCreatePanelView(int featureId, View view, Menu menu) {
        // Returns true for any panel other than the options panel and for a null menu; for the
        // options panel, onPrepareMenu must pass and at least one item must be visible.
        return featureId != Window.FEATURE_OPTIONS_PANEL ||
                menu == null || 
                (onPrepareMenu(menu) && menu.hasVisibleItems());
    }
    
    public boolean onPrepareMenu(Menu menu) {
        return true;
    }
    
    @Override
    public boolean onPreparePanel(int featureId, Menu menu) {
        return false;
    }
    
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        
        return false;
    }
    
    @Override
    public void onStop() {
    }
    
    @Override
    public void setMenuEnabled(boolean enabled) {
    }

    @Override
    public void onDestroy() {
    }
    
    @Override
    @SuppressLint("MissingSuperCall")
    public void onResume() {
    }
    
    @Override
    public void onPanelClosed(int featureId, Menu menu) {
    }
    
    @Override
    public boolean hasOptionsMenu() {
        return false;
    }
    
    @Override
    @Nullable
    public ActionMode startActionMode(ActionMode.Callback callback) {
        return null;
    }
    
    @Override
    public void onActionModeStarted(ActionMode mode) {
        
    }
    
    @Override
    public void onActionModeFinished(ActionMode mode) {
    }
    
    public void setContentView(View view) {
        this.dialogView.setContentView(view);
        // Injection runs after each content change so that click handlers and injected fields bind
        // to the views just set.
        injectViews();
    }
    
    public void setContentView(int id) {
        this.dialogView.setContentView(id);
        injectViews();
    }
    
    public void setTitle(CharSequence title) {
        this.dialogView.setTitle(title);
    }
    
    public void setTitle(int res) {
        this.dialogView.setTitle(res);
    }
    
    public void setTitleVisible(boolean show) {
        this.dialogView.setTitleVisible(show);
    }
    
    public void setButton(Which which, int id) {
        this.dialogView.setButtonText(which, id);
    }
    
    public void setButtonText(Which which, CharSequence text) {
        this.dialogView.setButtonTextSequence(which, text);
    }
    
    public void setButtonEnabled(Which which, boolean enabled) {
        this.dialogView.setButtonClickable(which, enabled);
    }
    
    void dispatchClick(IDialog dialog, Which which) {
        // The dialog's own onClick runs before the external listener, so a subclass that dismisses
        // in onClick does so before the listener is told.
        onClick(dialog, which);
        if(this.listener != null) {
            this.listener.onClick(dialog, which);
        }
    }
    
    /**
     * For override.
     */
    @Override
    public void onClick(IDialog dialog, Which which) {
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        switch(keyCode)
        {
        case KeyEvent.KEYCODE_BACK:
            // Tracking the back key on its down event lets onKeyUp tell a full press from a stray
            // up event.
            event.startTracking();
            break;
        default:
            handled = false;
            break;
        }
        return handled;
    }
    
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = false;
        // A back press counts only when it was tracked from its down event and not canceled.
        // onClick is called directly here, not through dispatchClick, so the listener field does
        // not see BACK.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking() && !event.isCanceled()) {
            handled = true;
            onClick(this, Which.BACK);
        }
        return handled;
    }
    
    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return false;
    }
    
    private void injectViews() {
        ViewUtils.injectOnClickEvents(this, dialogView);
        ViewUtils.initInjectedView(this, dialogView);
    }
    
    @Override
    public void setWindowAttributes(WindowManager.LayoutParams attrs) {
        final View view = decorView;
        // Attributes are pushed only while the decor view is attached; before the first show or
        // after dismiss the call does nothing.
        if(view != null && view.getParent() != null) {
            windowManager.updateViewLayout(view, attrs);
        }
    }

    /* ======================== Strings ======================= */
    public final String getString2(int id) {
        return this.resources.getString(id);
    }
    
    public final String getFormattedString(int id, Object... args) {
        return this.resources.getString(id, args);
    }
    
    public final Resources getResources2() {
        return this.resources;
    }

    public final Resources getResources() {
        return getResources2();
    }
}
