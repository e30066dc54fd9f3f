package com.velvito.android.utils.view;

/**
 * An offset as fractions of a layout's width and height: 0.5, 0.5 is the centre.
 */
public class DeltaPoint {

	public float deltaX;
	public float deltaY;

	public DeltaPoint(float deltaX, float deltaY) {
		set(deltaX, deltaY);
	}

	public void set(float deltaX, float deltaY) {
		this.deltaX = deltaX;
		this.deltaY = deltaY;
	}

	public void set(DeltaPoint p) {
		set(p.deltaX, p.deltaY);
	}
}
