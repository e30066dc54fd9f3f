/*
 * Single-method completion callback that takes no arguments and returns nothing.
 */
package app.download;

public interface RefreshCompleteListener {
	void onComplete();
}
