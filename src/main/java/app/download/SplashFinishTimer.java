/*
 * Closes the splash screen when its time runs out by opening SettingActivity, but only while the
 * skip button is not visible.
 */
package app.download;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;

import com.velvito.android.gdtad.SplashActivity;
import com.velvito.android.theme.activities.SettingActivity;

public class SplashFinishTimer extends CountDownTimer {
    final SplashActivity activity;
    public SplashFinishTimer(SplashActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }


    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // When the skip button is visible this timer does nothing at the end.
        if (activity.skipButton.getVisibility() != View.VISIBLE) {
            activity.startActivity(new Intent(activity, SettingActivity.class));
            activity.finish();
        }
    }
}
