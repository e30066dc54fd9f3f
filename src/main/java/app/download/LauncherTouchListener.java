package app.download;

import android.view.View;

/**
 * Gestures on the home screen, reported by LauncherWrapperLayout.
 */
public interface LauncherTouchListener {

    /**
     * Long press: shows the top icon menu when nothing else is open.
     */
    void showMenuIfIdle();

    /**
     * Gestures are handled only while no panel is open.
     */
    boolean isIdle();

    boolean canSlideUp();

    /**
     * Fast upward fling: opens the app drawer.
     */
    void onSlideUp(View view);

    /**
     * Fast downward fling: shows the status bar.
     */
    void onTouchRelease();

    /**
     * Quick pinch-in.
     */
    void onScale(View view);
}
