/*
 * Callback run when the user taps the retry text on IconDiySubPage.
 */
package app.download;

public interface NetworkRetryListener {

	void onOpenNetwork();
}
