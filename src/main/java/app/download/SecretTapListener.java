/*
 * Counts taps on the settings link view and opens the crash report page after a quick burst of
 * taps.
 */
package app.download;

import android.content.Intent;
import android.view.View;

class SecretTapListener implements View.OnClickListener {

	final SettingsPageView page;
	final long[] firstTap;
	/**
	 * Single-element arrays shared with SettingsPageView, so the tap times can be updated in
	 * place.
	 */
	final long[] lastTap;

	SecretTapListener(SettingsPageView page, long[] firstTap, long[] lastTap) {
		this.page = page;
		this.firstTap = firstTap;
		this.lastTap = lastTap;
	}

	@Override
	public void onClick(View v) {
		if (page.tapCount == 0) {
			firstTap[0] = System.currentTimeMillis();
		} else {
			lastTap[0] = System.currentTimeMillis();
		}
		page.tapCount++;

		// More than three taps whose last one falls within 1000 ms of the first opens the page.
		// For example, taps at 0, 200, 400 and 600 ms give a count of 4 and a gap of 600.
		if ((lastTap[0] - firstTap[0]) < 1000 && page.tapCount > 3) {
			Intent intent = new Intent(page.host, CrashReportActivity.class);
			page.host.openPage(intent, true);
			page.tapCount = 0;

		} else if (lastTap[0] - firstTap[0] > 1000) {
			// A gap over one second starts the count again.
			page.tapCount = 0;
		}
	}
}
