package app.download;

import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the animation compat layer: AnimatorWrapper on API 11 and above, PropertyAnimatorBackend
 * and AnimatorSetCompat below.
 */
public abstract class AnimationBase implements Cloneable {

    private List<AnimationListener> listeners;

    public abstract AnimationBase setDuration(long value);

    public abstract void setInterpolator(Interpolator interpolator);

    public abstract void start();

    public AnimationBase copy() {
        try {
            AnimationBase anim = (AnimationBase) super.clone();
            if (listeners != null) {
                anim.listeners = new ArrayList<AnimationListener>(listeners);
            }
            return anim;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public void addListener(AnimationListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<AnimationListener>();
        }
        listeners.add(listener);
    }

    public List<AnimationListener> getListeners() {
        return listeners;
    }
}
