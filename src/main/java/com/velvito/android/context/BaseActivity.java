/*
 * Activity base that holds back results and new intents until the activity is prepared, then
 * replays them in onReady. onActivityResult and onNewIntent deliver directly when isPrepared() is
 * true and otherwise store the values. onReady first calls onActivityReady, then the stored
 * intent, then the stored result. Every setContentView variant re-runs view and click injection on
 * the decor view.
 */
package com.velvito.android.context;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.velvito.android.utils.view.ViewUtils;

import app.download.IconLog;

public abstract class BaseActivity extends ConfigureActivity {
	private boolean hasPendingResult;
	private int pendingRequestCode;
	private int pendingResultCode;
	private Intent pendingData;
	private Intent pendingNewIntent;

	@Override
	protected final void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		IconLog.info("life_cycle", "Activity onActivityResult: " + this
				+ ", intent: " + data);
		if (this.isPrepared()) {
			this.onResultReceived(requestCode, resultCode, data);
		} else {
			// Only one pending result is kept; a second arriving before ready overwrites the
			// first.
			this.pendingRequestCode = requestCode;
			this.pendingResultCode = resultCode;
			this.pendingData = data;
			this.hasPendingResult = true;
		}
	}

	@Override
	public final void onReady() {
		this.onActivityReady();
		if (this.pendingNewIntent != null) {
			// Replayed through onNewIntent, so delivery passes the same isPrepared check again.
			this.onNewIntent(this.pendingNewIntent);
			this.pendingNewIntent = null;
		}
		if (this.hasPendingResult) {
			// The flag is cleared before dispatch, so the stored result is delivered at most once.
			this.hasPendingResult = false;
			this.onResultReceived(this.pendingRequestCode,
					this.pendingResultCode, this.pendingData);
			this.pendingData = null;
		}
	}

	@Override
	protected final void onNewIntent(Intent intent) {
		IconLog.info("life_cycle", "Activity onNewIntent: " + this
				+ ", intent: " + intent);
		if (this.isPrepared()) {
			this.onNewIntentReceived(intent);
		} else {
			this.pendingNewIntent = intent;
		}
	}

	protected abstract void onActivityReady();

	public final boolean startActivityForResultSafe(Intent intent,
			int requestCode) {
		try {
			this.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	public void onResultReceived(int requestCode, int resultCode, Intent data) {
	}

	protected void onNewIntentReceived(Intent intent) {

	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		this.injectViews();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		this.injectViews();
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);

		this.injectViews();
	}

	private void injectViews() {
		// Injection runs after each super.setContentView, so it sees the views just inflated or
		// added.
		final View decorView = this.getWindow().getDecorView();
		ViewUtils.initInjectedView(this, decorView);
		ViewUtils.injectOnClickEvents(this, decorView);
	}

	public final void leftTitleButtonClick(View view) {
		this.onLeftTitleButtonClicked();
	}

	public final void rightTitleButtonClick(View view) {
		this.onRightTitleButtonClicked();
	}

	/**
	 * By default the left title button closes the activity; subclasses override to change that.
	 */
	public void onLeftTitleButtonClicked() {
		this.finish();
	}

	public void onRightTitleButtonClicked() {
	}
}
