/*
 * Builds a state list that shows the given drawable alone normally, and with a clickable overlay
 * layered above it while enabled and focused or pressed.
 */
package com.velvito.android.graphics.drawable;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;

public class ClickableIconDrawable extends StateListDrawable {

	private static int[] STATE_FOCUSED = {	android.R.attr.state_enabled, android.R.attr.state_focused};
	private static int[] STATE_PRESSED = {	android.R.attr.state_enabled, android.R.attr.state_pressed};
	private static int[] STATE_ENABLE = { android.R.attr.state_enabled};
	private static int[] STATE_EMPTY = { android.R.attr.state_empty};
	
	public ClickableIconDrawable(final Resources res,final Drawable original) {
		super();
		init(res,original);
	}
	
	private void init(final Resources res,final Drawable original)
	{
		final Drawable normalIcon = res.getDrawable(R.drawable.xm_clickable_normal);
		// LayerDrawable draws in array order, so the overlay covers original.
		final LayerDrawable d = new LayerDrawable(new Drawable[] { original, normalIcon });
		// StateListDrawable picks the first added set that the state satisfies, so these two must
		// stay ahead of STATE_ENABLE, which also matches them.
		addState(STATE_FOCUSED, d);
		addState(STATE_PRESSED, d);
		addState(STATE_EMPTY, original);
		addState(STATE_ENABLE, original);
	}
	
	
	
}
