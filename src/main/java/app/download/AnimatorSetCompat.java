package app.download;

import android.view.animation.Interpolator;

/**
 * Below API 11: plays its children together.
 */
public class AnimatorSetCompat extends AnimationBase {

    private AnimationBase[] children = new AnimationBase[0];

    private int generation;

    public void playTogether(AnimationBase... animations) {
        children = animations != null ? animations : new AnimationBase[0];
    }

    @Override
    public AnimationBase setDuration(long value) {
        for (AnimationBase child : children) {
            if (child != null) {
                child.setDuration(value);
            }
        }
        return this;
    }

    @Override
    public void setInterpolator(Interpolator interpolator) {
        for (AnimationBase child : children) {
            if (child != null) {
                child.setInterpolator(interpolator);
            }
        }
    }

    @Override
    public void start() {
        generation++;
        if (getListeners() != null) {
            for (AnimationListener listener : getListeners()) {
                listener.onAnimationStart(this);
            }
        }
        long longest = 0;
        AnimationBase last = null;
        for (AnimationBase child : children) {
            if (child == null) {
                continue;
            }
            AnimationBase backend = child instanceof AnimationDelegate ? ((AnimationDelegate) child).getDelegate() : child;
            if (backend instanceof PropertyAnimatorBackend && ((PropertyAnimatorBackend) backend).getDuration() >= longest) {
                longest = ((PropertyAnimatorBackend) backend).getDuration();
                last = child;
            }
        }
        if (last != null && getListeners() != null) {
            for (AnimationListener listener : getListeners()) {
                last.addListener(new SetEndListener(listener, generation));
            }
        }
        for (AnimationBase child : children) {
            if (child != null) {
                child.start();
            }
        }
    }

    private class SetEndListener implements AnimationListener {

        private final AnimationListener listener;

        private final int startGeneration;

        SetEndListener(AnimationListener listener, int startGeneration) {
            this.listener = listener;
            this.startGeneration = startGeneration;
        }

        @Override
        public void onAnimationStart(AnimationBase animator) {
        }

        @Override
        public void onAnimationEnd(AnimationBase animator) {
            if (startGeneration == generation) {
                listener.onAnimationEnd(AnimatorSetCompat.this);
            }
        }

        @Override
        public void onAnimationCancel(AnimationBase animator) {
            if (startGeneration == generation) {
                listener.onAnimationCancel(AnimatorSetCompat.this);
            }
        }

        @Override
        public void onAnimationRepeat(AnimationBase animator) {
        }
    }
}
