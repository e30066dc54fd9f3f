package com.velvito.android.view.parallax;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.RelativeLayout;

/**
 * Holds the parallax view; drawing is clipped to below clipY, so the part of the view that has
 * been translated down past the wrapper's own top is not drawn over what lies above.
 */
public class CustomRelativeWrapper extends RelativeLayout {

	private int clipY;

	public CustomRelativeWrapper(Context context) {
		super(context);
	}

	public void setClipY(int clipY) {
		this.clipY = clipY;
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		canvas.save();
		canvas.clipRect(0, clipY, getWidth(), getHeight());
		super.dispatchDraw(canvas);
		canvas.restore();
	}
}
