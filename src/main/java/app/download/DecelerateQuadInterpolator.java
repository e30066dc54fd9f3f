/*
 * Quadratic ease-out curve 1 - (1 - t)^2, which maps 0 to 0, 0.5 to 0.75 and 1 to 1, so motion
 * starts fast and slows toward the end.
 */
package app.download;

import android.view.animation.Interpolator;

public final class DecelerateQuadInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        return 1f - (1f - input) * (1f - input);
    }
}
