/*
 * Declares window-level hooks a page can implement. They cover the start and end of action modes,
 * menu and panel creation, preparation and closing, and dispatch of key, touch, generic-motion and
 * accessibility events. They also cover window attribute changes, view lookup by id, and the
 * resume, stop and destroy steps.
 */
package app.download;

import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

public interface WindowCallbacks {

    void onActionModeStarted(ActionMode mode);

    void onActionModeFinished(ActionMode mode);

    ActionMode startActionMode(ActionMode.Callback callback);

    boolean onMenuItemSelected(int featureId, MenuItem item);

    boolean onKeyUp2(KeyEvent event);

    void setWindowAttributes(WindowManager.LayoutParams attrs);

    View findViewById(int id);

    boolean hasOptionsMenu();

    boolean onCreatePanelMenu(int featureId, Menu menu);

    boolean onPreparePanel(int featureId, Menu menu);

    boolean onCreatePanelView(int featureId, View view, Menu menu);

    void onPanelClosed(int featureId, Menu menu);

    void setMenuEnabled(boolean enabled);

    boolean dispatchKeyEvent(KeyEvent event);

    boolean dispatchTouchEvent(MotionEvent ev);

    boolean dispatchGenericMotionEvent(MotionEvent ev);

    boolean dispatchAccessibilityEvent(AccessibilityEvent event);

    boolean onGenericMotion(MotionEvent event);

    void onResume();

    void onStop();

    void onDestroy();
}
