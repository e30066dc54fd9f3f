/*
 * Clickable span over the logout label that appears in the settings text only while the user is
 * logged in.
 */
package app.download;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Toast;

class LogoutSpan extends ClickableSpan {

	final SettingsPageView page;
	final Context context;

	LogoutSpan(SettingsPageView page, Context context) {
		this.page = page;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		page.accountManager.logout();
		Toast.makeText(page.getActivity2(), R.string.hdpi_str_user_logout_success, Toast.LENGTH_LONG).show();
		// The logout label is at the end of fullText, where onFinish appended it. Cutting at its
		// first index removes it, and bindLinks then rebuilds the text without a logout span
		// because loggedIn is now false.
		page.matchIndex = page.fullText.indexOf(page.logoutLabel);
		page.fullText = page.fullText.substring(0, page.matchIndex);
		page.loggedIn = false;
		page.bindLinks(context);
	}
}
