/*
 * Switches between a normal and a pressed drawable, choosing the pressed one whenever the state
 * holds pressed or focused. When superimposed, the normal drawable is drawn first and the pressed
 * one over it. Bounds, alpha, colour filter and bitmap filtering are forwarded to whichever
 * children are non-null, so either child may be null and is then simply not drawn.
 */
package com.velvito.android.graphics.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class FastStateDrawable extends Drawable {
	private final Drawable mPressedDrawable;
	private final Drawable mCommonDrawable;
	/**
	 * Set only by onStateChange and read by draw.
	 */
	private boolean isPressedOrFocused = false;
	private boolean isSuperimposed = false;

	public FastStateDrawable(final Drawable normalDrawable,
			final Drawable pressedDrawable) {
		mCommonDrawable = normalDrawable;
		mPressedDrawable = pressedDrawable;
		// Starts from an empty state set, matching the false default of isPressedOrFocused.
		setState(new int[0]);
	}
	
	public Drawable getCommonDrawable() {
		return mCommonDrawable;
	}
	
	public Drawable getPressedDrawable() {
		return mPressedDrawable;
	}

	public boolean isSuperimposed() {
		return isSuperimposed;
	}

	/**
	 * Invalidates so that drawing the normal layer under the pressed one takes effect at once.
	 */
	public void setSuperimposed(boolean isSuperimposed) {
		this.isSuperimposed = isSuperimposed;
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		final Drawable normalDrawable  = mCommonDrawable;
		final Drawable pressedDrawable = mPressedDrawable;
		
		if (isPressedOrFocused) {
			if (isSuperimposed && normalDrawable != null) {
				// Saving and restoring keeps any canvas change made by the normal drawable from
				// affecting the pressed one drawn next.
				final int sc = canvas.save( );
				normalDrawable.draw(canvas);
				canvas.restoreToCount(sc);
			}
			if (pressedDrawable != null) {
				pressedDrawable.draw(canvas);
			}
		}else{
			if(normalDrawable != null)
			{
				normalDrawable.draw(canvas);
			}
		}
		
		
	}

	@Override
	public void setAlpha(int alpha) {
		if (mCommonDrawable != null)
		{
			mCommonDrawable.setAlpha(alpha);
		}
		if (mPressedDrawable != null)
		{
			mPressedDrawable.setAlpha(alpha);
		}
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		if (mCommonDrawable != null)
		{
			mCommonDrawable.setColorFilter(cf);
		}
		if (mPressedDrawable != null)
		{
			mPressedDrawable.setColorFilter(cf);
		}	
	}

	@Override
	public void setFilterBitmap(boolean filter) {
		super.setFilterBitmap(filter);
		if(mCommonDrawable != null)
		{
			mCommonDrawable.setFilterBitmap(filter);
			mCommonDrawable.setFilterBitmap(filter);
		}
		if(mPressedDrawable != null)
		{
			mPressedDrawable.setFilterBitmap(filter);
		}
	}

	@Override
	public int getOpacity() {
		return 0;
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		// Both children share the full bounds, which lets draw call them without translating.
		super.onBoundsChange(bounds);
		if (mCommonDrawable != null) {
			mCommonDrawable.setBounds(bounds);
		}
		if (mPressedDrawable != null) {
			mPressedDrawable.setBounds(bounds);
		}
	}

	@Override
	public boolean isStateful() {
		return true;
	}

	@Override
	protected boolean onStateChange(int[] states) {
		final boolean oldState = isPressedOrFocused;
		// The flag is recomputed from scratch: {enabled, pressed} or {focused} set it, and
		// {enabled} alone clears it. It invalidates and returns true only on a real change, which
		// avoids redundant redraws.
		isPressedOrFocused = false;
		for (final int state : states) {
			if (state == android.R.attr.state_pressed
					|| state == android.R.attr.state_focused) {
				isPressedOrFocused = true;
				break;
			}
		}
		final boolean isChanged = oldState != isPressedOrFocused;
		if(isChanged)
		{
			invalidateSelf();
		}
		return isChanged;
	}

}
