/*
 * Builds float property animators behind one AnimationDelegate. ofFloat uses the platform
 * ObjectAnimator, wrapped in AnimatorWrapper, on API 11 and above, and a PropertyAnimatorBackend
 * below that, then hands the chosen backend to the new instance.
 */
package app.download;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.os.Build;

/**
 * 当target版本大于11时相当于android.animation.ObjectAnimator, 小于11时仅实现ofFloat方法.
 */
public class AnimatorCompat extends AnimationDelegate {

    /**
     * Private, so ofFloat is the only way to build one, and the delegate is fixed here.
     */
    private AnimatorCompat(AnimationBase delegate) {
        setDelegate(delegate);
    }
    
    @SuppressLint("NewApi")
    public static AnimatorCompat ofFloat(Object target, String propertyName, float... values){
        AnimationBase backend = null;
        if(Build.VERSION.SDK_INT >= 11){
            ObjectAnimator animator = ObjectAnimator.ofFloat(target, propertyName, values);
            animator.setFloatValues(values);
            backend = new AnimatorWrapper(animator);
        }else{
            PropertyAnimatorBackend propertyAnimator = PropertyAnimatorBackend.create(target, propertyName, values);
            propertyAnimator.setValues(values);
            backend = propertyAnimator;
        }
        return new AnimatorCompat(backend);
    }
    
}
