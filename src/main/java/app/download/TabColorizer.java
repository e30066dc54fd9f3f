/*
 * Maps a tab position to its indicator and divider colors.
 */
package app.download;

public interface TabColorizer {
	int getIndicatorColor(int position);
	int getDividerColor(int position);
}
