package com.velvito.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * A receiver registered at runtime: the subclass names its actions in configureFilter and handles
 * them in onActionReceived. register returns the sticky intent, if any.
 */
public abstract class DynamicReceiver extends BroadcastReceiver {

	private Context context;

	protected abstract void configureFilter(IntentFilter filter);

	protected abstract void onActionReceived(Context context, Intent intent, String action);

	/**
	 * Registering again first drops the earlier registration.
	 */
	public Intent register(Context context) {
		unregister();
		IntentFilter filter = new IntentFilter();
		configureFilter(filter);
		this.context = context;
		if (Build.VERSION.SDK_INT >= 33) {
			return context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
		}
		return context.registerReceiver(this, filter);
	}

	/**
	 * Does nothing when not registered.
	 */
	public void unregister() {
		Context context = this.context;
		if (context != null) {
			this.context = null;
			context.unregisterReceiver(this);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			onActionReceived(context, intent, intent.getAction());
		}
	}
}
