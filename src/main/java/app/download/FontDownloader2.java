package app.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Watches package installs while the font manager's installer runs: once a package is added or
 * replaced, the download dialog has done its job and is dismissed.
 */
public class FontDownloader2 extends BroadcastReceiver {
	final FontDownloadDialog dialog;
	private Context context;

	public FontDownloader2(FontDownloadDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Registering again first drops the previous registration.
	 */
	public void register(Context context) {
		unregister();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
		filter.addDataScheme("package");
		this.context = context.getApplicationContext();
		this.context.registerReceiver(this, filter);
	}

	public void unregister() {
		if (context != null) {
			try {
				context.unregisterReceiver(this);
			} catch (IllegalArgumentException ignored) {
			}
			context = null;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		dialog.dismiss();
	}
}
