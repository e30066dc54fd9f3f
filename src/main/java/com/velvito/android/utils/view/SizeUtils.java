package com.velvito.android.utils.view;

import android.content.Context;
import android.util.TypedValue;

public class SizeUtils {

	/**
	 * dp to pixels on the context's display.
	 */
	public static int D2P(Context ctx, float dp) {
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				ctx.getResources().getDisplayMetrics()) + 0.5f);
	}
}
