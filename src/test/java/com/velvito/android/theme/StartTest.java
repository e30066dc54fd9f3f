package com.velvito.android.theme;

import android.os.Looper;

import com.velvito.android.theme.app.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void appStartConnectsConfigManagerToItsService() {
		AppContext app = (AppContext) RuntimeEnvironment.getApplication();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(app.getConfigManager().isConnected());
	}
}
