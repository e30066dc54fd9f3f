package com.velvito.android.theme.hub;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.velvito.android.theme.AppTestCase;
import com.velvito.android.theme.R;
import com.velvito.android.theme.activities.ClearDefaultLauncherGuideActivity;
import com.velvito.android.theme.activities.SettingActivity;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.download.CrashReportActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The hidden crash page behind the settings page's group link. A class of its own: the crash log's
 * folder is fixed once per process (FileLog.logDirectory), and each Robolectric test has its own
 * external storage.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashPageTest extends AppTestCase {

	@Test
	public void fourTapsOnTheGroupLinkOpenTheCrashPageThatSendsTheLastCrash() throws Exception {
		SettingActivity settings = installDefaultDesktop();
		settings.findViewById(R.id.tab_menu).performClick();
		drawFrames(settings);
		Thread crashing = new Thread(() -> {
			throw new IllegalStateException("boom");
		});
		crashing.start();
		crashing.join();
		for (int i = 0; i < 4; i++) {
			settings.findViewById(R.id.link_view).performClick();
		}
		drawFrames(settings);
		assertTrue(settings.getPageStack().hasPage(CrashReportActivity.class));
		tap(settings.findViewById(R.id.send_crash));
		Intent chooser = shadowOf(settings).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri log = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// A file:// URI would be refused on its way to another app (FileUriExposedException).
		assertEquals("content", log.getScheme());
		try (InputStream in = app.getContentResolver().openInputStream(log)) {
			assertTrue(new String(readAll(in), "UTF-8").contains("IllegalStateException: boom"));
		}
		tap(settings.findViewById(R.id.clear_default_launcher));
		// Robolectric hands the started activities back newest first: the guide follows the settings.
		assertEquals(ClearDefaultLauncherGuideActivity.class.getName(), nextStarted(settings));
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());
	}

	private static byte[] readAll(InputStream in) throws Exception {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

}
