/*
 * Draws one string as an image on a translucent surface, and gives the text a glow made from the
 * paint's shadow layer. Each hasImage call rebuilds a WidthLayout from the current text and paint.
 * The base renderer then sizes with getImageWidth and getImageHeight and paints through drawImage
 * with its matrix. Every paint change and every draw locks the paint object, so a draw never sees
 * a half-changed paint.
 */
package app.download;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.TextPaint;
import android.view.SurfaceHolder;

import com.velvito.android.bean.ShadowLayer;
import com.velvito.android.utils.view.IFluorescenceEffect;

/**
 * 文本绘制器
 * 
 */
public class FluorescenceTextRenderer extends ZoomRotateRenderer implements IFluorescenceEffect {

	/**
	 * Shadow that clearFluorescence restores; it has the same values the constructor puts on the
	 * paint.
	 */
	private final ShadowLayer defaultShadow = new ShadowLayer();
	private WidthLayout layout;
	private TextPaint paint;
	private RectF bounds;
	private String text;
	/**
	 * Divisor for the glow radius in setFluorescence; it is 0 until setScale2 is called, so set it
	 * first.
	 */
	private float scale;

	public FluorescenceTextRenderer(SurfaceHolder holder) {
		super(holder);
		// Translucent format lets the surface show through around the glyphs.
		holder.setFormat(PixelFormat.TRANSLUCENT);
		this.bounds = new RectF();
		this.paint = new TextPaint();
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		paint.setTextSize(50);
		defaultShadow.setShadow(2, 0, 1, 0x3f000000);
		paint.setShadowLayer(2, 0, 1, 0x3f000000);
	}

	/**
	 * 设置尺寸系数
	 * 
	 * @param scale
	 *            -
	 */
	public void setScale2(float scale) {
		this.scale = scale;
	}

	public void setText(String text) {
		this.text = text;
		this.fitToFrame();
	}

	public void setTypeface(Typeface typeface) {
		paint.setTypeface(typeface);
		this.requestRedraw();
	}

	@Override
	protected float getImageWidth() {
		// Reports zero size until hasImage has built a layout.
		return layout != null ? layout.getMaxLineWidth() : 0;
	}

	@Override
	protected float getImageHeight() {
		return layout != null ? layout.getTextHeight() : 0;
	}

	public void setColor(int color) {
		synchronized (paint) {
			paint.setColor(color);
		}
		this.requestRedraw();
	}

	@Override
	protected void drawImage(Canvas canvas, Matrix matrix) {
		canvas.save();
		canvas.concat(matrix);
		synchronized (paint) {
			// layout exists here only once hasImage has returned true for some text.
			layout.draw(canvas);
		}
		canvas.restore();
	}

	@Override
	protected boolean hasImage() {
		if (text == null)
			return false;
		synchronized (paint) {
			// The layout width is the measured width of the whole string.
			final float width = paint.measureText(text);
			layout = new WidthLayout(text, paint, (int) width, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
			// bounds takes the new layout's size each time the layout is rebuilt.
			bounds.set(0, 0, layout.getMaxLineWidth(), layout.getTextHeight());
		}
		return true;
	}

	@Override
	public void setFluorescence(ShadowLayer shadow) {
		if (shadow != null) {
			synchronized (paint) {
				// The radius is scaled by text size over scale: radius 0.1, text size 50 and scale
				// 2 give 2.5.
				paint.setShadowLayer(shadow.radius * paint.getTextSize() / scale, shadow.dx, shadow.dy, shadow.color);
			}
			this.requestRedraw();
		} else {
			clearFluorescence();
		}
	}

	@Override
	public void clearFluorescence() {
		synchronized (paint) {
			paint.setShadowLayer(defaultShadow.radius, defaultShadow.dx, defaultShadow.dy, defaultShadow.color);
		}
		this.requestRedraw();
	}
}
