package com.velvito.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;

import app.download.IconPickerHelper;
import app.download.IconShape;

/**
 * SurfaceView that crops an image into an icon shape through an ImageRenderThread bound to its
 * holder. The image twin of IconTextEditView.
 */
public class IconImageEditView extends SurfaceView {

	private ImageRenderThread editor;

	public IconImageEditView(Context context) {
		super(context);
		initEditor();
	}

	public IconImageEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initEditor();
	}

	public IconImageEditView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initEditor();
	}

	private void initEditor() {
		editor = new ImageRenderThread(getHolder());
	}

	public void setImageBitmap(Bitmap bitmap) {
		editor.setImageBitmap(bitmap);
	}

	public void setShape(IconShape shape) {
		editor.setShape(shape);
	}

	public void setFrameColor(int color) {
		editor.setFrameColor(color);
	}

	public void setFrameStrokeWidth(float width) {
		editor.setFrameStrokeWidth(width);
	}

	public boolean isDrawFrame() {
		return editor.isDrawFrame();
	}

	public Bitmap getCutBitmap() {
		return editor.createThumbnail(IconPickerHelper.getScreenSize(getContext()));
	}

	public void setScale(float scale) {
		editor.setScale(scale);
	}

	public float getScale() {
		return editor.getScale();
	}

	public void setRotateDregress(int degress) {
		editor.setRotateDregress(degress);
	}

	public int getRotateDregress() {
		return editor.getRotateDregress();
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (editor.onTouch(e)) {
			return true;
		}
		return super.onTouchEvent(e);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		editor.onRegionChanged(w, h, 0, 0);
	}
}
