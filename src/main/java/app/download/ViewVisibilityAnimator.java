/*
 * Shows and hides a view with in and out animations while tracking a logical shown flag apart from
 * the view's visibility. show and hide update the flag, cancel running animations, make the view
 * VISIBLE and start the matching animation. This instance listens to both animations;
 * onAnimationEnd applies the hidden visibility and notifies the VisibilityListener only if the
 * flag still matches, so stale end events do nothing. Both animations must be set before show or
 * hide, because they go straight to startAnimation.
 */
package app.download;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.velvito.android.exception.VelvitoRuntimeException;

public class ViewVisibilityAnimator implements Animation.AnimationListener {

        private final View view;
        
        private Animation inAnimation;
        private Animation outAnimation;
        /**
         * Changed at the start of show or hide, so it can differ from view.getVisibility() while
         * an animation runs.
         */
        private boolean shown;
        
        private boolean animating = false;
        
        /**
         * Applied when the out animation ends; GONE unless changed to INVISIBLE.
         */
        private int hiddenVisibility = View.GONE;

        public ViewVisibilityAnimator(View view) {
            this.view = view;
            syncShownState();
        }
        
        private VisibilityListener visibilityListener;
        public void setVisibilityListener(VisibilityListener visibilityListener) {
            this.visibilityListener = visibilityListener;
        }
        
        public void setHiddenVisibility(int visibility) {
            if(!(visibility == View.GONE || visibility == View.INVISIBLE)){
                throw new VelvitoRuntimeException("no such view visibility: " + visibility);
            }
            this.hiddenVisibility = visibility;
        }

        /**
         * The previous animation is cancelled and detached so it no longer calls back here. The
         * argument must not be null, because its listener is set directly.
         */
        public void setOutAnimation(Animation animation) {
            Animation old = this.outAnimation;
            if(old != null){
                old.cancel();
                old.setAnimationListener(null);
            }
            this.outAnimation = animation;
            this.outAnimation.setAnimationListener(this);
        }
        public void setOutAnimationRes(int resId){
            setOutAnimation(AnimationUtils.loadAnimation(view.getContext(), resId));
        }

        public void setInAnimation(Animation animation) {
            Animation old = this.inAnimation;
            if(old != null){
                old.cancel();
                old.setAnimationListener(null);
            }
            this.inAnimation = animation;
            this.inAnimation.setAnimationListener(this);
        }
        public void setInAnimationRes(int resId){
            setInAnimation(AnimationUtils.loadAnimation(view.getContext(), resId));
        }

        public void show() {
            if(!isShown()){
                setShown(true);
                
                cancelAnimations();
                
                view.setVisibility(View.VISIBLE);
                view.startAnimation(inAnimation);
            }
        }
        
        public void hide() {
            if(isShown()){
                setShown(false);
                
                cancelAnimations();
                
                // The view stays VISIBLE while the out animation plays, and onAnimationEnd applies
                // hiddenVisibility.
                view.setVisibility(View.VISIBLE);
                view.startAnimation(outAnimation);
            }
        }
        
        /**
         * Hides without animation and without a VisibilityListener call; the view becomes
         * INVISIBLE whatever hiddenVisibility is.
         */
        public void hideImmediately() {
            if(isShown()){
                setShown(false);
                cancelAnimations();
                
                view.setVisibility(View.INVISIBLE);
            }
        }
        
        public void hideAnimated() {
            if(isShown()){
                setShown(false);
                
                cancelAnimations();
                
                view.setVisibility(View.VISIBLE);
                view.startAnimation(outAnimation);
            }
        }
        
        /**
         * Call this after changing the view's visibility elsewhere. Only VISIBLE counts as shown;
         * INVISIBLE and GONE do not.
         */
        public void syncShownState() {
            setShown(view.getVisibility() == View.VISIBLE);
        }
        
        private void setShown(boolean shown) {
            this.shown = shown;
        }
        
        private void cancelAnimations() {
            if(inAnimation != null){
                inAnimation.cancel();
            }
            if(outAnimation != null){
                outAnimation.cancel();
            }
        }

        @Override
        public void onAnimationStart(Animation animation) {
            animating = true;
        }

        /**
         * Example: hide() and then show() before the out animation ends sets shown back to true,
         * so a later end of the out animation finds isShown() true and leaves the view visible.
         */
        @Override
        public void onAnimationEnd(Animation animation) {
            if(animation == outAnimation){
                if(!isShown()){
                    // fire change event
                    view.setVisibility(hiddenVisibility);
                    if(visibilityListener != null){
                        visibilityListener.onVisibilityChanged(view, false);
                    }
                }
            }else if(animation == inAnimation){
                if(isShown()){
                    if(visibilityListener != null){
                        visibilityListener.onVisibilityChanged(view, true);
                    }
                }
            }
            // Cleared after every end of either animation, including ends ignored as stale.
            animating = false;
        }

        public boolean isShown() {
            return shown;
        }

        /**
         * True between the start and end callbacks of the in or out animation.
         */
        public boolean isAnimating() {
            return animating;
        }
        
        @Override
        public void onAnimationRepeat(Animation animation) {
            // ignore
        }
    }
