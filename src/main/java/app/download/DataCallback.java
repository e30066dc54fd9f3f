/*
 * Single-method callback through which a FolderView is handed back.
 */
package app.download;

public interface DataCallback {
	void onResult(FolderView folder);
}
