/*
 * Plain holder of Paint stroke settings: join, cap, miter limit, alpha and width.
 */
package app.download;

import android.graphics.Paint;

public class StrokeStyle {
	public Paint.Join strokeJoin;
	public Paint.Cap strokeCap;
	public float miter;
	public int alpha;
	public float strokeWidth;
}
