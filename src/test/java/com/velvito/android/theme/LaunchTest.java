package com.velvito.android.theme;

import android.content.Intent;

import com.velvito.android.gdtad.SplashActivity;
import com.velvito.android.theme.activities.MainActivity;
import com.velvito.android.theme.activities.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.download.ThemeWelcomePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void splashWithNoAdGoesOnToTheWelcomePage() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());

		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, next).setup().get();
		settings.onWindowFocusChanged(true);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(settings.getPageStack().hasPage(ThemeWelcomePage.class));
	}

	@Test
	public void homeBecomesReadyWithItsPanels() {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.onWindowFocusChanged(true);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertNotNull(home.findViewById(R.id.header_search_field));
	}
}
