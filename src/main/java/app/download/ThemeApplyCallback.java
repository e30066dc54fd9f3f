/*
 * Page visibility callback for an update: hiding the page starts the download of the held
 * UpdateInfo, and showing it dismisses the update dialog and, when dismissOnFail is set, exits the
 * app.
 */
package app.download;

import com.velvito.android.theme.activities.SettingActivity;

public class ThemeApplyCallback implements PageVisibilityListener {
	final SettingActivity activity;
	final boolean dismissOnFail; // 是否需要关闭应用
	final UpdateInfo theme;

	public ThemeApplyCallback(SettingActivity activity, boolean dismiss, UpdateInfo theme) {
		this.activity = activity;
		this.dismissOnFail = dismiss;
		this.theme = theme;
	}

	@Override
	public void onHide() {
		// With dismissOnFail set the dialog is left open while the download starts.
		if (SettingActivity.getUpdateDialog(activity) != null && !dismissOnFail) {
			SettingActivity.getUpdateDialog(activity).dismiss();
		}

		VersionUpdater.getInstance().startDownload(activity, theme);
	}

	@Override
	public void onShow() {
		if (SettingActivity.getUpdateDialog(activity) != null) {
			SettingActivity.getUpdateDialog(activity).dismiss();
		}

		if (dismissOnFail) {
			AppUtils.exitApp(activity);
		}
	}

}
