/*
 * Holds a common and a pressed bitmap together with a flag mask that says which of them were meant
 * to be loaded. isAvailable checks only the flagged bitmaps, and recycle frees both and marks the
 * pair as used up.
 */
package com.velvito.android.res;

import android.graphics.Bitmap;

import app.download.BitmapUtils;

public class IconImages {
	
	private Bitmap common;
	private Bitmap pressed;
	private boolean isRecycled = false;
	private int loadFlags;
	
	public IconImages(Bitmap common, Bitmap pressed, int flag) {
		this.common = common;
		this.pressed = pressed;
		loadFlags = flag;
	}
	
	public Bitmap getCommonImg() {
		return common;
	}
	
	public Bitmap getPressedImg() {
		return pressed;
	}
	
	public boolean isRecycled() {
		return isRecycled;
	}
	
	/**
	 * With flags 1 only the common bitmap is checked, with 3 both are, and with 0 the result is
	 * always true.
	 */
	public boolean isAvailable() {
		boolean res = true;
		// bit 1: common image loaded, bit 2: pressed image loaded
		if ((loadFlags & 1) != 0) {
			res &= BitmapUtils.isValid(common);
		}
		if ((loadFlags & 2) != 0) {
			res &= BitmapUtils.isValid(pressed);
		}
		return res;
	}
	
	/**
	 * After this call both getters return null and isRecycled reports true.
	 */
	public void recycle() {
		BitmapUtils.recycle(common);
		common = null;
		BitmapUtils.recycle(pressed);
		pressed = null;
		isRecycled = true;
	}
}
