package app.download;

import com.velvito.android.theme.activities.SettingActivity;

public class ThemeResultCallback extends Listener<UpdateInfo> {
	final SettingActivity activity;

	public ThemeResultCallback(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(UpdateInfo info) {
		// forceUpdate 0 passes false and 1 passes true to showUpdate. Null info or any other value
		// shows nothing, and so does a reply without isForce.
		if (info != null && info.forceUpdate != null) {
			if (info.forceUpdate == 0) {
				SettingActivity.showUpdate(activity, info, false);
			} else if (info.forceUpdate == 1) {
				SettingActivity.showUpdate(activity, info, true);
			}
		}
	}
}
