package com.velvito.android.theme.services;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.IBinder;
import android.os.Parcel;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.RemoteViews;

import com.velvito.android.configure.IEnvironment;
import com.velvito.android.configure.IEnvironmentListener$Stub;
import com.velvito.android.configure.IRoot$Stub;
import com.velvito.android.configure.IRootCallback$Stub;
import com.velvito.android.configure.IUmengParams;
import com.velvito.android.context.LayerManagerService;
import com.velvito.android.lockscreen.app.NotificationAccessibilityService;
import com.velvito.android.lockscreen.share.IShareCallback;
import com.velvito.android.lockscreen.share.ShareService;
import com.velvito.android.service.IServiceManager;
import com.velvito.android.theme.AppTestCase;
import com.velvito.android.theme.app.TestAppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.download.ConfigManager;
import app.download.EnvironmentProxy;
import app.download.IntentFactory;
import app.download.LayerController;
import app.download.LayerManagerFactory;
import app.download.PanelWindowBase;
import app.download.ThemeStorage;
import app.download.UmengParamsProxy;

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

	/** The binder that binding this intent gives, as a client app gets it. */
	private IBinder bind(Intent service) {
		final IBinder[] binder = new IBinder[1];
		app.bindService(service, new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder b) {
				binder[0] = b;
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		}, Context.BIND_AUTO_CREATE);
		idle(100);
		return binder[0];
	}

	/** The service hub as a sibling app binds it (the app's own ConfigManager binds it the same way). */
	private IServiceManager bindHub() {
		return IServiceManager.Stub.asInterface(
				bind(new Intent().setClassName(app, "com.velvito.android.configure.ConfigureManagerService")));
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

	@Test
	public void theHubServesTheOnlineParametersAndTheEnvironmentValues() throws Exception {
		idle(100);
		assertEquals(ThemeStorage.getThemeFile(app).getAbsolutePath(),
				ConfigManager.getInstance(app, null).getEnvironmentString(1879244820, null));
		IServiceManager hub = bindHub();
		app.getSharedPreferences("mobclick_agent_online_setting_" + app.getPackageName(), 0).edit()
				.putString("ad_switch", "off").commit();
		IUmengParams params = new UmengParamsProxy(hub.getService("umeng_params_service"));
		params.refresh();
		assertEquals("off", params.getParam("ad_switch", "on"));
		assertEquals("on", params.getParam("splash_ad", "on"));
		IEnvironment environment = new EnvironmentProxy(hub.getService("environment_service"));
		final List<Boolean> changes = new ArrayList<Boolean>();
		environment.registerListener("com.velvito.android.lockscreen", new IEnvironmentListener$Stub() {
			@Override
			public void onChanged(boolean value) {
				changes.add(value);
			}
		});
		environment.setLong(7, 30L);
		assertEquals(30L, environment.getLong(7, 0L));
		assertEquals("none", environment.getString(7, "none"));
		assertEquals("[true]", changes.toString());
	}

	/** On a device whose su runs (src/test/bin/su), the hub's root check answers a sibling app once. */
	@Test
	public void theRootCheckAnswersASiblingAppOnce() throws Exception {
		final List<Boolean> answers = new ArrayList<Boolean>();
		assertTrue(IRoot$Stub.asInterface(bindHub().getService("root_service")).requestRoot(new IRootCallback$Stub() {
			@Override
			public void onResult(boolean rooted) {
				answers.add(rooted);
			}

			@Override
			public IBinder asBinder() {
				return this;
			}
		}));
		waitFor(() -> !answers.isEmpty());
		idle(500);
		assertEquals("[true]", answers.toString());
	}

	@Test
	public void aBoundClientGetsTheCurrentDesktopsScreenshotAsAFile() throws Exception {
		installDefaultDesktop();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent intent = new Intent().setComponent(new ComponentName(app, ShareService.class));
		((TestAppContext) app).serveBinds(intent);
		IBinder share = bind(intent);
		final String[] result = new String[1];
		// The calls as the lock screen app's client writes them: the callback, then the request.
		Parcel data = Parcel.obtain();
		data.writeInterfaceToken("com.velvito.android.lockscreen.share.IShare");
		data.writeStrongBinder(new IShareCallback.Stub() {
			@Override
			public void onShareResult(boolean success, String errorType, String errorMsg) {
				result[0] = success + " " + errorType + " " + errorMsg;
			}
		});
		share.transact(2, data, Parcel.obtain(), 0);
		data = Parcel.obtain();
		data.writeInterfaceToken("com.velvito.android.lockscreen.share.IShare");
		data.writeInt(1);
		new Intent().writeToParcel(data, 0);
		data.writeInt(0);
		share.transact(1, data, null, IBinder.FLAG_ONEWAY);
		waitFor(() -> result[0] != null);
		assertTrue(String.valueOf(result[0]), String.valueOf(result[0]).startsWith("true success "));
		Bitmap shot = BitmapFactory.decodeFile(result[0].substring("true success ".length()));
		assertEquals(480, shot.getWidth());
	}
}
