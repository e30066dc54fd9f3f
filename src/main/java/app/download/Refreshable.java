/*
 * Declares one no-argument callback, refresh2, for implementers to provide.
 */
package app.download;

public interface Refreshable {
	void refresh2();
}
