package com.velvito.android.dialog;

/**
 * Dialog parts a click can come from.
 */
public enum IDialog$Which {
	LEFT_BUTTON("left-button"), CENTER_BUTTON("center-button"), RIGHT_BUTTON("right-button"), EMPTY(
			"empty"), TITLE("title"), BACK("back");
	private String label = null;

	private IDialog$Which(String label) {
		this.label = label;
	}

	/**
	 * Returns the label, e.g. "left-button".
	 */
	@Override
	public String toString() {
		return label;
	}
}
