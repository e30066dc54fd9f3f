/*
 * A clickable view that draws a single state-driven drawable as a check box, and delegates the
 * checked flag and its listener to a CheckBoxCheckable. The constructors read the initial checked
 * value and the check image from XML, and fall back to a default selector drawable. A click
 * toggles the state before the normal click listeners run. onSetChecked refreshes the drawable
 * state, and onCreateDrawableState adds isCheck to it so the drawable can show its checked image.
 * Measuring and drawing size the view and the drawable from the padding and the drawable's
 * intrinsic size.
 */
package com.velvito.android.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.velvito.android.utils.view.CheckBoxCheckable;
import com.velvito.android.utils.view.ICheckBoxCheckable;
import com.velvito.android.utils.view.OnCheckedChangeListener;

import app.download.ResourceUtils;

public class ImageCheckBox extends View implements ICheckBoxCheckable {

	/**
	 * This state set is merged into the drawable state while the box is checked, so selectors
	 * keyed on isCheck react to it.
	 */
	private final static int[] checkedState = new int[] { R.attr.isCheck };

	private CheckBoxCheckable checkable;

	private Drawable checkDrawable;

	public ImageCheckBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyAttributes(context, attrs);
	}

	public ImageCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(context, attrs);
	}

	public ImageCheckBox(Context context) {
		super(context);
		applyAttributes(context, null);
	}

	@Override
	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		checkable.setOnCheckedChangeListener(listener);
	}

	private void applyAttributes(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray ta = context.obtainStyledAttributes(attrs,
					R.styleable.Checkable);
			final boolean isCheck = ta.getBoolean(R.styleable.Checkable_isCheck,
					false);
			// The checkable is created before setCheckDrawable runs, because that method's
			// refreshDrawableState call leads to isChecked.
			checkable = new CheckBoxCheckable(this, isCheck);
			setCheckDrawable(ta.getDrawable(R.styleable.Checkable_checkImage));
			ta.recycle();
		} else {
			checkable = new CheckBoxCheckable(this, false);
		}

		// Covers both a missing XML image and construction without attributes.
		if (null == checkDrawable) {
			setCheckDrawable(ResourceUtils.getDrawable(getResources(),
					R.drawable.image_checkbox_selector, context.getTheme()));
		}

		setClickable(true);
	}

	public void setCheckDrawable(Drawable d) {
		// A null drawable is ignored and the current one is kept, but the drawable state is still
		// refreshed.
		if (null != d) {
			// clear callback
			if (null != checkDrawable) {
				// The old drawable is detached so it no longer invalidates or schedules work on
				// this view.
				checkDrawable.setCallback(null);
				unscheduleDrawable(checkDrawable);
			}
			// set callback
			d.setCallback(this);
			// set state
			d.setState(getDrawableState());
			// set visiable
			d.setVisible(getVisibility() == VISIBLE, false);

			// After it is stored, the drawable's state is reset to empty; the refreshDrawableState
			// call below sets it again through drawableStateChanged.
			this.checkDrawable = d;

			// Set the state to the initial state.
			checkDrawable.setState(null);
		}
		refreshDrawableState();
	}

	public void setChecked(boolean checked) {
		checkable.setChecked(checked);
	}

	@Override
	public boolean performClick() {
		/*
		 * When clickable, toggle the CheckBox value before firing listeners.
		 */
		checkable.toggle(true);
		// toggle(true) flips the state first, so the listeners that super.performClick fires see
		// the new value.
		return super.performClick();
	}

	public boolean isChecked() {
		return checkable != null && checkable.isChecked();
	}
	
	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		// One extra slot is reserved because mergeDrawableStates needs room in the array for
		// isCheck.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (isChecked()) {
			mergeDrawableStates(drawableState, checkedState);
		}
		return drawableState;
	}

	protected void drawableStateChanged() {
		super.drawableStateChanged();
		if (checkDrawable != null) {
			int[] myDrawableState = getDrawableState();
			// Set the state of the Drawable
			// Drawable.setState() can take an array of state the drawable could
			// be in, so it doesn't matter what resource this drawable is in, it
			// will get it's matching state
			checkDrawable.setState(myDrawableState);
			invalidate();
		}
	}

	/*
	 * The drawable we draw in onDraw() needs to have its state updated when
	 * this view's state is updated.
	 */
	protected boolean verifyDrawable(Drawable who) {
		// Returning true for checkDrawable lets its invalidate and scheduling callbacks reach this
		// view.
		return super.verifyDrawable(who) || (who == checkDrawable);
	}

	@TargetApi(11)
	public void jumpDrawablesToCurrentState() {
		// Jumping a drawable to its current state is only available from API 11, so on older
		// versions nothing happens.
		if (Build.VERSION.SDK_INT >= 11) {
			super.jumpDrawablesToCurrentState();
			if (checkDrawable != null)
				checkDrawable.jumpToCurrentState();
		}
	}

	@Override
	public void toggle() {
		checkable.toggle();
	}

	@Override
	public void onSetChecked(boolean isChecked) {
		// Refreshing rebuilds the state through onCreateDrawableState and pushes it to the
		// drawable through drawableStateChanged, which also invalidates the view.
		refreshDrawableState();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Drawable d = checkDrawable;
		if (null != d) {
			int paddingTop = getPaddingTop();
			// The value named right is actually the bottom edge of the content area. The bounds
			// form a square whose side is the content height: a height of 48 with top and bottom
			// padding 4 gives bounds from (paddingLeft, 4) to (paddingLeft + 40, 44).
			int right = getHeight() - getPaddingBottom();
			int paddingLeft = getPaddingLeft();
			d.setBounds(paddingLeft, paddingTop, paddingLeft + right
					- paddingTop, right);
			d.draw(canvas);
		}
	}

	
	/**
	 * This method is final, so subclasses change the size by overriding measureWidth and
	 * measureHeight.
	 */
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(measureWidth(widthMeasureSpec, heightMeasureSpec),
				measureHeight(widthMeasureSpec, heightMeasureSpec));
	}

	protected int measureWidth(int widthMeasureSpec, int heightMeasureSpec) {
		int specMode = MeasureSpec.getMode(widthMeasureSpec);
		int specSize = MeasureSpec.getSize(widthMeasureSpec);

		int result = 0;
		// EXACTLY takes the spec size. The other modes use the padding plus the drawable's
		// intrinsic width, capped by the spec size under AT_MOST: padding 8 plus a 32-pixel
		// drawable under AT_MOST 30 gives 30.
		switch (specMode) {
		case MeasureSpec.EXACTLY:
			result = specSize;
			break;
		case MeasureSpec.AT_MOST:
		case MeasureSpec.UNSPECIFIED:
			// Compute result width based on the width of the checkmark,
			// and the specSize
			result = getPaddingLeft() + getPaddingRight(); // compute padding
			if (checkDrawable != null) {
				result += checkDrawable.getIntrinsicWidth();
			}
			if (specMode == MeasureSpec.AT_MOST) {
				result = result > specSize ? specSize : result;// specSize get
																// the
																// min value
			}
		}
		return result;
	}

	protected int measureHeight(int widthMeasureSpec, int heightMeasureSpec) {
		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
		int result = 0;
		// Same rule as measureWidth, using the vertical padding and the intrinsic height.
		switch (heightSpecMode) {
		case MeasureSpec.EXACTLY:
			result = heightSpecSize;
			break;
		case MeasureSpec.AT_MOST:
		case MeasureSpec.UNSPECIFIED:
			result = getPaddingTop() + getPaddingBottom();
			if (checkDrawable != null)
				result += checkDrawable.getIntrinsicHeight();
			if (heightSpecMode == MeasureSpec.AT_MOST)
				result = result > heightSpecSize ? heightSpecSize : result;
		}
		return result;
	}
}
