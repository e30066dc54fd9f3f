/*
 * Image view that fades in over 500 ms whenever startAnimation is called, whatever animation is
 * passed, and cancels any running fade when a new image is set by resource, URI, drawable or
 * bitmap. One AlphaAnimation from 0 to 1 is created on first use and reused; the view listens to
 * it and detaches it when it ends.
 */
package com.velvito.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

public class FadeInImageView extends ImageView implements Animation.AnimationListener{

	private Animation fadeAnimation;
	
	public FadeInImageView(Context context) {
		super(context);
	}

	public FadeInImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FadeInImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public void startAnimation(Animation animation) {
		// The argument is ignored; each call replays the same fade from the start.
		startFadeIn();
	}

	private synchronized void startFadeIn(){
		if(fadeAnimation==null){
			createFadeAnimation();
		}
		setAnimation(fadeAnimation);
		fadeAnimation.start();
	}
	
	@Override
	public void setImageResource(int resId) {
		// Cancelling first means the new image is not drawn partway through a fade begun for the
		// previous one.
		cancelFadeAnimation();
		super.setImageResource(resId);
	}
	@Override
	public void setImageURI(Uri uri) {
		cancelFadeAnimation();
		super.setImageURI(uri);
	}
	@Override
	public void setImageDrawable(Drawable drawable) {
		cancelFadeAnimation();
		super.setImageDrawable(drawable);
	}
	@Override
	public void setImageBitmap(Bitmap bm) {
		cancelFadeAnimation();
		super.setImageBitmap(bm);
	}
	

	private void createFadeAnimation() {
		final Animation animation = this.fadeAnimation = new AlphaAnimation(0f, 1f);
		animation.setDuration(500);
		animation.setAnimationListener(this);
	}
	
	/**
	 * 取消动画
	 * */
	private synchronized void cancelFadeAnimation(){
		if(null!=fadeAnimation){
			fadeAnimation.cancel();
			setAnimation(null);
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Detaching the finished animation leaves the view drawn at full opacity with no
		// transformation.
		setAnimation(null);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
