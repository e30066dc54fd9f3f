/*
 * Callbacks fired when a FolderView page is attached or detached.
 */
package app.download;

public interface PageListener {
	void onPageAttached(FolderView folderView);
	void onPageDetached(FolderView folderView);
}
