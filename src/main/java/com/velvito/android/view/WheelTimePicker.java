package com.velvito.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.velvito.android.utils.view.NumericWheelAdapter;

import java.util.Calendar;

/**
 * Time picker of two cyclic wheels: hour of day (0-23) and minute (0-59).
 */
public class WheelTimePicker extends LinearLayout {

	private final WheelView hourWheel;
	private final WheelView minuteWheel;

	public WheelTimePicker(Context context) {
		this(context, null);
	}

	public WheelTimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		hourWheel = addWheel(context, new NumericWheelAdapter(context, 0, 23, "%02d"));
		minuteWheel = addWheel(context, new NumericWheelAdapter(context, 0, 59, "%02d"));
		Calendar c = Calendar.getInstance();
		setTime(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
	}

	private WheelView addWheel(Context context, NumericWheelAdapter adapter) {
		WheelView wheel = new WheelView(context);
		wheel.setViewAdapter(adapter);
		wheel.setCyclic(true);
		addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return wheel;
	}

	public void setTime(int hourOfDay, int minute) {
		hourWheel.setCurrentItem(hourOfDay);
		minuteWheel.setCurrentItem(minute);
	}

	public int getHour() {
		return hourWheel.getCurrentItem();
	}

	public int getMinute() {
		return minuteWheel.getCurrentItem();
	}
}
