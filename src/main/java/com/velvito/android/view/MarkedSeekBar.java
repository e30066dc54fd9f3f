/*
 * Extends the marked progress bar with a draggable thumb and optional snapping of progress to
 * steps of grainSize. Attributes supply the thumb and step size; without a thumb a default
 * drawable is used. Touch starts and stops dragging when the down lands on the thumb's hit area,
 * and move events map x to a progress value through updateProgress, which reports changes to the
 * listener. In step mode the current value is held as grainIndex, and getProgress derives progress
 * from it instead of from the superclass.
 */
package com.velvito.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.velvito.android.utils.view.OnSeekBarChangeListener;
import com.velvito.android.utils.view.ViewUtils;

public class MarkedSeekBar extends MarkedProgressBar{

	private Drawable thumbDrawable;

	private boolean dragging = false;

	private int thumbOffset;

	private Rect thumbBounds = new Rect();

	private OnSeekBarChangeListener changeListener;
	
	/**
	 * A grainSize of 0 or less turns snapping off; grainIndex counts steps up from min.
	 */
	private float grainSize = 0f;
	private float grainIndex = 0f;

	public MarkedSeekBar(Context context) {
		super(context);
		loadAttributes(context, null);
	}

	public MarkedSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadAttributes(context, attrs);
	}

	public MarkedSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadAttributes(context, attrs);
	}

	private void loadAttributes(Context context, AttributeSet attrs){
		// Read before grainSize is loaded, so this is the unsnapped superclass value.
		float last = super.getProgress();
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs,
					R.styleable.SeekBar);
			if (a != null) {
				thumbDrawable = a.getDrawable(R.styleable.SeekBar_thumbDrawable);
				grainSize = a.getFloat(R.styleable.SeekBar_grainSize,grainSize);
				a.recycle();
			}
		}
		if(grainSize > 0f){
			// find the grain step that contains the initial progress
			float min = getMin();
			float max = getMax();
			float tmp  = min;
			int i=0;
			// Each pass tests the interval from the previous step up to step i, so the index is
			// rounded up: with min 0, grainSize 10 and progress 25 the loop stops at i=3, giving
			// 30.
			for(;tmp <= max;i++){
				tmp = getMin() + i * grainSize;
				if(last >= min && last <= tmp){
					grainIndex = i;
					break;
				}
				min = tmp;
			}
		}
		// If thumb drawable is not set, use default
		if (thumbDrawable == null) {
			thumbDrawable = context.getResources().getDrawable(
					R.drawable.seek_bar_thumb);
		}
		thumbDrawable.setCallback(this);
		// Half the thumb width both centers the thumb on the progress position and serves as the
		// start and end insets.
		thumbOffset = thumbDrawable.getIntrinsicWidth() / 2;
		startInset = thumbOffset;
		endInset = thumbOffset;
	}

	@Override
	protected void layoutDrawables(int w, int h) {
		int vCenter = h / 2;
		setDrawableBounds(vCenter, w, h, thumbDrawable);
		super.layoutDrawables(w,h);
	}

	@Override
	protected boolean updateProgress(float progress, boolean fromUser) {
		boolean changed = super.updateProgress(progress, fromUser);
		if(changed){
			if(grainSize > 0f){
				// In step mode getProgress returns the snapped value from grainIndex, so offset is
				// measured from the current step, not from the superclass value.
				float offset  = progress - getProgress(); 
				if(Math.abs(offset) >= grainSize){
					int i=0;
					if(offset > 0){
						// Rounds to the nearest whole step, halves away from zero: snapped 30,
						// grainSize 10 and progress 46 give offset 16 and i=2, so the reported
						// value is 50.
						i = (int) (offset / grainSize + 0.5f);
					}else if(offset < 0){
						i = (int) (offset / grainSize - 0.5f);
					}
					grainIndex += i;
					// Clamps to the last step that fits the range; with range 0 to 100 and
					// grainSize 30 that is index 3, value 90.
					grainIndex = Math.max(0f, Math.min(grainIndex, (float) Math.floor((getMax() - getMin()) / grainSize)));
					if(changeListener != null){
						changeListener.onProgressChanged(this, getMin() + grainIndex * grainSize, fromUser);
					}
					changed = true;
				}else{
					// Moves smaller than one step are not reported and make the method return
					// false.
					changed = false;
				}
			}else if(changeListener != null){
				changeListener.onProgressChanged(this, progress, fromUser);
			}
		}
		return changed;
	}
	
	@Override
	public float getProgress() {
		if(grainSize <= 0f){
			return super.getProgress();
		}
		// The result is clamped to the min to max range.
		float progress = getMin() + grainIndex * grainSize ;
		// An index rounded up at load time can pass max: index 4 with grainSize 30 over 0 to 100
		// gives 120, returned as 100.
		if(progress < getMin()){
			progress = getMin();
		}else if(progress > getMax()){
			progress = getMax();
		}
		return progress;
	}

	@Override
	protected void applyDrawableState(int[] drawableState) {
		super.applyDrawableState(drawableState);
		Drawable d = thumbDrawable;
		if (d != null && d.isStateful()) {
			// Keeps the thumb's look in step with the view state, such as the pressed state set
			// while dragging.
			d.setState(getDrawableState());
		}
	}
	
	public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
		changeListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		final int x = (int) event.getX();
		final int y = (int) event.getY();

		boolean handled = false;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// The hit rectangle is the thumb's bounds shifted right by a full thumb width.
			thumbBounds.set(thumbDrawable.getBounds());
			thumbBounds.left += thumbOffset * 2;
			thumbBounds.right += thumbOffset * 2;
			if (thumbBounds.contains(x, y)) {
				dragging = true;
				if (changeListener != null) {
					changeListener.onStartTrackingTouch(this);
				}
				setPressed(true);
				// set parent can't intercept me
				ViewUtils.attemptClaimDrag(this);
				handled = true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (dragging) {
				setPressed(false);
				dragging = false;

				if (changeListener != null) {
					changeListener.onStopTrackingTouch(this);
				}
				handled = true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Each move maps x to progress and passes it on as a user change.
			updateProgress(positionToProgress(x), true);
			handled = true;
			break;
		}

		// Events not consumed above, including downs that miss the thumb, go to the superclass.
		if (!handled) {
			handled = super.onTouchEvent(event);
		}
		return handled;
	}

	@Override
	protected void setProgressPosition(int position) {
		if (thumbDrawable != null) {
			Rect oldBounds = thumbDrawable.getBounds();
			// Centers the thumb horizontally on position and keeps its vertical bounds; with no
			// thumb the superclass is not given the position.
			int left = position - thumbOffset;
			int right = position + thumbOffset;
			thumbDrawable.setBounds(left, oldBounds.top, right,
					oldBounds.bottom);
			super.setProgressPosition(position);
		}
	}
	@Override
	protected void drawDrawables(Canvas canvas) {
		super.drawDrawables(canvas);
		final Drawable thumb = this.thumbDrawable;
		if (thumb != null) {
			thumb.draw(canvas);
		}
	}
	
	@Override
	protected int getMaxIntrinsicHeight() {
		int d = super.getMaxIntrinsicHeight();
		// Starting at -1 lets the superclass height win when there is no thumb.
		int t = -1;
		if(thumbDrawable != null){
			t = thumbDrawable.getIntrinsicHeight();
		}
		if(d < t){
			d = t;
		}
		return d;
	}
	
	private float positionToProgress(int position) {
		// Twice the sum of start inset and left padding is subtracted, and positions left of that
		// map to min.
		int progressPos = position - 2 * (startInset + getPaddingLeft());
		if(progressPos < 0){
			progressPos = 0;
		}
		// With startInset 12, no left padding, barWidth 200 and range 0 to 100, x=124 gives 50.
		return min + progressPos * (max - min) / barWidth;
	}
	
	Paint paint = new Paint();
	{
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.RED);
	}
}
