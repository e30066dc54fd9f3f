/*
 * Service base that calls the subclass's onStart, registers a ServiceReceiver with the application
 * and obtains the ConfigManager during onCreate. Readiness is set from outside through setReady,
 * and onStartReady then runs tryStart, which calls onStop() once. The receiver is unregistered in
 * onDestroy.
 */
package com.velvito.android.context;

import android.app.Service;

import com.velvito.android.receiver.DynamicReceiver;

import app.download.ConfigManager;
import app.download.ConnectCallback;
import app.download.CloseReason;
import app.download.ObjectLookup;
import app.download.ServiceConnectionListener;
import app.download.ServiceReceiver;
import app.download.ServiceRegistry;

public abstract class ConfigureService extends Service implements ObjectLookup {

	private ConfigManager config;
	private boolean started = false;
	private boolean ready = false;
	private DynamicReceiver receiver;
	private final ServiceRegistry registry = new ServiceRegistry(this);

	private ConnectCallback connectListener = new ServiceConnectionListener(
			this);

	public ConfigureService() {
		this.receiver = new ServiceReceiver(this);
	}

	@Override
	public final void onCreate() {
		// The subclass hook runs before the receiver is registered and before config is assigned.
		this.onStart();
		this.receiver.register(this.getApplication());
		this.config = ConfigManager.getInstance(this.getApplication(),
				connectListener);
		super.onCreate();
	}

	public abstract void onStart();

	public static void onStartReady(ConfigureService service) {
		service.tryStart();
	}

	public static boolean setReady(ConfigureService service, boolean v) {
		return service.ready = v;
	}

	@Override
	public Object getSystemService(String name) {
		return this.registry.getService(name);
	}

	@Override
	public Object lookup(String name) {
		// Bypasses the registry and returns the framework's own service for the name.
		return super.getSystemService(name);
	}

	@Override
	public void onDestroy() {

		this.receiver.unregister();

		super.onDestroy();
	}

	public void onConfigChanged(CloseReason reason) {
	}

	private void tryStart() {
		// started latches true, so onStop() fires only on the first call made while ready.
		if (!this.started && this.isReady()) {
			this.started = true;
			this.onStop();
		}
	}

	public abstract void onStop();

	public boolean isReady() {
		return this.ready;
	}

}
