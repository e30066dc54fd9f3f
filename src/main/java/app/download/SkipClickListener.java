/*
 * Leaves the splash screen on click by starting SettingActivity and finishing the splash activity.
 */
package app.download;

import android.content.Intent;
import android.view.View;

import com.velvito.android.gdtad.SplashActivity;
import com.velvito.android.theme.activities.SettingActivity;

public class SkipClickListener implements View.OnClickListener {
    final SplashActivity activity;
    public SkipClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, SettingActivity.class));
        activity.finish();
    }
}
