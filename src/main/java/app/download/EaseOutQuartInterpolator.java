package app.download;

import android.view.animation.Interpolator;

/**
 * An ease-out interpolator computing 1 + (t - 1)^5, which begins fast and decelerates towards
 * the end.
 */
public final class EaseOutQuartInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        float shifted = input - 1.0F;
        // For example, 0.5 gives (-0.5)^5 = -0.03125, so the result is 0.96875; 0 maps to 0 and 1
        // maps to 1.
        return shifted * (shifted * shifted * shifted * shifted) + 1.0F;
    }

}
