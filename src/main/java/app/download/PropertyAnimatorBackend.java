package app.download;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Below API 11: animates a float property of the target through its setter ("set" + property name).
 */
public class PropertyAnimatorBackend extends AnimationBase implements Runnable {

    private static final long FRAME_DELAY = 16L;

    private final Object target;
    private final String propertyName;
    private float[] values;
    private long duration = 300L;
    private Interpolator interpolator = new LinearInterpolator();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long startTime;
    private Method setter;

    private PropertyAnimatorBackend(Object target, String propertyName) {
        this.target = target;
        this.propertyName = propertyName;
    }

    public static PropertyAnimatorBackend create(Object target, String propertyName, float... values) {
        PropertyAnimatorBackend animator = new PropertyAnimatorBackend(target, propertyName);
        animator.setValues(values);
        return animator;
    }

    public void setValues(float... values) {
        this.values = values;
    }

    public long getDuration() {
        return duration;
    }

    @Override
    public AnimationBase setDuration(long value) {
        this.duration = value;
        return this;
    }

    @Override
    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator != null ? interpolator : new LinearInterpolator();
    }

    @Override
    public void start() {
        if (setter == null) {
            String name = "set" + Character.toUpperCase(propertyName.charAt(0)) + propertyName.substring(1);
            try {
                setter = target.getClass().getMethod(name, float.class);
            } catch (NoSuchMethodException e) {
                return;
            }
        }
        List<AnimationListener> listeners = getListeners();
        if (listeners != null) {
            for (AnimationListener listener : listeners) {
                listener.onAnimationStart(this);
            }
        }
        handler.removeCallbacks(this);
        startTime = SystemClock.uptimeMillis();
        run();
    }

    @Override
    public void run() {
        if (values == null || values.length == 0) {
            return;
        }
        float fraction = duration > 0 ? Math.min(1f, (SystemClock.uptimeMillis() - startTime) / (float) duration) : 1f;
        float value = values[0];
        if (values.length > 1) {
            float position = interpolator.getInterpolation(fraction) * (values.length - 1);
            int index = Math.min((int) position, values.length - 2);
            value = values[index] + (values[index + 1] - values[index]) * (position - index);
        }
        try {
            setter.invoke(target, value);
        } catch (Exception e) {
            return;
        }
        if (fraction < 1f) {
            handler.postDelayed(this, FRAME_DELAY);
        } else {
            List<AnimationListener> listeners = getListeners();
            if (listeners != null) {
                for (AnimationListener listener : listeners) {
                    listener.onAnimationEnd(this);
                }
            }
        }
    }
}
