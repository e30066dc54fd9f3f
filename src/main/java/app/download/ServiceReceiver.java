package app.download;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.velvito.android.context.ConfigureService;
import com.velvito.android.receiver.DynamicReceiver;

/**
 * Hands the service the reason of each close of the system dialogs (home key, recent apps).
 */
public class ServiceReceiver extends DynamicReceiver {

	private final ConfigureService service;

	public ServiceReceiver(ConfigureService service) {
		this.service = service;
	}

	@Override
	protected void configureFilter(IntentFilter filter) {
		filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
	}

	@Override
	protected void onActionReceived(Context context, Intent intent, String action) {
		service.onConfigChanged(new CloseReason(intent));
	}
}
