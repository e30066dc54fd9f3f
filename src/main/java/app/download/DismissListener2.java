/*
 * Callback that NoticeBanner.dismiss calls after it removes its view.
 */
package app.download;

public interface DismissListener2 {

	/**
	 * 消失回调
	 */
	public void onDismiss();
}
