/*
 * Process-wide singleton holding view settings in DelegatingPreferences, whose backing store is
 * supplied through setConfig; currently only the force-close hardware acceleration flag, which
 * Utils.checkHardwareAccelerated reads.
 */
package com.velvito.android.utils.view;

import app.download.DelegatingPreferences;
import app.download.Preferences;

public class ViewConfig {
	private final DelegatingPreferences mConfig;
	
	public static final class Key {
		public static final String FORCE_CLOSE_HARDWARE_ACCELERATED = "force_close_hardware_accelerated";
	}
	
	private static ViewConfig sInstance = null;
	/**
	 * Created lazily on first call; synchronized so concurrent callers share one instance.
	 */
	public static synchronized ViewConfig getInstance() {
		if(sInstance == null) {
			sInstance = new ViewConfig();
		}
		return sInstance;
	}
	
	private ViewConfig() {
		mConfig = new DelegatingPreferences();
	}
	
	public void setConfig(Preferences delegate) {
		mConfig.setDelegate(delegate);
	}
	
	/**
	 * Returns false unless the flag was stored as true.
	 */
	public boolean isForceCloseHardwareAccelerated() {
		return mConfig.getBoolean(Key.FORCE_CLOSE_HARDWARE_ACCELERATED, false);
	}
	
	public void setForceCloseHardwareAccelerated(boolean value) {
		mConfig.putBoolean(Key.FORCE_CLOSE_HARDWARE_ACCELERATED, value);
	}
}
