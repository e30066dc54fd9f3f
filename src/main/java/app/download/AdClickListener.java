/*
 * Passes a click on the splash ad to the ad data that SplashActivity.getAdData returns for the
 * activity, then logs the "open_ad_click" analytics event.
 */
package app.download;

import android.view.View;

import com.velvito.android.gdtad.SplashActivity;

public class AdClickListener implements View.OnClickListener {
    final SplashActivity activity;
    public AdClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SplashActivity.getAdData(activity).onClicked(v);
        UmengAnalytics.onEvent(activity, "open_ad_click");
    }
}
