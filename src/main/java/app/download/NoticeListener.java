/*
 * Callbacks that NoticeBanner calls when its primary or secondary button is tapped, before it
 * dismisses.
 */
package app.download;

public interface NoticeListener {
	/**
	 * 点击主按键
	 */
	public void onPrimaryClick();

	/**
	 * 点击次按键
	 */
	public void onSecondaryClick();
}
