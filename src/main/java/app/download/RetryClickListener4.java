/*
 * Click handler for IconDiySubPage's network-error text; passes the tap to the page's
 * NetworkRetryListener and does nothing when none is set.
 */
package app.download;

import android.view.View;

class RetryClickListener4 implements View.OnClickListener {

	final IconDiySubPage page;

	RetryClickListener4(IconDiySubPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		if (page.networkRetryListener != null) {
			page.networkRetryListener.onOpenNetwork();
		}
	}
}
