package com.velvito.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.velvito.android.utils.view.NumericWheelAdapter;
import com.velvito.android.utils.view.OnWheelChangedListener;

import java.util.Calendar;

/**
 * Date picker of three wheels: year, month and day. The month is zero-based as in Calendar; the
 * day wheel follows the length of the chosen month.
 */
public class WheelDatePicker extends LinearLayout implements OnWheelChangedListener {

	private static final int MIN_YEAR = 1970;
	private static final int MAX_YEAR = 2100;

	private final WheelView yearWheel;
	private final WheelView monthWheel;
	private final WheelView dayWheel;

	public WheelDatePicker(Context context) {
		this(context, null);
	}

	public WheelDatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		yearWheel = addWheel(context, new NumericWheelAdapter(context, MIN_YEAR, MAX_YEAR), 3);
		monthWheel = addWheel(context, new NumericWheelAdapter(context, 1, 12, "%02d"), 2);
		dayWheel = addWheel(context, new NumericWheelAdapter(context, 1, 31, "%02d"), 2);
		monthWheel.setCyclic(true);
		dayWheel.setCyclic(true);
		yearWheel.addChangingListener(this);
		monthWheel.addChangingListener(this);
		Calendar c = Calendar.getInstance();
		setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
	}

	private WheelView addWheel(Context context, NumericWheelAdapter adapter, float weight) {
		WheelView wheel = new WheelView(context);
		wheel.setViewAdapter(adapter);
		addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
		return wheel;
	}

	public void setDate(int year, int month, int dayOfMonth) {
		year = Math.max(MIN_YEAR, Math.min(MAX_YEAR, year));
		yearWheel.setCurrentItem(year - MIN_YEAR);
		monthWheel.setCurrentItem(month);
		updateDays();
		dayWheel.setCurrentItem(Math.min(dayOfMonth, getDaysInMonth()) - 1);
	}

	public int getYear() {
		return MIN_YEAR + yearWheel.getCurrentItem();
	}

	public int getMonth() {
		return monthWheel.getCurrentItem();
	}

	public int getDayOfMonth() {
		return dayWheel.getCurrentItem() + 1;
	}

	private int getDaysInMonth() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(getYear(), getMonth(), 1);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	private void updateDays() {
		int days = getDaysInMonth();
		int day = Math.min(getDayOfMonth(), days);
		dayWheel.setViewAdapter(new NumericWheelAdapter(getContext(), 1, days, "%02d"));
		dayWheel.setCurrentItem(day - 1);
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		updateDays();
	}
}
