/*
 * Counts down on the splash screen, showing the seconds left on the skip button, and opens
 * SettingActivity and finishes the splash when time runs out.
 */
package app.download;

import android.content.Intent;
import android.os.CountDownTimer;

import com.velvito.android.gdtad.SplashActivity;
import com.velvito.android.theme.activities.SettingActivity;

public class SkipCountdownTimer extends CountDownTimer {
    final SplashActivity activity;
    public SkipCountdownTimer(SplashActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 2999 ms left shows 2.
        activity.skipButton.setText("点击跳过 " + millisUntilFinished/1000);
    }

    @Override
    public void onFinish() {
        activity.startActivity(new Intent(activity, SettingActivity.class));
        activity.finish();
    }
}
