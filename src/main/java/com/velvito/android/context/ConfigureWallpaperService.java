/*
 * Wallpaper service base with a one-shot start. Readiness is set from outside through setReady,
 * and onStartReady then calls tryStart, which calls the subclass's onStart once. The receiver and
 * connect listener are created at construction.
 */
package com.velvito.android.context;

import android.service.wallpaper.WallpaperService;

import com.velvito.android.receiver.DynamicReceiver;

import app.download.CloseReason;
import app.download.ConnectCallback;
import app.download.ServiceCallbackAdapter;
import app.download.WallpaperReceiver;

public abstract class ConfigureWallpaperService extends WallpaperService {
	private boolean started = false;
	private boolean ready = false;
	private DynamicReceiver receiver;

	private ConnectCallback connectListener = new ServiceCallbackAdapter(this);

	public ConfigureWallpaperService() {
		this.receiver = new WallpaperReceiver(this);
	}

	protected abstract void onStart();

	public void onConfigChanged(CloseReason reason) {
	}

	public static void onStartReady(ConfigureWallpaperService service) {
		service.tryStart();
	}

	public static boolean setReady(ConfigureWallpaperService service, boolean v) {
		return service.ready = v;
	}

	private void tryStart() {
		// started latches true, so later onStartReady calls never repeat onStart.
		if (!this.started && this.isReady()) {
			this.started = true;
			this.onStart();
		}
	}

	public boolean isReady() {
		return this.ready;
	}

}
