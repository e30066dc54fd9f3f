/*
 * Declares a pair of callbacks, onShow and onHide, for visibility changes.
 */
package app.download;

public interface PageVisibilityListener {

	void onShow();

	void onHide();
}
