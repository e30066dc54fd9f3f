package com.velvito.android.bean;

import com.google.gson.annotations.Expose;

/**
 * A width and height, e.g. of the screen or of an icon.
 */
public class Size extends Bean {

	@Expose public float width;
	@Expose public float height;

	public Size() {
	}

	public Size(float width, float height) {
		this.width = width;
		this.height = height;
	}
}
