package com.velvito.android.utils.view;

import android.widget.Checkable;

/**
 * A view whose checked state is held by a {@link CheckBoxCheckable}; the helper calls back
 * onSetChecked when the state changes.
 */
public interface ICheckBoxCheckable extends Checkable {

	void setOnCheckedChangeListener(OnCheckedChangeListener listener);

	void onSetChecked(boolean checked);
}
