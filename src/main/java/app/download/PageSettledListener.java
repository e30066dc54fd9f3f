/*
 * Callback that ThemeWorkspaceHost fires after each page change it handles.
 */
package app.download;

public interface PageSettledListener {

	void onPageSettled();
}
