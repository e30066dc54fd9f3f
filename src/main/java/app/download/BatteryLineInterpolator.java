/*
 * Identity interpolator that holds a battery line view but returns each input fraction unchanged.
 */
package app.download;

import android.view.animation.Interpolator;

import com.velvito.android.view.ColorfulBatteryLineView;

public class BatteryLineInterpolator implements Interpolator {

    final ColorfulBatteryLineView batteryView;

    public BatteryLineInterpolator(ColorfulBatteryLineView view) {
        this.batteryView = view;
    }

    /**
     * Linear timing, so an input of 0.25 yields 0.25.
     */
    @Override
    public float getInterpolation(float input) {
        return input;
    }
}
