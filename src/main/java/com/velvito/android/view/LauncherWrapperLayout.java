/*
 * A frame layout that watches every touch on its way to the children and turns certain gestures
 * into calls on a LauncherTouchListener, without taking the events away from the children.
 * Single-pointer events feed a GestureDetector: a long press asks for the menu, and a mostly
 * vertical fling while idle either slides up or counts as a release. Multi-pointer events feed a
 * ScaleGestureDetector, where a quick inward pinch triggers onScale. The listener must be set
 * before flings or pinches arrive, because those paths call it without a null check.
 */
package com.velvito.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

import app.download.IconLog;
import app.download.LauncherTouchListener;

public class LauncherWrapperLayout extends FrameLayout implements
		GestureDetector.OnGestureListener,
		ScaleGestureDetector.OnScaleGestureListener {
	private GestureDetector gestureDetector;
	private ScaleGestureDetector scaleDetector;
	private LauncherTouchListener touchListener;

	public LauncherWrapperLayout(Context context) {
		super(context);
		init(context, null);
	}

	public LauncherWrapperLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public LauncherWrapperLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		gestureDetector = new GestureDetector(context, this);
		scaleDetector = new ScaleGestureDetector(context, this);
	}

	public void setOnLauncherTouchListener(LauncherTouchListener listener) {
		this.touchListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Events always reach the children through super.dispatchTouchEvent; the detectors only
		// observe them, and the pointer count at that moment decides which detector sees each
		// event.
		if (ev.getPointerCount() > 1) {
			scaleDetector.onTouchEvent(ev);
		} else {
			gestureDetector.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		if (null != touchListener) {
			touchListener.showMenuIfIdle();
		}
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		float vclX = Math.abs(velocityX);
		float vclY = Math.abs(velocityY);
		// Only flings that are more vertical than horizontal count, and only while the listener is
		// idle.
		if (touchListener.isIdle() && vclY > vclX) {
			IconLog.debug("velocity", velocityY);
			// A negative velocity means upward movement. An upward fling faster than 500 pixels
			// per second slides up when the listener allows it; a downward fling faster than 500
			// counts as a release.
			if (velocityY < -500 && touchListener.canSlideUp()) {
				touchListener.onSlideUp(this);
				return true ;
			} else if (velocityY > 500) {
				touchListener.onTouchRelease();
				return true ;
			}
		}
		return false ;
	}

	/**
	 * Span and time recorded when a pinch starts, and compared when it ends.
	 */
	int scaleStartSpan = 0;
	long scaleStartTime = 0;

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		return false;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		// Returning false while the listener is not idle tells the detector not to continue with
		// this pinch.
		if (touchListener.isIdle()) {
			scaleStartSpan = (int) detector.getCurrentSpan();
			scaleStartTime = detector.getEventTime();
			return true;
		}
		return false;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		// A span that shrinks by more than 200 pixels in under 200 ms counts as a quick pinch:
		// going from 600 to 350 in 150 ms is a drop of 250 and triggers onScale.
		int deltaSpan = scaleStartSpan - (int) detector.getCurrentSpan();
		if (deltaSpan > 200) {
			long deltaTime = detector.getEventTime() - scaleStartTime;
			if (deltaTime < 200) {
				touchListener.onScale(this);
			}
		}
	}

}
