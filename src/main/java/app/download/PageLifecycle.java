/*
 * Maps public lifecycle and key entry points onto protected hooks that are empty by default, so a
 * subclass overrides only the hooks it needs. handleKeyDown returns false unless overridden, which
 * leaves the key unconsumed.
 */
package app.download;

import android.view.KeyEvent;

public class PageLifecycle {

    public void onResume() {
        onEnter();
    }

    public void onPause() {
        onLeave();
    }

    public void onStop() {
        onDetach();
    }

    public void onDestroy() {
        onAttach();
    }

    public boolean dispatchKeyEvent(int keyCode, KeyEvent event) {
        return handleKeyDown(keyCode, event);
    }

    protected void onEnter() {
    }

    protected void onLeave() {
    }

    protected void onDetach() {
    }

    protected void onAttach() {
    }

    protected boolean handleKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

}
