package com.velvito.android.theme.services;

import android.content.ComponentName;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.accessibility.AccessibilityEvent;
import android.widget.RemoteViews;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.velvito.android.context.LayerManagerService;
import com.velvito.android.lockscreen.app.NotificationAccessibilityService;
import com.velvito.android.theme.AppTestCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.download.IntentFactory;
import app.download.LayerController;
import app.download.LayerManagerFactory;
import app.download.PanelWindowBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's background services, each reached through a client bound as the app binds it.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest extends AppTestCase {

	/** A layer as a sibling app would show one: it notes what the layer manager hands it. */
	public static class NoteLayer extends PanelWindowBase {
		static final List<String> calls = new ArrayList<String>();
		static View view;

		@Override
		public void onStartWithIntent(Intent intent) {
			view = getView();
			calls.add("start " + intent.getStringExtra("text"));
		}

		@Override
		public void onReceiveIntent(Intent intent) {
			calls.add("update " + intent.getStringExtra("text"));
		}

		@Override
		public void onNewIntent(Intent intent) {
			calls.add("new " + intent.getStringExtra("text"));
		}

		@Override
		public void onResume() {
			calls.add("resume");
		}

		@Override
		public void onPause() {
			calls.add("pause");
		}
	}

	private static List<View> windows() throws Exception {
		java.lang.reflect.Field f = WindowManagerGlobal.class.getDeclaredField("mViews");
		f.setAccessible(true);
		return (List<View>) f.get(WindowManagerGlobal.getInstance());
	}

	@Test
	public void theLayerManagerBoundAtStartShowsHidesUpdatesAndRemovesItsLayers() throws Exception {
		idle(100);
		LayerController layers = LayerManagerFactory.getLocalLayerManager(app);
		Intent note = new Intent().setComponent(new ComponentName(app, NoteLayer.class)).putExtra("text", "hi");
		layers.addLayer(note);
		idle(100);
		assertEquals("[start hi, resume]", NoteLayer.calls.toString());
		assertTrue(windows().contains(NoteLayer.view));
		assertTrue(layers.isLayerVisible(note));
		layers.hideLayer(note);
		idle(100);
		assertFalse(layers.isLayerVisible(note));
		layers.showLayer(note);
		layers.updateLayer(new Intent(note).putExtra("text", "bye"));
		idle(100);
		assertTrue(layers.isLayerVisible(note));
		// A sibling app may send the same commands as service starts with the layer in an extra.
		Intent remove = new Intent(IntentFactory.getInstance(app).removeAction).putExtra("velvito_intent", note);
		Robolectric.buildService(LayerManagerService.class, remove).create().startCommand(0, 1);
		idle(100);
		assertEquals("[start hi, resume, pause, resume, update bye, pause]", NoteLayer.calls.toString());
		assertFalse(windows().contains(NoteLayer.view));
		assertFalse(layers.isLayerVisible(note));
	}

	@Test
	public void aNotificationEventIsRelayedAsANotificationMessage() {
		PackageInfo dialer = new PackageInfo();
		dialer.packageName = "com.android.dialer";
		dialer.applicationInfo = new android.content.pm.ApplicationInfo();
		dialer.applicationInfo.packageName = dialer.packageName;
		dialer.applicationInfo.nonLocalizedLabel = "Phone";
		shadowOf(app.getPackageManager()).installPackage(dialer);
		NotificationAccessibilityService relay = Robolectric.buildService(NotificationAccessibilityService.class)
				.create().bind().get();
		Notification missedCall = new Notification();
		missedCall.contentView = new RemoteViews("com.android.dialer", android.R.layout.simple_list_item_1);
		missedCall.tickerText = "Missed call";
		AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
		event.setParcelableData(missedCall);
		relay.onAccessibilityEvent(event);
		idle(100);
		Intent sent = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals("com.velvito.android.theme.NOTIFICATION_MESSAGE", sent.getAction());
		assertEquals("{\"pkgName\":\"com.android.dialer\",\"appName\":\"Phone\",\"tickerText\":\"Missed call\"}",
				sent.getStringExtra("notification_json"));
	}
}
