/*
 * A ToggleButton used as a label chip: blank on/off text, a fixed background, and a switch that
 * can block checking.
 */
package com.velvito.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

public class TagView extends ToggleButton {

	private boolean checkEnabled = true;

	public TagView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public TagView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, 0);
		initView();
	}
	
	public TagView(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		// With null on/off texts, toggling never overwrites the label.
		setTextOn(null); 
		setTextOff(null); 
		setText("");
		setBackgroundResource(R.drawable.btn_feedback_lable_bg);
	}
	
	public void setCheckEnable(boolean isEnable) {
		checkEnabled = isEnable;
		if (!checkEnabled) {
			// Disabling also unchecks through super, bypassing the override's guard.
			super.setChecked(false);
		}
	}
	
	@Override
	public void setChecked(boolean isChecked) {
		// While disabled every request is dropped, including clicks, because the toggle goes
		// through setChecked.
		if (checkEnabled) {
			super.setChecked(isChecked);
		}
	}

}
