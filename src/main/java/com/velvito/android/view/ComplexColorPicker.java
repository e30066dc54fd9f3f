/*
 * Combines two ColorPicker pages in a PageLayout with two tabs that switch between them, two
 * buttons that open a ColorPickerDialog for a custom color, and a seek bar, all inflated from one
 * layout. colorType records the shown page (0 left, 1 right), and the outer color listener hears
 * only from the page being shown. Seek bar changes go out only while the right page is shown.
 * Dialog results come back through onColorSelected, routed by the button id passed to each dialog.
 */
package com.velvito.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvito.android.dialog.IDialog;
import com.velvito.android.graphics.drawable.MoreColorButtonBgDrawable;
import com.velvito.android.utils.view.OnColorChangedListener;
import com.velvito.android.utils.view.OnProgressChangeListener;
import com.velvito.android.utils.view.OnSeekBarChangeListener;
import com.velvito.android.utils.view.ViewUtils;

import app.download.ColorPickListener;
import app.download.ColorPickerDialog;

public class ComplexColorPicker extends LinearLayout implements View.OnClickListener, OnColorChangedListener, OnSeekBarChangeListener, ColorPickListener {

	private ColorPicker leftPicker;
	private ColorPicker rightPicker;
	private TextView leftTab;
	private TextView rightTab;
	private PageLayout pager;
	private SeekBar seekBar;
	private View tabContainer;

	private OnColorChangedListener colorChangedListener;
	private OnProgressChangeListener progressChangedListener;

	private int colorType = 0;

