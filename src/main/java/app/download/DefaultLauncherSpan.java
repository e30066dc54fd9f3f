/*
 * Clickable span over the "clear default launcher" label in the settings text.
 */
package app.download;

import android.content.pm.ActivityInfo;
import android.os.Message;
import android.text.style.ClickableSpan;
import android.view.View;

class DefaultLauncherSpan extends ClickableSpan {

	final SettingsPageView page;

	DefaultLauncherSpan(SettingsPageView page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		ActivityInfo info = AppUtils.getHomeActivityInfo(page.getActivity2());
		// When no home activity is resolved, a tap does nothing.
		if (info != null) {
			IntentUtils.openAppSettings(page.getActivity2(), info.packageName);
			Message msg = page.handler.obtainMessageWhat(SettingsPageView.WHAT_CLEAR_DEFAULT_HOME);
			// After 800 ms the page handles WHAT_CLEAR_DEFAULT_HOME and launches the guide
			// activity above the app settings screen that was just opened.
			page.handler.sendMessageDelayed(msg, 800);
		}
	}
}
