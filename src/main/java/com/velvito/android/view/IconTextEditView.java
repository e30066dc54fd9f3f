/*
 * A surface view that hosts a FluorescenceTextRenderer drawing on its surface holder, and forwards
 * text, color, typeface, rotation, scale, glow and touch input to it. Each constructor calls
 * initEditor, which builds the renderer and applies the base text size, mask color and frame width
 * from resources. onSizeChanged passes the size straight to the renderer, or records it with
 * pendingLayout so initEditor can replay it once a renderer exists. Most setters and getters check
 * for a missing renderer; the getters then fall back to no rotation, scale 1 and angle 0.
 */
package com.velvito.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;

import com.velvito.android.bean.ShadowLayer;
import com.velvito.android.icons.R;
import com.velvito.android.utils.view.IFluorescenceEffect;

import app.download.FluorescenceTextRenderer;
import app.download.IconPickerHelper;

public class IconTextEditView extends SurfaceView implements
		IFluorescenceEffect {

	private FluorescenceTextRenderer editor;
	private boolean pendingLayout = false;
	private int width;
	private int height;

	public IconTextEditView(Context context) {
		super(context);
		initEditor();
	}

	public IconTextEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initEditor();
	}

	public IconTextEditView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initEditor();
	}

	public Bitmap getCutBitmap() {
		if (null != editor) {
			// The thumbnail is sized from the screen size, not from this view's own width and
			// height.
			return editor.createThumbnail(IconPickerHelper.getScreenSize(getContext()));
		}
		return null;
	}

	public void setTypeface(Typeface face) {
		editor.setTypeface(face);
	}

	private void initEditor() {
		// An existing renderer is told its surface is destroyed before a new one is attached to
		// the same holder.
		if (null != editor) {
			editor.surfaceDestroyed(getHolder());
		}
		editor = new FluorescenceTextRenderer(getHolder());
		final Resources res = getResources();
		editor.setScale2(res.getDimension(R.dimen.base_text_size));
		editor.setMaskColor(res.getColor(R.color.img_edit_cover_color));
		editor.setStrokeWidth(res.getDimension(R.dimen.img_edit_frame_width));
		// Replays a size recorded by onSizeChanged before a renderer existed; the old width and
		// height are passed as 0 because no earlier size reached the renderer.
		if (pendingLayout) {
			pendingLayout = false;
			editor.onSizeChanged(width, height, 0, 0);
		}
	}

	public void setText(String text) {
		if (null != editor) {
			editor.setText(text);
		}
	}

	public void setTextColor(int color) {
		if (null != editor) {
			editor.setColor(color);
		}
	}

	public void setRotateType(RotateType type) {
		if (null != editor) {
			editor.setRotateType(type);
		}
	}

	public void setTouchRotate(boolean enable) {
		if (null != editor) {
			editor.setTrackRotation(enable);
		}
	}

	public RotateType getRotateType() {
		return null != editor ? editor.getRotateType() : RotateType.NONE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// A touch the renderer consumes stops here; otherwise normal view handling runs.
		if (null != editor && editor.onTouchEvent(e)) {
			return true;
		}
		return super.onTouchEvent(e);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Width and height are kept so a later initEditor call can replay them.
		width = w;
		height = h;
		if (null != editor) {
			editor.onSizeChanged(w, h, oldw, oldh);
		} else {
			pendingLayout = true;
		}
	}

	@Override
	public void setFluorescence(ShadowLayer shadow) {
		if (null != editor) {
			editor.setFluorescence(shadow);
		}
	}

	@Override
	public void clearFluorescence() {
		if (null != editor) {
			editor.clearFluorescence();
		}
	}

	public void setRotateDregress(int degress) {
		if (null != editor) {
			editor.setRotationAngle(degress);
		}
	}

	public void setScale(float scale) {
		if (null != editor) {
			editor.setScale(scale);
		}
	}

	public float getScale() {
		return null != editor ? editor.getScale() : 1;
	}

	public int getRotateDregress() {
		return null != editor ? editor.getRotationAngle() : 0;
	}

}
