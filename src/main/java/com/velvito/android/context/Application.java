/*
 * Base application that routes getSystemService through a ServiceRegistry and builds the shared
 * ConfigManager in onCreate. The readiness step runs once: started is set from outside through
 * setStarted, and onStartReady then calls checkReady, which fires release() at most once.
 */
package com.velvito.android.context;

import com.velvito.android.bean.Version;

import app.download.AppConnectionListener;
import app.download.AppUtils;
import app.download.ConfigManager;
import app.download.ConnectCallback;
import app.download.ObjectLookup;
import app.download.ServiceRegistry;
import app.download.VisibilityListener2;

public abstract class Application extends android.app.Application implements
		VisibilityListener2, ObjectLookup {
	private Version version;
	private ConfigManager config;
	private boolean started = false;
	private boolean ready = false;

	private final ServiceRegistry registry = new ServiceRegistry(this);
	private ConnectCallback connectCallback = new AppConnectionListener(this);

	public boolean isStarted() {
		return this.started;
	}

	private void checkReady() {
		// ready latches true, so repeated onStartReady calls after the first successful one do
		// nothing.
		if (!this.ready && isStarted()) {
			this.ready = true;
			this.release();
		}
	}

	public static void onStartReady(Application app) {
		app.checkReady();
	}

	public static boolean setStarted(Application app, boolean v) {
		return app.started = v;
	}

	@Override
	public void onCreate() {
		// The version and config are set up before super.onCreate, so the registry holds the
		// ConfigManager by the time framework code runs.
		this.version = new Version();
		AppUtils.setVersionInfo(version);
		this.config = ConfigManager.getInstance(this, connectCallback);
		this.registry.setConfigManager(config);
		super.onCreate();
	}

	public ConfigManager getConfigManager() {
		return this.config;
	}

	@Override
	public Object getSystemService(String name) {
		return registry.getService(name);
	}

	@Override
	public Object lookup(String name) {
		// Bypasses the registry and returns the framework's own service for the name.
		return super.getSystemService(name);
	}

}