	public ComplexColorPicker(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public void setOnColorChangedListener(final OnColorChangedListener l) {
		colorChangedListener = l;
	}

	public void setOnProgressChangeListener(final OnProgressChangeListener l) {
		progressChangedListener = l;
	}

	public int getColorType() {
		return colorType;
	}

	/**
	 * Values other than 0 and 1 leave the page and type unchanged but still refresh the tabs; no
	 * listener is called here.
	 */
	public void setColorType(final int colorType) {
		if (colorType == 0) {
			pager.setCurrentPage(0);
			this.colorType = 0;
		} else if (colorType == 1) {
			pager.setCurrentPage(1);
			this.colorType = 1;
		}
		updateTabBackground();
	}

	public float getFluorescenceRadius() {
		return seekBar.getProgress();
	}

	public void setFluorescenceRadius(final float r) {
		seekBar.setProgress(r);
	}

	public void setShowTab(final boolean show) {
		if (show) {
			tabContainer.setVisibility(View.VISIBLE);
		} else {
			tabContainer.setVisibility(View.GONE);
		}
	}

	private void init(final Context context, final AttributeSet attrs) {
		inflate(context, R.layout.shopping_cart_color_picker, this);
		tabContainer = findViewById(R.id.tab_container);
		final View leftBtn = findViewById(R.id.left_btn);
		ViewUtils.setBackgroundDrawable(leftBtn, new MoreColorButtonBgDrawable());
		(leftBtn).setOnClickListener(this);

		final View rightBtn = findViewById(R.id.right_btn);
		ViewUtils.setBackgroundDrawable(rightBtn, new MoreColorButtonBgDrawable());
		rightBtn.setOnClickListener(this);

		pager = (PageLayout) findViewById(R.id.pager);
		pager.setCanScroll(false);

		leftTab = (TextView) findViewById(R.id.left_tab);
		rightTab = (TextView) findViewById(R.id.right_tab);

		leftPicker = (ColorPicker) findViewById(R.id.left_page);
		rightPicker = (ColorPicker) findViewById(R.id.right_page);

		seekBar = (SeekBar) findViewById(R.id.seek_bar);

		// Both pages report to this view, which filters them by view id in onColorChanged.
		leftPicker.setOnColorChangedListener(this);
		rightPicker.setOnColorChangedListener(this);

		leftTab.setOnClickListener(this);
		rightTab.setOnClickListener(this);
		seekBar.setOnSeekBarChangeListener(this);
		updateTabBackground();

		// The range is scaled by density: with density 2, the bar runs 0 to 40 and starts at 20.
		final float dp = context.getResources().getDisplayMetrics().density;
		seekBar.setMin(0 * dp);
		seekBar.setMax(20 * dp);
		seekBar.setProgress(10 * dp);
	}

	public void showLeftPicker() {
		// Switching to the left page reports its current color, since setColorType itself notifies
		// no one.
		if (getColorType() != 0) {
			setColorType(0);
			if (null != colorChangedListener)
				colorChangedListener.onColorChanged(this, leftPicker.getCurrentColor());
		}
	}

	/**
	 * Switching to the right page first resets the left picker to white and reports that. It then
	 * switches pages, reports the seek bar value with fromUser true, and finally sets the right
	 * picker to a fixed color and reports it. ColorPicker.setCurrentColor calls no listener, so
	 * each report here is made directly.
	 */
	public void showRightPicker() {
		if (getColorType() != 1) {
			final OnColorChangedListener cl = colorChangedListener;
			leftPicker.setCurrentColor(0xffffffff);
			if (null != cl)
				cl.onColorChanged(this, 0xffffffff);
			setColorType(1);
			final OnProgressChangeListener sl = progressChangedListener;
			if (null != sl)
				sl.onProgressChanged(this, seekBar.getProgress(), true);
			rightPicker.setCurrentColor(0xff00ffff);
			if (null != cl)
				cl.onColorChanged(this, 0xff00ffff);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(final View v) {
		final Context c = getContext();
		switch (v.getId()) {
		case R.id.left_tab:
			showLeftPicker();
			break;
		case R.id.right_tab:
			showRightPicker();
			break;
		case R.id.left_btn:
			// The button id is passed as the dialog type so onColorSelected can tell which picker
			// the result belongs to; the dialog starts at that picker's current color.
			new ColorPickerDialog(c, R.id.left_btn, leftPicker.getCurrentColor(), this).show();
			break;
		case R.id.right_btn:
			new ColorPickerDialog(c, R.id.right_btn, rightPicker.getCurrentColor(), this).show();
			break;
		default:
			break;
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.velvito.android.utils.view.OnColorChangedListener#onColorChanged(android.view.View, int)
	 */
	@Override
	public void onColorChanged(final View view, final int color) {
		final OnColorChangedListener l = this.colorChangedListener;
		if (null != l) {
			// Forwards only changes from the page being shown; a change on the hidden page updates
			// that picker without reaching the listener.
			switch (view.getId()) {
			case R.id.left_page:
				if (colorType == 0)
					l.onColorChanged(this, color);
				break;
			case R.id.right_page:
				if (colorType == 1)
					l.onColorChanged(this, color);
				break;
			default:
				break;
			}
		}
	}

	private void updateTabBackground() {
		switch (colorType) {
		case 0:
			leftTab.setBackgroundResource(R.drawable.shopping_cart_tab_bg_selected);
			rightTab.setBackgroundResource(R.drawable.shopping_cart_tab_bg_unselected);
			break;
		case 1:
			leftTab.setBackgroundResource(R.drawable.shopping_cart_tab_bg_unselected_left);
			rightTab.setBackgroundResource(R.drawable.shopping_cart_tab_bg_selected_right);
			break;
		default:
			break;
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.velvito.android.utils.view.OnSeekBarChangeListener#onProgressChanged(android.view.View, float, boolean)
	 */
	@Override
	public void onProgressChanged(final View seekBar, final float progress, final boolean fromUser) {
		final OnProgressChangeListener l = progressChangedListener;
		// Progress is forwarded only while the right page is shown; seekBar here is the parameter,
		// which shadows the field.
		if (null != l && seekBar.getId() == R.id.seek_bar) {
			if (colorType == 1)
				l.onProgressChanged(this, progress, fromUser);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.velvito.android.utils.view.OnSeekBarChangeListener#onStartTrackingTouch(android.view.View)
	 */
	@Override
	public void onStartTrackingTouch(final View seekBar) {

	}

	/*
	 * (non-Javadoc)
	 * @see com.velvito.android.utils.view.OnSeekBarChangeListener#onStopTrackingTouch(android.view.View)
	 */
	@Override
	public void onStopTrackingTouch(final View seekBar) {

	}

	/*
	 * (non-Javadoc)
	 * @see app.download.ColorPickListener#onColorSelected(com.velvito.android.dialog.IDialog, int, int)
	 */
	@Override
	public void onColorSelected(final IDialog d, final int dialogType, final int color) {
		switch (dialogType) {
		case R.id.left_btn:
			// The picker is updated even when its page is hidden, but the listener is told only
			// when that page is the one shown.
			leftPicker.setCurrentColor(color);
			if (null != colorChangedListener && colorType == 0) {
				colorChangedListener.onColorChanged(this, color);
			}
			break;
		case R.id.right_btn:
			rightPicker.setCurrentColor(color);
			if (null != colorChangedListener && colorType == 1) {
				colorChangedListener.onColorChanged(this, color);
			}
			break;
		default:
			break;
		}
	}

}
