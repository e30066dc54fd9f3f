/*
 * Callbacks IconActionPanel fires when it is shown or hidden.
 */
package app.download;

public interface IconActionListener {
	void onShown();
	void onHidden();
}
