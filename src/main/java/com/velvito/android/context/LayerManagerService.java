package com.velvito.android.context;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import app.download.IntentFactory;
import app.download.LayerManagerFactory;

/**
 * Hosts the layer manager binder and also accepts layer commands as start intents.
 */
public class LayerManagerService extends Service {
	private LayerManagerServiceProxy proxy;
	private IntentFactory intentFactory;
	public LayerManagerService() {
		this.proxy = new LayerManagerServiceProxy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return this.proxy;
	}

	/**
	 * The service starts itself again after it is destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		this.stopForegroundCompat();
		Intent i = new Intent(this.getApplication(), this.getClass());
		this.startService(i);
	}

	/**
	 * A command is an action plus an Intent extra "velvito_intent"; if either is missing, the
	 * command is ignored. Errors are swallowed. START_STICKY asks the system to recreate the
	 * service after it is killed.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			String action = intent.getAction();
			Intent command = intent
					.getParcelableExtra("velvito_intent");
			if (action != null && command != null) {
				try {
					this.dispatchAction(action, command);
				} catch (Exception e) {
				}
			}
		}
		return START_STICKY;
	}

	/**
	 * Unknown actions are ignored. intentFactory is set in onCreate, which runs before any
	 * onStartCommand.
	 */
	private void dispatchAction(String action, Intent command) {
		if (this.intentFactory.addAction.equals(action)) {
			this.proxy.addLayer(command);
		} else if (this.intentFactory.hideAction.equals(action)) {
			this.proxy.hideLayer(command);
		} else if (this.intentFactory.showAction.equals(action)) {
			this.proxy.showLayer(command);
		} else if (this.intentFactory.removeAction.equals(action)) {
			this.proxy.removeLayer(command);
		} else if (this.intentFactory.updateAction.equals(action)) {
			this.proxy.updateLayer(command);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		this.intentFactory = IntentFactory
				.getInstance(this);
		this.startForegroundCompat(1988891203);
		// Binder calls that arrive before this target is set are dropped by the proxy.
		this.proxy.setTarget(LayerManagerFactory
				.getRemoteLayerManager(this.getApplication()));
	}

	/**
	 * Puts the service into the foreground with an empty notification, only
	 * on API levels below 18.
	 */
	public void startForegroundCompat(int id) {

		if (Build.VERSION.SDK_INT < 18) {
			try {
				this.startForeground(id, new Notification());
			} catch (Throwable t) {
			}
		}
	}

	/**
	 * Mirrors startForegroundCompat and applies only below API 18; failures are ignored.
	 */
	public void stopForegroundCompat() {

		if (Build.VERSION.SDK_INT < 18) {
			try {
				this.stopForeground(true);
			} catch (Throwable t) {
			}
		}
	}
}
