/*
 * Click handler on the load-failed text that opens the device's mobile data settings.
 */
package app.download;

import android.view.View;

class OpenNetworkListener implements View.OnClickListener {

	final ImageCoverGridView page;

	OpenNetworkListener(ImageCoverGridView page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		IntentUtils.openMobileDataSettings(page.getApplication());
	}
}
