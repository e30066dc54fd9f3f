/*
 * Click handler that turns off the theme home through LauncherUtils and only then finishes the
 * held MainActivity.
 */
package app.download;

import android.view.View;

import com.velvito.android.theme.activities.MainActivity;

public class CloseClickListener implements View.OnClickListener {
	final MainActivity activity;

	public CloseClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		LauncherUtils.disableThemeHome(activity);
		activity.finish();
	}
}
