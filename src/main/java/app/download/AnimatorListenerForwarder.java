/*
 * Relays each Animator callback to every non-null listener of its AnimatorWrapper, passing the
 * wrapper instead of the raw Animator. The listener list is fetched again on every event, so
 * listeners added after construction are reached. A null list means no calls.
 */
package app.download;

import android.animation.Animator;

import java.util.List;

class AnimatorListenerForwarder implements Animator.AnimatorListener {

    /**
     * Source of the listener list and the object each listener receives as its argument.
     */
    final AnimatorWrapper owner;

    AnimatorListenerForwarder(AnimatorWrapper owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        List<AnimationListener> listeners = owner.getListeners();
        if (listeners!=null) {
            for (AnimationListener listener: listeners) {
                if (listener!=null) {
                    listener.onAnimationStart(owner);
                }
            }
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        List<AnimationListener> listeners = owner.getListeners();
        if (listeners!=null) {
            for (AnimationListener listener: listeners) {
                if (listener!=null) {
                    listener.onAnimationEnd(owner);
                }
            }
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        List<AnimationListener> listeners = owner.getListeners();
        if (listeners!=null) {
            for (AnimationListener listener: listeners) {
                if (listener!=null) {
                    listener.onAnimationCancel(owner);
                }
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        List<AnimationListener> listeners = owner.getListeners();
        if (listeners!=null) {
            for (AnimationListener listener: listeners) {
                if (listener!=null) {
                    listener.onAnimationRepeat(owner);
                }
            }
        }
    }
}
