package com.velvito.android.dialog;

/**
 * Callback contract between a dialog and its click handler.
 */
public interface IDialog {
	void dismiss();
	void onClick(IDialog dialog, IDialog$Which w);
}
