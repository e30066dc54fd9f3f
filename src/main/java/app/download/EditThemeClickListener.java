/*
 * Click handler that opens SettingActivity from the held MainActivity and then records an
 * "enter_to_edit_theme" event with UmengAnalytics for that same activity.
 */
package app.download;

import android.content.Intent;
import android.view.View;

import com.velvito.android.theme.activities.MainActivity;
import com.velvito.android.theme.activities.SettingActivity;

public class EditThemeClickListener implements View.OnClickListener {
	final MainActivity activity;

	public EditThemeClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, SettingActivity.class);
		activity.startActivity(intent);
		UmengAnalytics.onEvent(activity, "enter_to_edit_theme");
	}
}
