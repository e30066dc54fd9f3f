package com.velvito.android.utils.view;

import android.view.View;

/**
 * ClassName: OnColorChangedListener <p>
 * @scene desc: 颜色选择控件回调接口
 */
public interface OnColorChangedListener {
	/**
	 * 颜色值改变回调
	 * @param view
	 * @param color
	 */
	void onColorChanged(View view, int color);
}
