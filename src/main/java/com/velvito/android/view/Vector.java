/*
 * Mutable pair of double coordinates used as a 2D vector; setBetween stores the difference from
 * one point to another, so (1,1) to (4,5) gives (3,4) with length 5.
 */
package com.velvito.android.view;

public class Vector {
	public double x;
	public double y;
	
	public static final Vector ZERO = new Vector();
	
	public void set(final Vector v) {
		this.x = v.x;
		this.y = v.y;
	}
	public final void setBetween(final double x1, final double y1, final double x2, final double y2) {
		this.x = x2 - x1;
		this.y = y2 - y1;
	}
	public final double length() {
		return Math.sqrt(x*x + y*y);
	}
}
