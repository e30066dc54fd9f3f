/*
 * Reads parallax settings from XML attributes into a ViewAnimationState, then on each scroll
 * shifts and optionally scales one attached view and reports its progress to a listener. Until the
 * owning widget supplies a view, scrolling does nothing.
 */
package com.velvito.android.view.parallax;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

import com.velvito.android.theme.R;

import app.download.ViewAnimationState;
import app.download.ViewPositionCallback;

class ParallaxHelper {
	private ViewAnimationState parameters;
	private ViewPositionCallback listener;
	private View parallaxView;

	public ParallaxHelper(Context context, AttributeSet attrs) {
		readAttributes(context, attrs);
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		parameters = new ViewAnimationState();
		if(attrs!=null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ParallaxListView);
			int count = a.getIndexCount();
			// Only attributes actually set in the XML are visited, so any absent one keeps the
			// value of a fresh ViewAnimationState.
			for (int i = 0; i < count; ++i) {
				// attribute indices within the ParallaxListView styleable
				int attr = a.getIndex(i);
				if(attr==0) {
					parameters.setEnabled(a.getBoolean(attr, false));
				} else if(attr==2) {
					parameters.setAlpha(a.getFloat(attr, 0.5f));
				} else if(attr==1) {
					parameters.setScale(a.getFloat(attr, 1f));
				}
			}
			a.recycle();
		}
	}
	
	ViewAnimationState getParameters() {
		return parameters;
	}

	void setParameters(ViewAnimationState parameters) {
		this.parameters = parameters;
	}

	View getParallaxView() {
		return parallaxView;
	}

	void setListener(ViewPositionCallback listener) {
		this.listener = listener;
	}
	
	void applyScroll(float scrollY) {
		if(parallaxView!=null) {
			// Alpha acts as the translation factor: alpha 0.5 and scrollY 200 move the view down
			// 100 pixels.
			double ty = parameters.getAlpha() * scrollY;
            ViewCompat.setTranslationY(parallaxView, (float)ty);
			// Alpha cancels out, leaving scrollY over view height, capped at 1 but not floored:
			// scrollY 200 and height 400 give 0.5.
			double position = Math.min(1, ty/(parallaxView.getHeight()*parameters.getAlpha()));
			
			if (parameters.isEnabled()) {
				// Scale grows linearly from 1, so position 0.5 with scale 1 gives 1.5.
				float newScale = (float) (1f + position * parameters.getScale());
                ViewCompat.setScaleX(parallaxView, newScale);
                ViewCompat.setScaleY(parallaxView, newScale);
			}
			
			// The listener is called whether or not scaling is enabled.
			if(listener!=null) {
				listener.onPosition(position, ty, parallaxView);
			}
		}
	}
	
	void setParallaxView(View parallaxView) {
		this.parallaxView = parallaxView;
	}
}
