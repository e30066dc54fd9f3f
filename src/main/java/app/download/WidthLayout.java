/*
 * StaticLayout that measures its widest line once at construction, so callers can size a view to
 * the wrapped text rather than to the target width.
 */
package app.download;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class WidthLayout extends StaticLayout {
	
	public WidthLayout(CharSequence source, TextPaint textPaint, int targetWidth, Layout.Alignment alignment, float spaceMultiply, float spaceAdd, boolean includePad) {
		super(source, textPaint, targetWidth, alignment, spaceMultiply, spaceAdd, includePad);
		measure();
	}
	
	private void measure() {
		float max = 0;
		int n = getLineCount();
		for (int i = 0; i < n; i++) {
			float temp = getLineWidth(i);
			if (max < temp) {
				max = temp;
			}
		}
		width = max;
	}
	
	public float getMaxLineWidth() {
		return width;
	}
	
	public float getTextHeight() {
		return getHeight();
	}
	
	private float width;
}
