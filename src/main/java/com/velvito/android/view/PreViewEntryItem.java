/*
 * Preview tile that inflates its own layout, adds nine FadeInImageView slots to the grid
 * container, and shows either one cover bitmap or up to nine preview bitmaps beside a text label.
 * setCover, setImages and releaseCover share the cover bitmap: replaced bitmaps are passed to
 * BitmapUtils.recycle, except slot bitmaps that are among the new ones.
 */
package com.velvito.android.view;

import android.view.animation.AnimationUtils;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvito.android.icons.R;

import app.download.BitmapUtils;

public class PreViewEntryItem extends FrameLayout {

	private TextView textView;

	private ImageView[] images = new ImageView[9];

	private ImageView coverView;
	private Bitmap coverBitmap = null;

	public PreViewEntryItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context, attrs);
	}

	/**
	 * Children added without layout params fill this tile in both directions.
	 */
	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	public PreViewEntryItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context, attrs);
	}

	private void initViews(final Context context, AttributeSet attrs) {
		inflate(context, R.layout.preview_item_layout, this);

		this.setBackgroundResource(R.drawable.category_item_bg_selector);

		final GridLayout grids = (GridLayout) findViewById(R.id.grids);
		textView = (TextView) findViewById(R.id.text);
		coverView = (ImageView) findViewById(R.id.cover);

		for (int i = 0; i < 9; i++) {
			images[i] = new FadeInImageView(context);
			grids.addView(images[i]);
		}

		// The label text is read from the XML attributes through the platform TextView styleable
		// at a fixed index.
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs,
					com.android.internal.R.styleable.TextView);
			textView.setText(a.getText(18));
			a.recycle();
		}

	}

	public void setText(CharSequence text) {
		textView.setText(text);
	}

	public void setTextColor(int color) {
		textView.setTextColor(color);
	}

	/**
	 * Releases the old cover only when a different bitmap arrives, so setting the same one again
	 * doesn't recycle the bitmap that is about to be shown.
	 */
	public void setCover(Bitmap bp) {
		if (bp != coverBitmap) {
			this.releaseCover();
		}

		this.coverBitmap = bp;
		coverView.setScaleType(ImageView.ScaleType.FIT_XY);
		coverView.setVisibility(View.VISIBLE);
		coverView.setImageBitmap(bp);
		coverView.startAnimation(AnimationUtils.loadAnimation(coverView.getContext(), android.R.anim.fade_in));

	}

	/**
	 * Fills the first min(9, n) slots, and slots past that keep their old images. Each replaced
	 * bitmap is recycled unless it is among the new ones, and the cover is released afterwards. A
	 * null or empty array only makes the cover visible again.
	 */
	public void setImages(Bitmap[] bps) {
		if ((bps != null) && (bps.length > 0)) {
			coverView.setVisibility(View.GONE);

			int len = Math.min(9, bps.length);

			for (int i = 0; i < len; i++) {

				Drawable d = images[i].getDrawable();

				images[i].setImageBitmap(null);
				images[i].setImageBitmap(bps[i]);
				images[i].startAnimation(AnimationUtils.loadAnimation(images[i].getContext(), android.R.anim.fade_in));

				if (d != null && !isShownBitmap(d, bps, len)) {
					BitmapUtils.recycle(d);
				}
			}
			releaseCover();
		} else {
			coverView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Compares by identity over the first len entries; a drawable that isn't a BitmapDrawable
	 * counts as not shown, so it is never recycled here.
	 */
	private static boolean isShownBitmap(Drawable d, Bitmap[] bps, int len) {
		if (!(d instanceof BitmapDrawable)) {
			return false;
		}
		Bitmap b = ((BitmapDrawable) d).getBitmap();
		for (int i = 0; i < len; i++) {
			if (bps[i] == b) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Clears the cover view only when it still shows this exact bitmap, then recycles the bitmap
	 * and forgets it.
	 */
	public void releaseCover() {
		Drawable d = coverView.getDrawable();
		if (d instanceof BitmapDrawable) {
			Bitmap bp = ((BitmapDrawable) d).getBitmap();
			if (bp == coverBitmap) {
				coverView.setImageBitmap(null);
			}
		}
		BitmapUtils.recycle(coverBitmap);
		coverBitmap = null;
	}

}
