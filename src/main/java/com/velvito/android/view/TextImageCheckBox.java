/*
 * Shows a clickable check box that stretches a state-driven drawable over its whole area and draws
 * one line of text on top of it. The checked flag is held by a CheckBoxCheckable helper, and every
 * setter, toggle and query here passes through to it. When the state changes, onSetChecked
 * refreshes the drawable state. onCreateDrawableState then adds the isCheck attribute while
 * checked, and drawableStateChanged passes the new state to the drawable and redraws. The text,
 * colour, size and paddings come from XML attributes once, at construction, and fix the measured
 * size.
 */
package com.velvito.android.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.velvito.android.utils.view.CheckBoxCheckable;
import com.velvito.android.utils.view.ICheckBoxCheckable;
import com.velvito.android.utils.view.OnCheckedChangeListener;

import app.download.ResourceUtils;

public class TextImageCheckBox extends View implements ICheckBoxCheckable {
	
	/**
	 * The one extra state attribute merged into the drawable state while checked, so a selector
	 * drawable can pick its checked item.
	 */
	private final static int[] checkedStateSet = { R.attr.isCheck };
	
	private Drawable checkDrawable = null;
	private CheckBoxCheckable checkable;
	private Rect textBounds;
	private Paint textPaint;
	
	private String checkText = "CheckBox";
	private int checkTextSize;
	private int checkTextColor;
	
	private int checkTextPaddingTop = 0;
	private int checkTextPaddingLeft = 0;
	private int checkTextPaddingRight = 0;
	private int checkTextPaddingBottom = 0;
	
