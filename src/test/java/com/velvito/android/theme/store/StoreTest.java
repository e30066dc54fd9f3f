package com.velvito.android.theme.store;

import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.velvito.android.theme.AppTestCase;
import com.velvito.android.theme.R;
import com.velvito.android.theme.StandIn;
import com.velvito.android.theme.activities.AppStoreActivity;
import com.velvito.android.theme.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The app store, the home search panel's recommended apps and hot words, and the app's own updates,
 * on the stand-in server (stubs/server).
 */
@RunWith(RobolectricTestRunner.class)
public class StoreTest extends AppTestCase {

	private StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = StandIn.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	private static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle(50);
		}
	}

	/** The home activity's drawer, opened from the top menu. */
	private MainActivity openDrawer() throws Exception {
		installDefaultDesktop();
		MainActivity home = startHome(null);
		home.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		idle(1000);
		tap(home.findViewById(R.id.appStore));
		return home;
	}

	/** The store, started as the drawer's store button starts it. */
	private AppStoreActivity openStore(MainActivity home) throws Exception {
		tap(home.findViewById(R.id.launcher_app_store));
		Intent started = org.robolectric.Shadows.shadowOf(home).getNextStartedActivity();
		assertEquals(AppStoreActivity.class.getName(), started.getComponent().getClassName());
		AppStoreActivity store = Robolectric.buildActivity(AppStoreActivity.class, started).setup().get();
		store.onWindowFocusChanged(true);
		drawFrames(store);
		return store;
	}

	@Test
	public void theDrawersStoreButtonOpensTheStoreWithItsLists() throws Exception {
		AppStoreActivity store = openStore(openDrawer());
		waitFor(() -> server.log.stream().anyMatch(l -> l.contains("CategoryAppList")));
		idle(500);
		drawFrames(store);
		ListView l = (ListView) store.findViewById(R.id.app_list);
		System.out.println("DBG count=" + l.getAdapter().getCount() + " children=" + l.getChildCount() + " w=" + l.getWidth() + " h=" + l.getHeight() + " shown=" + l.isShown());
		View pager = store.findViewById(R.id.app_store_pager);
		System.out.println("DBG pager " + pager.getWidth() + "x" + pager.getHeight());
		assertNotNull(findText(store.getWindow().getDecorView(), "Notes"));
	}
}
