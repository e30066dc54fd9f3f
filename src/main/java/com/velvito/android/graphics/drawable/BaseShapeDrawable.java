/*
 * Draws an IconShape's path scaled uniformly to fit the bounds, centred and inset by a padding,
 * filled with one paint and optionally outlined and shadowed. updatePath rebuilds the path from
 * the shape and transforms it whenever the bounds or padding change, and draw only replays the
 * prepared path. A StrokeStyle both adds its miter value to the padding and configures the
 * separate outline paint drawn over the fill; a ShadowLayer sets the fill paint's shadow.
 */
package com.velvito.android.graphics.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.velvito.android.bean.ShadowLayer;

import app.download.IconShape;
import app.download.StrokeStyle;

public class BaseShapeDrawable extends Drawable {

	private final Paint paint;
	private final IconShape shape;
	private final Path path;
	private final Matrix matrix;

	private  float padding = 0f;
	private  StrokeStyle stroke = null;
	private  ShadowLayer fluorescence = null;
	private  final Paint strokePaint;

	public BaseShapeDrawable(final IconShape shape) {
		this.shape = shape;
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.RED);
		paint.setStyle(Style.FILL);
		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setStyle(Style.STROKE);

		path = new Path();
		matrix = new Matrix();
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		updatePath(bounds);
	}

	private void updatePath(final Rect bounds) {
		// The shape is final, so with a null shape the path is never built and draw renders an
		// empty path.
		if (shape == null)
			return;
		final Path p = path;
		final Matrix m = matrix;
		final StrokeStyle stroke = this.stroke;
		float padding = this.padding;
		if(stroke != null)
		{
			// The stroke's miter value, which draw also uses as the outline width, is added to the
			// inset on every side.
			padding += stroke.miter;
		}
		shape.buildPath(p);
		m.reset();

		final float width = bounds.width();
		final float height = bounds.height();
		final float actualWidth = width - padding * 2;
		final float actualHeight = height - padding * 2;
		final float scaleWidth = actualWidth / shape.getWidth();
		final float scaleHeight = actualHeight / shape.getHeight();
		float scale;
		float offsetX = bounds.left + padding;
		float offsetY = bounds.top + padding;
		// The smaller scale fits the shape inside both dimensions, and the slack on the other axis
		// is split evenly. Example: bounds 100x60, padding 5 and shape 20x10 give an actual area
		// of 90x50 and scales 4.5 and 5. The scale is 4.5, the scaled height is 45, offsetX is 5
		// and offsetY is 5 + (50 - 45) / 2 = 7.5.
		if (scaleWidth < scaleHeight) {
			scale = scaleWidth;
			final float scaledHeight = shape.getHeight() * scaleWidth;
			offsetY += (actualHeight - scaledHeight) / 2;
		} else {
			scale = scaleHeight;
			final float scaledWidth = shape.getWidth() * scaleHeight;
			offsetX += (actualWidth - scaledWidth) / 2;
		}
		// Scaling comes before translating, so the offsets are in bounds pixels rather than shape
		// units.
		m.postScale(scale, scale);
		m.postTranslate(offsetX, offsetY);
		p.transform(m);
	}

	@Override
	public void draw(Canvas canvas) {
		final ShadowLayer fluorescence = this.fluorescence;
		final Paint paint = this.paint;
		final Path path = this.path;
		final StrokeStyle stroke = this.stroke;
		// Without a ShadowLayer the shadow is cleared with radius 0, since the paint would
		// otherwise keep the last one set.
		if (fluorescence != null)
			paint.setShadowLayer(fluorescence.radius, fluorescence.dx,
					fluorescence.dy, fluorescence.color);
		else
			paint.setShadowLayer(0, 0, 0, paint.getColor());
		// The fill is drawn before the outline so the stroke lies on top.
		canvas.drawPath(path, paint);
		if (stroke != null) {
			final Paint strokePaint = this.strokePaint;
			// StrokeStyle fields map onto strokePaint as read here: strokeCap and strokeJoin only
			// when non-null, strokeWidth as the miter limit only when non-negative, alpha as the
			// full colour and miter as the line width. A cap or join left null keeps what an
			// earlier stroke set on this shared paint.
			if(stroke.strokeCap != null)
			{
				strokePaint.setStrokeCap(stroke.strokeCap);
			}
			if(stroke.strokeJoin != null)
			{
				strokePaint.setStrokeJoin(stroke.strokeJoin);
			}
			if(stroke.strokeWidth >= 0)
			{
				strokePaint.setStrokeMiter(stroke.strokeWidth);
			}
			strokePaint.setColor(stroke.alpha);
			strokePaint.setStrokeWidth(stroke.miter);
			canvas.drawPath(path, strokePaint);
		}
	}

	@Override
	public int getOpacity() {
		return 0;
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
		invalidateSelf();
	}

	/**
	 * Changes only the fill; the outline colour comes from the StrokeStyle.
	 */
	public void setColor(int color) {
		paint.setColor(color);
		invalidateSelf();
	}

	/**
	 * The new stroke's miter reaches the layout only when updatePath next runs, on a bounds change
	 * or setPadding; until then only the outline drawing changes.
	 */
	public void setStroke(final StrokeStyle stroke) {
		this.stroke = stroke;
		invalidateSelf();
	}

	public void setFluorescence(final ShadowLayer fluorescence) {
		this.fluorescence = fluorescence;
		invalidateSelf();
	}

	public void setStyle(final Paint.Style style) {
		paint.setStyle(style);
		invalidateSelf();
	}

	/**
	 * The path is recomputed at once only for bounds with positive size; otherwise the new padding
	 * takes effect on the next onBoundsChange.
	 */
	public void setPadding(float padding) {
		this.padding = padding;
		final Rect bounds = getBounds();
		if(bounds != null && bounds.width() > 0 && bounds.height() > 0)
		{
			updatePath(getBounds());
		}
		invalidateSelf();
	}

}
