package com.velvito.android.view;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.velvito.android.receiver.DynamicReceiver;

/**
 * Redraws the view every minute and whenever the time or the time zone changes; the view reads
 * the clock when it draws.
 */
public class TimeTickReceiver extends DynamicReceiver {

	private final android.view.View view;

	public TimeTickReceiver(android.view.View view) {
		this.view = view;
	}

	@Override
	protected void configureFilter(IntentFilter filter) {
		filter.addAction(Intent.ACTION_TIME_TICK);
		filter.addAction(Intent.ACTION_TIME_CHANGED);
		filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
	}

	@Override
	protected void onActionReceived(Context context, Intent intent, String action) {
		view.postInvalidate();
	}
}
