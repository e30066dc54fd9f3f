/*
 * Callback for a tab position being selected, with a flag for reselection.
 */
package app.download;

public interface TabSelectionListener {
	void onTabSelected(int position, boolean reselect);
}
