package com.velvito.android.theme.hub;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Layout;
import android.view.MotionEvent;
import android.widget.TextView;

import com.velvito.android.theme.AppTestCase;
import com.velvito.android.theme.R;
import com.velvito.android.theme.activities.ClearDefaultLauncherGuideActivity;
import com.velvito.android.theme.activities.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.download.ConfigManager;
import app.download.LauncherSettings;
import app.download.ThemeResultCallback;
import app.download.UpdateInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The hub's menu tab: the settings page's options and links; and the update dialog of the app's
 * own update check.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsPageTest extends AppTestCase {

	private SettingActivity openMenuTab() throws Exception {
		SettingActivity settings = installDefaultDesktop();
		settings.findViewById(R.id.tab_menu).performClick();
		drawFrames(settings);
		return settings;
	}

	/** A finger on the middle of this text inside the text view (real text measuring places it). */
	private static void tapText(TextView view, String text) {
		Layout layout = view.getLayout();
		int offset = view.getText().toString().indexOf(text) + text.length() / 2;
		int line = layout.getLineForOffset(offset);
		float x = view.getTotalPaddingLeft() + layout.getPrimaryHorizontal(offset);
		float y = view.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle(100);
	}

	@Test
	public void theSettingsPageKeepsItsOptionsAndItsLinksAct() throws Exception {
		SettingActivity settings = openMenuTab();
		tap(settings.findViewById(R.id.first_option));
		tap(settings.findViewById(R.id.second_option));
		tap(settings.findViewById(R.id.third_option));
		LauncherSettings options = ((ConfigManager) app.getSystemService("configure_manager")).getAlbumStore();
		assertTrue(options.isFullScreenMode() && options.isFullCanSlideUp() && options.isFullListLauncher());

		TextView links = (TextView) settings.findViewById(R.id.tip_view);
		tapText(links, app.getString(R.string.coms_player_txt_useragreement));
		assertEquals("com.tencent.mobileqq", shadowOf(settings).getNextStartedActivity().getPackage());
		tapText(links, app.getString(R.string.coms_general_rate_app));
		Intent rate = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertTrue(rate.getDataString().contains("pkgname=com.velvito.android.theme"));
		tapText(links, app.getString(R.string.clear_default_home_setting));
		Intent appSettings = shadowOf(settings).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, appSettings.getAction());
		assertEquals("package:" + app.getPackageName(), appSettings.getDataString());
		idle(1000);
		assertEquals(ClearDefaultLauncherGuideActivity.class.getName(), nextStarted(settings));
	}

	@Test
	public void theUpdateDialogOfTheOwnServerCheckCanBeTakenOrClosed() throws Exception {
		SettingActivity settings = installDefaultDesktop();
		ThemeResultCallback check = new ThemeResultCallback(settings);
		check.onResult(new UpdateInfo());
		assertNull(inWindows(R.id.positive));

		UpdateInfo update = new UpdateInfo();
		update.forceUpdate = 0;
		update.content = "Faster pages";
		check.onResult(update);
		inWindows(R.id.positive).performClick();
		idle(100);
		assertNull(inWindows(R.id.positive));

		UpdateInfo forced = new UpdateInfo();
		forced.forceUpdate = 1;
		forced.downloadUrl = "http://example.com/theme.apk";
		check.onResult(forced);
		inWindows(R.id.negative).performClick();
		idle(100);
		DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(1, shadowOf(downloads).getRequestCount());
		assertNotNull(inWindows(R.id.positive));
	}
}
