/*
 * Wraps an AnimatorSet and lets callers group AnimationBase objects by turning each into its
 * underlying Animator.
 */
package app.download;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.annotation.TargetApi;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AnimatorSetWrapper extends AnimatorWrapper {

    private final AnimatorSet animatorSet;

    public AnimatorSetWrapper(AnimatorSet animatorSet) {
        super(animatorSet);
        this.animatorSet = animatorSet;
    }

    /**
     * A null or empty argument calls playTogether with no animators. Otherwise each element maps
     * by type. Null stays null. An AnimationDelegate is unwrapped to its delegate, which must be
     * an AnimatorWrapper or the cast throws ClassCastException. An AnimatorWrapper yields its
     * animator. Any other type leaves its slot null.
     */
    public void playTogether(AnimationBase... animations) {
        if (animations!=null&&animations.length>0) {
            int len = animations.length;
            Animator[] animators = new Animator[len];
            for (int i = 0; i<len; i++) {
                AnimationBase animationBase = animations[i];
                if (animationBase==null) {
                    animators[i] = null;
                } else if (animationBase instanceof AnimationDelegate) {
                    // delegated
                    animators[i] = ((AnimatorWrapper) ((AnimationDelegate) animationBase).getDelegate()).getAnimator();
                } else if (animationBase instanceof AnimatorWrapper) {
                    animators[i] = ((AnimatorWrapper) animationBase).getAnimator();
                }
            }
            animatorSet.playTogether(animators);
        } else {
            animatorSet.playTogether();
        }
    }

}
