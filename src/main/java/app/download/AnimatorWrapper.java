/*
 * Adapts an Animator to AnimationBase: setup and start go straight to the animator, and lifecycle
 * events come back through an AnimatorListenerForwarder.
 */
package app.download;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.animation.Interpolator;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AnimatorWrapper extends AnimationBase {

    /**
     * Initialized before the constructor body runs, so it exists when the constructor registers it
     * on the animator.
     */
    private final Animator.AnimatorListener listener = new AnimatorListenerForwarder(this);
    private final Animator animator;

    @Override
    public Object clone() {
        return copy();
    }

    public AnimatorWrapper(Animator animator) {
        animator.addListener(listener);
        this.animator = animator;
    }

    public Animator getAnimator() {
        return animator;
    }

    @Override
    public AnimationBase setDuration(long value) {
        this.animator.setDuration(value);
        return this;
    }

    @Override
    public void setInterpolator(Interpolator interpolator) {
        this.animator.setInterpolator(interpolator);
    }

    @Override
    public void start() {
        this.animator.start();
    }

    /**
     * Clones the animator and wraps the clone in a new AnimatorWrapper; clone() returns the same.
     */
    @Override
    public AnimationBase copy() {
        return new AnimatorWrapper(animator.clone());
    }
}
