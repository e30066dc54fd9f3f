package com.velvito.android.theme.app;

import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.velvito.android.configure.ConfigureManagerService;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/**
 * Robolectric picks this up in place of AppContext for every test: the host's part of binding the
 * app's own ConfigureManagerService, which Robolectric doesn't create on bindService by itself.
 */
public class TestAppContext extends AppContext {

	@Override
	public void onCreate() {
		ComponentName name = new ComponentName(this, ConfigureManagerService.class);
		IBinder binder = Robolectric.buildService(ConfigureManagerService.class).create().get()
				.onBind(new Intent().setComponent(name));
		Shadows.shadowOf(this).setComponentNameAndServiceForBindService(name, binder);
		super.onCreate();
	}
}
