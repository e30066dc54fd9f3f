package app.download;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.velvito.android.receiver.DynamicReceiver;

/**
 * Passes battery changes to the battery plugin.
 */
public class BatteryReceiver extends DynamicReceiver {

	private final BatteryPlugin plugin;

	public BatteryReceiver(BatteryPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	protected void configureFilter(IntentFilter filter) {
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
	}

	@Override
	protected void onActionReceived(Context context, Intent intent, String action) {
		if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
			plugin.handleBatteryIntent(intent);
		}
	}
}
