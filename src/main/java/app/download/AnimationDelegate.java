/*
 * Forwards the AnimationBase calls it overrides to a wrapped AnimationBase that a subclass such as
 * CompatAnimationSet chooses at construction.
 */
package app.download;

import android.view.animation.Interpolator;

public class AnimationDelegate extends AnimationBase {

    private AnimationBase delegate;

    /**
     * Must be called before any forwarded method, which otherwise throws NullPointerException.
     */
    protected void setDelegate(AnimationBase delegatee) {
        this.delegate = delegatee;
    }

    protected AnimationBase getDelegate() {
        return delegate;
    }

    @Override
    public AnimationBase setDuration(long value) {
        // Returns the delegate's return value, which need not be this object.
        return delegate.setDuration(value);
    }

    @Override
    public void setInterpolator(Interpolator interpolator) {
        delegate.setInterpolator(interpolator);
    }

    @Override
    public void start() {
        delegate.start();
    }

    @Override
    public void addListener(AnimationListener listener) {
        delegate.addListener(listener);
    }
}
