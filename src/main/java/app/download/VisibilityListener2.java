/*
 * Callback for visibility changes, with a separate release method.
 */
package app.download;

public interface VisibilityListener2 {

    void onVisibilityChanged(boolean visible);

    void release();
}
