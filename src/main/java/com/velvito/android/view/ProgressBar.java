/*
 * A horizontal progress bar view that paints a background drawable and, over it, a progress
 * drawable whose right edge follows a float value within [min, max]. Fields start from fixed
 * defaults, then XML attributes override them, and resource drawables fill in any drawable still
 * missing. Layout computes the usable track width and the bounds of both drawables, then
 * re-applies the current progress so the right edge is rebuilt for the new width. Every change to
 * progress, min or max goes through refreshProgress, which clamps, converts the value to a pixel
 * position and invalidates.
 */
package com.velvito.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import app.download.ResourceUtils;

public class ProgressBar extends View {
	
	protected Drawable backgroundDrawable;
	protected Drawable progressDrawable;
	
	protected float min;
	
	protected float max;
	
	protected float progress;
	
	protected int progressWidth;
	
	protected int startInset;
	
	protected int endInset;

	public ProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Defaults must be set before loadAttributes, because each attribute read falls back to
		// the current field value.
		max = 100.0f;
		min = 0.0f;
		progress = 50.0f;
		startInset = 0;
		endInset = 0;

		loadAttributes(context, attrs);
	}

	public ProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		max = 100.0f;
		min = 0.0f;
		progress = 50.0f;
		startInset = 0;
		endInset = 0;
		
		loadAttributes(context, attrs);
	}

	public ProgressBar(Context context) {
		super(context);
		
		max = 100.0f;
		min = 0.0f;
		progress = 50.0f;
		startInset = 0;
		endInset = 0;

		loadAttributes(context, null);
	}

	/**
	 * Attribute drawables win; the resource drawables are loaded only for a slot still null, which
	 * covers a null AttributeSet or a missing attribute. Registering this view as the callback
	 * lets the drawables request redraws.
	 */
	private void loadAttributes(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs,
					R.styleable.ProgressBar);
			backgroundDrawable = a.getDrawable(R.styleable.ProgressBar_backgroundDrawable);
			progressDrawable = a.getDrawable(R.styleable.ProgressBar_progressDrawable);
			max = a.getFloat(R.styleable.ProgressBar_max, max);
			min = a.getFloat(R.styleable.ProgressBar_min, min);
			progress = a.getFloat(R.styleable.ProgressBar_progress, progress);
			
			// Clamps against the range just read, e.g. progress 150 with max 100 becomes 100.
			clampProgress();
			
			// The TypedArray is recycled only after every value has been copied out of it.
			a.recycle();
		}
		
		// fall back to the default drawables
		Resources res = getResources();
		Resources.Theme theme = context.getTheme();
		
		if (backgroundDrawable == null) {
			backgroundDrawable = ResourceUtils.getDrawable(res, R.drawable.progress_bar_bg, theme);
		}
		if (progressDrawable == null) {
			progressDrawable = ResourceUtils.getDrawable(res, R.drawable.progress_bar_progress, theme);
		}
		
		if (backgroundDrawable != null) {
			backgroundDrawable.setCallback(this);
		}
		if (progressDrawable != null) {
			progressDrawable.setCallback(this);
		}
		
		if (backgroundDrawable != null) {
			backgroundDrawable.setCallback(this);
		}
		if (progressDrawable != null) {
			progressDrawable.setCallback(this);
		}
		
	}
	

	public void setProgressDrawable(Drawable progressDrawable) {
		// The new drawable is hooked up before the swap and the old one detached after it;
		// requestLayout makes onLayout compute bounds for the new drawable, which otherwise stay
		// as they arrived.
		Drawable oldDrawable = this.progressDrawable;
		if (progressDrawable != null) {
			progressDrawable.setCallback(this);
		}
		this.progressDrawable = progressDrawable;
		if (oldDrawable != null) {
			oldDrawable.setCallback(null);
		}
		
		requestLayout();
	}
	
	public void setProgressBackgroundDrawable(Drawable backgroundDrawable) {
		Drawable oldDrawable = this.backgroundDrawable;
		if (backgroundDrawable != null) {
			backgroundDrawable.setCallback(this);
		}
		this.backgroundDrawable = backgroundDrawable;
		if (oldDrawable != null) {
			oldDrawable.setCallback(null);
		}
		
		requestLayout();
	}
	
	

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		layoutDrawables(right - left, bottom - top);
	}

	protected void layoutDrawables(int w, int h) {
		// Example: a 300 px wide view with 10 px padding on each side and no insets gives a 280 px
		// track.
		progressWidth = w - getPaddingLeft() - getPaddingRight() - startInset - endInset;

		// drawables are vertically centered
		int center = h / 2;
		setDrawableBounds(center, progressWidth, h, backgroundDrawable);
		setDrawableBounds(center, progressWidth, h, progressDrawable);
		
		// The pixel position is a fraction of progressWidth, so it must be recomputed whenever the
		// width changes.
		setProgress(progress);
		
	}
	
	protected void setDrawableBounds(int center, int width, int height, Drawable drawable) {
		if (drawable != null) {
			// Half-height is half the drawable's intrinsic height when it has one, else half the
			// view height. With h = 40, an 8 px drawable gets top 16 and bottom 24; one without
			// intrinsic height gets 10 and 30.
			int hh = drawable.getIntrinsicHeight() <= 0 ? height / 2 : drawable.getIntrinsicHeight() / 2;
			int top = center - hh;
			int bottom = center + hh;
			// Left starts at 0 because onDraw has already translated the canvas by padding and
			// start inset.
			drawable.setBounds(0, top, width, bottom);
			
		}
	}

	public boolean setProgress(float progress) {
		return updateProgress(progress, false);
	}

	protected boolean updateProgress(float progress, boolean fromUser) {
		// The change test uses the unclamped value and runs before assignment. With range 0..100
		// and progress 50, setProgress(120) stores 100 after clamping but returns false.
		boolean changed = this.progress != progress;
		this.progress = progress;

		refreshProgress();
		
		return changed && (progress <= max && progress >= min);
	}

	public float getMax() {
		return max;
	}

	public boolean setMax(float max) {
		// Rejecting max <= min keeps the range non-empty, so progressToPosition never divides by
		// zero.
		if (max > min) {
			this.max = max;

			refreshProgress();

			return true;
		}

		return false;
	}

	public float getMin() {
		return min;
	}

	public boolean setMin(float min) {
		if (min < max) {
			this.min = min;

			refreshProgress();

			return true;
		}

		return false;
	}

	public float getProgress() {
		return progress;
	}
	
	private void refreshProgress() {

		clampProgress();
		
		int newPosition = progressToPosition(progress);

		setProgressPosition(newPosition);
		
	}
	
	/**
	 * Only the right edge moves; left, top and bottom keep the bounds set in layoutDrawables.
	 */
	protected void setProgressPosition(int position) {
		if (progressDrawable != null) {
			Rect bounds = progressDrawable.getBounds();
			progressDrawable.setBounds(bounds.left, bounds.top, position,
					bounds.bottom);
		}
		invalidate();
	}
	
	protected int progressToPosition(float progress) {
		// Maps linearly and truncates: min 0, max 100, progress 25 on a 280 px track gives 70.
		return (int) ((progress - min) / (max - min) * progressWidth);
	}
	
	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();

		int[] state = getDrawableState();
		// Forwards pressed, focused and similar states so stateful drawables can switch
		// appearance.
		applyDrawableState(state);
	}
	
	protected void applyDrawableState(int[] state) {
		if (backgroundDrawable != null && backgroundDrawable.isStateful()) {
			backgroundDrawable.setState(state);
		}
		
		if (progressDrawable != null && progressDrawable.isStateful()) {
			progressDrawable.setState(state);
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Uses the taller intrinsic height of the two drawables; when neither drawable reports
		// one, both stay -1 and the normal View measurement applies.
		int height = getMaxIntrinsicHeight();
		if (height < 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
		}
	}
	
	protected int getMaxIntrinsicHeight() {
		int bgHeight = -1;
		int progressHeight = -1;
		if (backgroundDrawable != null) {
			bgHeight = backgroundDrawable.getIntrinsicHeight();
		}
		if (progressDrawable != null) {
			progressHeight = progressDrawable.getIntrinsicHeight();
		}
		
		// Returns -1 only when both heights are -1, which is what the caller checks.
		return bgHeight < progressHeight ? progressHeight : bgHeight;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int paddingLeft = getPaddingLeft();
		int paddingTop = getPaddingTop();
		
		int sc = canvas.save();
		// Padding and the start inset are applied here once, so drawable bounds can be kept
		// relative to the track.
		canvas.translate(paddingLeft + startInset, paddingTop);
		drawDrawables(canvas);
		canvas.restoreToCount(sc);
	}
	
	protected void drawDrawables(Canvas canvas) {
		Drawable bg = backgroundDrawable;
		Drawable prog = progressDrawable;
		
		if (bg != null) {
			// Background goes first so the progress drawable paints over it.
			bg.draw(canvas);
		}
		
		if (prog != null) {
			prog.draw(canvas);
		}
	}

	private void clampProgress() {
		if (progress < min) {
			progress = min;
		}
		if (progress > max) {
			progress = max;
		}
	}
	
	

}
