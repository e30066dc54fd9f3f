/*
 * Clickable span over the rate label in the settings text. A tap opens a fixed web page for this
 * app's package through IntentUtils.openUrl.
 */
package app.download;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

class RateAppSpan extends ClickableSpan {

	final SettingsPageView page;
	final Context context;

	RateAppSpan(SettingsPageView page, Context context) {
		this.page = page;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		IntentUtils.openUrl(context, "http://a.app.qq.com/o/simple.jsp?pkgname=com.velvito.android.theme#opened");
	}
}
