/*
 * Plays animations together, using an AnimatorSet-backed wrapper on HONEYCOMB and later and
 * AnimatorSetCompat on older systems, chosen once in the constructor.
 */
package app.download;

import android.animation.AnimatorSet;
import android.os.Build;

public class CompatAnimationSet extends AnimationDelegate{

    public CompatAnimationSet() {
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) {
            setDelegate(new AnimatorSetWrapper(new AnimatorSet()));
        } else {
            setDelegate(new AnimatorSetCompat());
        }
    }

    public void playTogether(AnimationBase... animations) {
        AnimationBase delegate = getDelegate();
        // Dispatches on the delegate's runtime type, so the same call works on either branch.
        if ( delegate instanceof AnimatorSetWrapper) {
            ((AnimatorSetWrapper)delegate).playTogether(animations);
        } else {
            ((AnimatorSetCompat)delegate).playTogether(animations);
        }
    }

}
