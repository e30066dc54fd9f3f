/*
 * Clickable span over the user-agreement label in the settings text. A tap passes the stored
 * context to IntentUtils.joinQqGroup.
 */
package app.download;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

class UserAgreementSpan extends ClickableSpan {

	final SettingsPageView page;
	final Context context;

	UserAgreementSpan(SettingsPageView page, Context context) {
		this.page = page;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		IntentUtils.joinQqGroup(context);
	}
}
