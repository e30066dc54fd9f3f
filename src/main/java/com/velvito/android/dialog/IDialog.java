/*
 * Defines the dismiss and click callbacks shared by dialogs, with Which naming what was clicked;
 * each constant's toString returns its hyphenated label, not its name.
 */
package com.velvito.android.dialog;

public interface IDialog {
	void dismiss();
	void onClick(IDialog dialog, Which w);

	public enum Which {
		LEFT_BUTTON("left-button"), CENTER_BUTTON("center-button"), RIGHT_BUTTON("right-button"), EMPTY(
				"empty"), TITLE("title"), BACK("back");
		private String label = null;

		private Which(String label) {
			this.label = label;
		}

		@Override
		public String toString() {
			return label;
		}
	}
}
