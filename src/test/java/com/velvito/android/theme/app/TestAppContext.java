package com.velvito.android.theme.app;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.IBinder;

import com.velvito.android.configure.ConfigureManagerService;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import app.download.IntentFactory;

/**
 * Robolectric picks this up in place of AppContext for every test: the host's part of binding the
 * app's own services, which Robolectric doesn't create on bindService by itself.
 */
public class TestAppContext extends AppContext {

	@Override
	public void onCreate() {
		ComponentName name = new ComponentName(this, ConfigureManagerService.class);
		IBinder binder = Robolectric.buildService(ConfigureManagerService.class).create().get()
				.onBind(new Intent().setComponent(name));
		Shadows.shadowOf(this).setComponentNameAndServiceForBindService(name, binder);
		serveBinds(new Intent(IntentFactory.getInstance(this).layerServiceAction).setPackage(getPackageName()));
		super.onCreate();
	}

	/** Creates the service that the manifest names for this intent and answers binds of the intent with it. */
	public Service serveBinds(Intent intent) {
		ServiceInfo info = getPackageManager().resolveService(intent, 0).serviceInfo;
		Service service;
		try {
			service = Robolectric.buildService(Class.forName(info.name).asSubclass(Service.class), intent).create().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		Shadows.shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(intent,
				new ComponentName(info.packageName, info.name), service.onBind(intent));
		return service;
	}
}
