package com.velvito.android.utils.view;

import android.view.View;

/**
 * Holds the checked state of an {@link ICheckBoxCheckable} view. A change first calls the owner's
 * onSetChecked, then the listener.
 */
public class CheckBoxCheckable {

	private final ICheckBoxCheckable owner;
	private boolean checked;
	private OnCheckedChangeListener listener;

	public CheckBoxCheckable(ICheckBoxCheckable owner, boolean checked) {
		this.owner = owner;
		this.checked = checked;
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.listener = listener;
	}

	public void setChecked(boolean checked) {
		setChecked(checked, false);
	}

	public boolean isChecked() {
		return checked;
	}

	public void toggle() {
		toggle(false);
	}

	public void toggle(boolean fromUser) {
		setChecked(!checked, fromUser);
	}

	private void setChecked(boolean checked, boolean fromUser) {
		if (this.checked != checked) {
			this.checked = checked;
			owner.onSetChecked(checked);
			if (listener != null) {
				listener.onCheckedChanged((View) owner, checked, fromUser);
			}
		}
	}
}