	/**
	 * Attributes must be loaded before initPaint, because the paint reads checkTextColor,
	 * checkTextSize and checkText.
	 */
	public TextImageCheckBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadAttributes(context, attrs);
		initPaint();
	}
	
	public TextImageCheckBox(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	@Override
	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		checkable.setOnCheckedChangeListener(listener);
	}
	
	/**
	 * textBounds is computed only here, so measuring and drawing always use the text and size
	 * loaded at construction.
	 */
	private void initPaint() {
		textPaint = new Paint();
		textPaint.setColor(checkTextColor);
		textPaint.setTextSize(checkTextSize);
		textPaint.setAntiAlias(true);
		textPaint.setStrokeWidth(3);
		textPaint.setStyle(Paint.Style.FILL);
		
		textBounds = new Rect();
		textPaint.getTextBounds(checkText, 0, checkText.length(), textBounds);
	}
	
	/**
	 * Reads two styleables from the same attribute set and recycles both arrays after reading.
	 * With null attrs the text stays "CheckBox", and the colour and size fields keep their initial
	 * 0.
	 */
	private void loadAttributes(Context cxt, AttributeSet attrs) {
		boolean check = false;
		if (attrs != null) {
			TypedArray checkableArray, checkboxArray;
			checkableArray = cxt.obtainStyledAttributes(attrs, R.styleable.Checkable);
			checkboxArray = cxt.obtainStyledAttributes(attrs, R.styleable.CheckBoxInfo);
			
			check = checkableArray.getBoolean(R.styleable.Checkable_isCheck, false);
			checkable = new CheckBoxCheckable(this, check);
			checkDrawable = checkableArray.getDrawable(R.styleable.Checkable_checkImage);
			
			String text = checkboxArray.getString(R.styleable.CheckBoxInfo_checkText);
			if (text != null) {
				checkText = text;
			}
			// Unset colour falls back to opaque red.
			checkTextColor = checkboxArray.getColor(R.styleable.CheckBoxInfo_checkTextColor, 0xFFFF0000);
			// 12sp converted to pixels with the display's scaled density; at a scaled density of
			// 2.0 this gives 24px.
			int defaultSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
			checkTextSize = (int) checkboxArray.getDimension(R.styleable.CheckBoxInfo_checkTextSize, defaultSize);
			
			// Paddings are rounded to whole pixels, so 4.6px becomes 5.
			checkTextPaddingLeft = Math.round(checkboxArray.getDimension(R.styleable.CheckBoxInfo_checkTextPaddingLeft, 0f));
			checkTextPaddingRight = Math.round(checkboxArray.getDimension(R.styleable.CheckBoxInfo_checkTextPaddingRight, 0f));
			
			checkTextPaddingTop = Math.round(checkboxArray.getDimension(R.styleable.CheckBoxInfo_checkTextPaddingTop, 0f));
			checkTextPaddingBottom = Math.round(checkboxArray.getDimension(R.styleable.CheckBoxInfo_checkTextPaddingBottom, 0f));
			
			checkableArray.recycle();
			checkboxArray.recycle();
		}
		// Made before the drawable is set, whose state refresh reads isChecked; without attrs the
		// state starts unchecked.
		checkable = new CheckBoxCheckable(this, check);
		if (checkDrawable == null) { // 没有配置
			Drawable drawable = ResourceUtils.getDrawable(getResources(), R.drawable.bg_textimagecheckbox_selector, cxt.getTheme());
			setCheckDrawable(drawable);
		} else {
			setCheckDrawable(checkDrawable);
		}
		
		// Makes taps reach performClick, which is where the state toggles.
		setClickable(true);
	}
	
	/**
	 * A null argument keeps the current drawable but still refreshes the state. Clearing the old
	 * drawable's callback and unscheduling it stops it from invalidating or animating this view
	 * once it is replaced.
	 */
	public void setCheckDrawable(Drawable drawable) {
		if (drawable != null) {
			if (checkDrawable != null) {
				checkDrawable.setCallback(null);
				unscheduleDrawable(checkDrawable);
			}
			drawable.setCallback(this);
			drawable.setState(getDrawableState());
			drawable.setVisible(getVisibility() == View.VISIBLE, false);
			checkDrawable = drawable;
			checkDrawable.setState(null);
		}
		refreshDrawableState();
	}
	
	@Override
	public void setChecked(boolean checked) {
		checkable.setChecked(checked);
	}
	
	@Override
	public boolean performClick() {
		// Toggled before super.performClick so any click listener that super calls already sees
		// the new state.
		checkable.toggle(true);
		return super.performClick();
	}
	
	@Override
	public boolean isChecked() {
		return checkable.isChecked();
	}
	
	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		// Asks for one extra slot, which mergeDrawableStates needs to fit the isCheck attribute
		// into the returned array.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (isChecked()) {
			mergeDrawableStates(drawableState, checkedStateSet);
		}
		return drawableState;
	}
	
	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// Forwards the view's state (pressed, focused, checked) to the drawable and redraws so the
		// selector's new item appears.
		if (checkDrawable != null) {
			int[] myDrawableState = getDrawableState();
			checkDrawable.setState(myDrawableState);
			invalidate();
		}
	}
	
	@Override
	protected boolean verifyDrawable(Drawable who) {
		// Accepting checkDrawable lets its invalidate and scheduling callbacks act on this view.
		return super.verifyDrawable(who) || (who == checkDrawable);
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void jumpDrawablesToCurrentState() {
		// Makes the drawable skip any state transition animation and show its final image, only on
		// API levels that have this method.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			super.jumpDrawablesToCurrentState();
			if (checkDrawable != null) {
				checkDrawable.jumpToCurrentState();
			}
		}
	}
	
	@Override
	public void toggle() {
		checkable.toggle();
	}
	
	@Override
	public void onSetChecked(boolean checked) {
		refreshDrawableState();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		final Drawable checkDrawable = this.checkDrawable;
		
		if (checkDrawable != null) {
			// Bounds are reset on every draw, so the drawable always fills the current view size.
			checkDrawable.setBounds(0, 0, getWidth(), getHeight());
			checkDrawable.draw(canvas);
			final int drawableHeight = checkDrawable.getBounds().height();
		}
		// Text starts at the left padding; the baseline sits at the top padding plus the measured
		// text height, so paddingTop 4 and a text height of 20 give a baseline at y=24.
		canvas.drawText(checkText, checkTextPaddingLeft, checkTextPaddingTop + textBounds.height(), textPaint);
	}
	
	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int measureWidth = measureWidth(widthMeasureSpec, heightMeasureSpec);
		int measureHeight = measureHeight(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(measureWidth, measureHeight);
	}
	
	/**
	 * For wrap_content (AT_MOST) the width is the text width plus the left and right paddings,
	 * e.g. 6+6+50 = 62, even if that exceeds the limit. For EXACTLY or UNSPECIFIED the spec size
	 * is used as is.
	 */
	protected int measureWidth(int widthMeasureSpec, int heightMeasureSpec) {
		int result = 0;
		int measureMode = MeasureSpec.getMode(widthMeasureSpec);
		// 测量宽度
		int mWidth = MeasureSpec.getSize(widthMeasureSpec);
		
		if (measureMode == MeasureSpec.AT_MOST) {
			result = checkTextPaddingLeft + checkTextPaddingRight + textBounds.width();
		} else {
			result = mWidth;
		}
		
		return result;
	}
	
	/**
	 * Same rule as measureWidth, using the top and bottom paddings and the text height.
	 */
	protected int measureHeight(int widthMeasureSpec, int heightMeasureSpec) {
		int result = 0;
		int measureMode = MeasureSpec.getMode(heightMeasureSpec);
		int mHeight = MeasureSpec.getSize(heightMeasureSpec);
		if (measureMode == MeasureSpec.AT_MOST) {
			result = checkTextPaddingTop + checkTextPaddingBottom + textBounds.height();
		} else {
			result = mHeight;
		}
		return result;
	}
}
