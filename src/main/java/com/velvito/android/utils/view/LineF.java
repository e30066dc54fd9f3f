/*
 * Mutable line segment between two PointF ends that can be shortened at either end and drawn, or
 * decorated with arrowheads, on a Canvas. cutStart and cutEnd move one end toward the other
 * through cut, which uses length(). drawArrow steps from the stop point toward the start and draws
 * chevrons whose wings come from rotateVec. One Path is created lazily and reused by every draw,
 * so drawing changes state held by the instance.
 */
package com.velvito.android.utils.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

public class LineF {

	public final PointF startPoint = new PointF();
	public final PointF stopPoint = new PointF();

	/**
	 * Created on the first draw and rewound before each reuse instead of being reallocated.
	 */
	private Path path = null;

	public LineF(){}

	public void cutStart(float length) {
		cut(startPoint, length);
	}

	public void cutEnd(float length) {
		cut(stopPoint, length);
	}

	/**
	 * Moves the given end by length toward the other end. Axis-aligned lines step directly, and
	 * others scale the difference by length/length(). Example: start (0,0), stop (3,4),
	 * cutStart(2.5) gives r = 0.5, so start becomes (1.5,2). A length beyond the segment passes
	 * the other end.
	 */
	private void cut(PointF pointF, float length) {
		PointF another = null;
		if(startPoint == pointF) {
			another = stopPoint;
		} else {
			another = startPoint;
		}
		float dX = another.x - pointF.x;
		float dY = another.y - pointF.y;

		float x = 0;
		float y = 0;
		if(dX == 0) {
			x = pointF.x;
			y = dY>0 ? pointF.y+length : pointF.y-length;
		} else if(dY == 0) {
			x = dX>0 ? pointF.x+length : pointF.x-length;
			y = pointF.y;
		} else {
			float r = length/this.length();
			x = pointF.x + r*dX;
			y = pointF.y + r*dY;
		}

		pointF.x = x;
		pointF.y = y;
	}

	public float length() {
		float dX = stopPoint.x - startPoint.x;
		float dY = stopPoint.y - startPoint.y;
		return (float)Math.sqrt(dX*dX + dY*dY);
	}

	public void draw(Canvas canvas, Paint paint) {

		Path p = obtainPath();
		p.moveTo(startPoint.x, startPoint.y);
		p.lineTo(stopPoint.x, stopPoint.y);
		canvas.drawPath(p, paint);
	}

	public void drawArrow(Canvas canvas, Paint paint, double arrowLength, double arrowWidth, float gap) {
		float x0 = stopPoint.x;
		float y0 = stopPoint.y;

		float length = this.length();
		// Too short for a gap beyond one arrow, so a single arrowhead is drawn at the stop point.
		if(length <= arrowLength+gap) {
			drawArrow(canvas, paint, arrowLength, arrowWidth, x0, y0);
			return;
		}
		// Each step moves gap units from the stop point toward the start. The loop tests the
		// dominant axis, so steep lines also end. Example: stop (0,0), start (10,0), gap 4,
		// arrowLength 2: arrows at x 0, 4 and 8.
		double rate = gap/length;
		float x1 = startPoint.x;
		float y1 = startPoint.y;
		double dX = rate*(x1-x0);
		double dY = rate*(y1-y0);
		if(Math.abs(dX) >= Math.abs(dY)) {
			boolean lt = (x0 < x1);
			while(lt ? x0 < x1 : x0 > x1) {
				drawArrow(canvas, paint, arrowLength, arrowWidth, x0, y0);
				x0 += dX;
				y0 += dY;
			}
		} else {
			boolean lt = (y0 < y1);
			while(lt ? y0 < y1 : y0 > y1) {
				drawArrow(canvas, paint, arrowLength, arrowWidth, x0, y0);
				x0 += dX;
				y0 += dY;
			}
		}
	}

	/**
	 * Draws a two-stroke head with its tip at (x, y), pointing away from the start point. The
	 * wings are the start-to-tip vector rotated by ±atan((width/2)/length), scaled to sqrt(length²
	 * + width²/4) and subtracted from the tip, and their ends are truncated to whole pixels.
	 */
	private void drawArrow(Canvas canvas, Paint paint, double arrowLength, double arrowWidth, float x, float y) {
		float startX = startPoint.x;
		float startY = startPoint.y;
		double theta = Math.atan((arrowWidth/2)/arrowLength);
		double farLength = Math.sqrt(arrowLength*arrowLength + arrowWidth*arrowWidth/4);
		double[] data = rotateVec(x - startX, y - startY, theta, true, farLength);
		double[] data1 = rotateVec(x - startX, y - startY, -theta, true, farLength);

		double x1 = x - data[0];
		double y1 = y - data[1];
		double x2 = x - data1[0];
		double y2 = y - data1[1];
		int px1 = Double.valueOf(x1).intValue();
		int py1 = Double.valueOf(y1).intValue();
		int px2 = Double.valueOf(x2).intValue();
		int py2 = Double.valueOf(y2).intValue();

		Path p = obtainPath();
		p.rewind();
		p.moveTo(px1, py1);
		p.lineTo(x, y);
		p.lineTo(px2, py2);

		canvas.drawPath(p, paint);
	}

	private Path obtainPath() {
		final Path p;
		if(path == null) {
			path = new Path();
			p = path;
		} else {
			p = path;
			p.rewind();
		}
		return p;
	}

	/**
	 * Standard 2D rotation matrix; rescaling divides by the rotated length, which equals the input
	 * length.
	 */
	public double[] rotateVec(float px, float py, double ang, boolean isChLen, double newLen){
		double mathstr[] = new double[2];
		// 矢量旋转函数，参数含义分别是x分量、y分量、旋转角、是否改变长度、新长度
		double vx = px * Math.cos(ang) - py * Math.sin(ang);
		double vy = px * Math.sin(ang) + py * Math.cos(ang);
		if(isChLen) {
			double d = Math.sqrt((vx*vx+vy*vy));
			vx = vx/d*newLen;
			vy = vy/d*newLen;
			mathstr[0] = vx;
			mathstr[1] = vy;
		}
		return mathstr;
	}
}
