/*
 * Wheel adapter listing every integer from minValue to maxValue inclusive as text with a unit,
 * each label built once in the constructor.
 */
package com.velvito.android.utils.view;

import android.content.Context;

public class UnitWheelAdapter extends AbstractWheelTextAdapter {
	private final String[] mItemsValues;

	public UnitWheelAdapter(Context context, int minValue, int maxValue, String unit) {
		super(context);
		mItemsValues = new String[maxValue - minValue + 1];
		final int m = getItemsCount();
		for(int i = 0; i < m; i++){
			int av = (minValue + i);
			// Values below 10 get a leading zero: min 5, max 12, unit "h" give "05h" through
			// "12h".
			mItemsValues[i] = av < 10 ? ("0" + av + unit) : (Integer.toString(av) + unit);
		}
	}
	
	@Override
	public CharSequence getItemText(int index) {
		final int m = getItemsCount();
		// Out-of-range indexes return null instead of throwing.
		return (index >= 0 && index < m) ? mItemsValues[index] : null;
	}

	@Override
	public int getItemsCount() {
		return mItemsValues.length;
	}
}
