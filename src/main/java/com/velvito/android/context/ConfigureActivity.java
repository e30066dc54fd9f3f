/*
 * Activity base that builds a ConfigManager and routes getSystemService through a ServiceRegistry.
 * It treats the activity as prepared only when the window has first gained focus and an outside
 * call has set the prepared flag through setPrepared. Whichever of onWindowFocusChanged or runInit
 * comes last triggers tryStartConfigure. That method runs once, optionally refreshes Umeng
 * parameters, and posts a ConfigureActivityRunnable to the UI thread.
 */
package com.velvito.android.context;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import app.download.AccountHelper;
import app.download.ActivityConnectionListener;
import app.download.AppContextProvider;
import app.download.ConfigManager;
import app.download.ConfigureActivityRunnable;
import app.download.ConnectCallback;
import app.download.HandlerFactory;
import app.download.IconLog;
import app.download.MessageDispatcher;
import app.download.ObjectLookup;
import app.download.ServiceRegistry;
import app.download.UmengAnalytics;

public abstract class ConfigureActivity extends Activity implements
		AppContextProvider, ObjectLookup {
	private ConfigManager config;
	private MessageDispatcher dispatcher;
	private boolean windowFocused = false;
	private boolean configureStarted = false;

	private boolean prepared = false;

	private final ServiceRegistry registry = new ServiceRegistry(this);
	private ConnectCallback connectListener = new ActivityConnectionListener(
			this);

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		IconLog.info("life_cycle", "Activity onCreate:" + this);
		AccountHelper.prepare(this.getApplication());
		// onInit runs before super.onCreate and before dispatcher and config are set, so
		// subclasses must not use them there.
		this.onInit(savedInstanceState);

		this.getApplication();
		this.dispatcher = HandlerFactory.createForMainLooper();
		this.config = ConfigManager.getInstance(this.getApplication(),
				connectListener);
		this.registry.setConfigManager(config);
		super.onCreate(savedInstanceState);
	}

	protected abstract void onInit(Bundle savedInstanceState);

	public static void runInit(ConfigureActivity activity) {
		activity.tryStartConfigure();
	}

	public static boolean setPrepared(ConfigureActivity activity, boolean v) {
		return activity.prepared = v;
	}

	@Override
	protected void onResume() {
		super.onResume();
		UmengAnalytics.onResume(this);
		IconLog.info("life_cycle", "Activity onResume:" + this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		UmengAnalytics.onPause(this);
		IconLog.info("life_cycle", "Activity onPause:" + this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public Object getSystemService(String name) {
		return this.registry.getService(name);
	}

	@Override
	public Object lookup(String name) {
		return super.getSystemService(name);
	}

	@Override
	public final Context getContext() {
		return this;
	}

	public abstract void onReady();

	public ConfigManager getConfigManager() {
		// Throws until both focus and the prepared flag are set, even though config itself is
		// assigned in onCreate.
		if (!this.isPrepared())
			throw new RuntimeException(
					"Can not get configure manager before activity prepared.");
		return this.config;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Reacts only to the first focus gain; later focus changes just reach the superclass.
		if (hasFocus && !this.windowFocused) {
			this.windowFocused = true;
			this.tryStartConfigure();
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("your_key", "your_value");
		super.onSaveInstanceState(outState);
	}

	private void tryStartConfigure() {
		// configureStarted makes this run at most once, whether called from focus or from runInit.
		if (!this.configureStarted && this.isPrepared()) {
			this.configureStarted = true;
			this.startConfigure();
			this.runOnUiThread(new ConfigureActivityRunnable(this));
		}
	}

	public boolean isPrepared() {
		// The non-short-circuit & gives the same result as && for two booleans: true only when
		// both are set.
		return this.windowFocused & this.prepared;
	}

	private void startConfigure() {
		// Parameters are refreshed only when the subclass reports that it needs configuration.
		if (this.needsConfigure()) {
			this.config.refreshUmengParams();
		}
	}

	protected abstract boolean needsConfigure();

}
