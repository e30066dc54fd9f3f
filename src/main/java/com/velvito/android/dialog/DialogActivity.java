/*
 * Hosts a dialog as a full activity. onInit builds a DialogView, makes this activity its click
 * listener and its real content, then hands the launching intent to handleIntent so subclasses can
 * fill it in. The content and title setters are overridden to forward into the DialogView, which
 * is shown on the first resume. dismiss runs the injectViews hook and then finishes the activity.
 */
package com.velvito.android.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velvito.android.context.BaseActivity;
import com.velvito.android.view.DialogView;

import app.download.DialogClickListener;

public class DialogActivity extends BaseActivity implements IDialog,
		DialogClickListener {

	private DialogView dialogView;

	/**
	 * Guards onResume so the dialog's show call runs only on this instance's first resume, not
	 * each time it returns from the background.
	 */
	private boolean shown = false;

	@Override
	protected void onActivityReady() {

	}

	@Override
	protected final void onInit(Bundle savedInstanceState) {
		dialogView = new DialogView(this);
		dialogView.setOnDialogClickListener(this);
		// This call must go through super, because the overridden setContentView would place the
		// DialogView inside itself.
		super.setContentView(dialogView);

		// handleIntent runs after the view exists, so the title, content and button setters called
		// from it take effect.
		handleIntent(getIntent());
	}

	protected void handleIntent(Intent intent) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!shown) {
			shown = true;
			dialogView.show();
		}
	}

	@Override
	protected boolean needsConfigure() {
		return false;
	}

	@Override
	public void dismiss() {
		injectViews();
		finish();
	}

	// Hook run right before the activity finishes on dismiss.
	public void injectViews() {
	};

	@Override
	public void setContentView(View contentView) {
		// Calls made before onInit are ignored.
		if (dialogView != null) {
			dialogView.setContentView(contentView);
		}
	}

	@Override
	public void setContentView(int layoutId) {
		if (dialogView != null) {
			dialogView.setContentView(layoutId);
		}
	}

	@Override
	public void onClick(IDialog dialog, IDialog.Which w) {
	}

	@Override
	public void setTitle(CharSequence title) {
		if (dialogView != null) {
			dialogView.setTitle(title);
		}
	}

	@Override
	public void setTitle(int resId) {
		if (dialogView != null) {
			dialogView.setTitle(resId);
		}
	}

	public void setTitleView(View titleView) {
		if (dialogView != null) {
			dialogView.setTitleView(titleView);
		}
	}
	
	@Override
	public void setTitleColor(int color) {
		if (dialogView != null) {
			dialogView.setTitleColor(color);
		}
	}

	public void setButtonText(IDialog.Which buttonId, int resStringId) {
		if (dialogView != null) {
			dialogView.setButtonText(buttonId, resStringId);
		}
	}
}
