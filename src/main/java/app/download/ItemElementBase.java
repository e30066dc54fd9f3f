package app.download;

/**
 * The lifecycle of a workspace item; ItemView implements this interface rather than ItemElement
 * directly.
 */
public interface ItemElementBase extends ItemElement {
	void onCreate();
	void onPrepare();
	void onStart();
	void refresh();
	void onResume();
	void onPause();
}
