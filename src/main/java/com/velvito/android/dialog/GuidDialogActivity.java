/*
 * Shows a guide dialog as a faded-in activity whose text is picked by the int extra "mode". The
 * mode is stored in a static field shared by every instance. A tap on the guide button always
 * closes it, while back and taps elsewhere close it only when cancelable is set, and the home key
 * is consumed. A dispatcher built for this activity routes one message code to
 * ClearDefaultLauncherGuideActivity and ignores the others.
 */
package com.velvito.android.dialog;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.velvito.android.context.BaseActivity;
import com.velvito.android.theme.activities.ClearDefaultLauncherGuideActivity;

import app.download.HandlerFactory;
import app.download.MessageCallback;
import app.download.MessageDispatcher;

public class GuidDialogActivity extends BaseActivity implements
		View.OnClickListener, MessageCallback {

	public static int mode = 0;

	private View guideView;

	private boolean cancelable = true;

	private MessageDispatcher helper = HandlerFactory.create(this);

	@Override
	protected void onActivityReady() {
	}

	@Override
	protected void onInit(Bundle savedInstanceState) {
		overridePendingTransition(R.anim.activity_fade_in,
				R.anim.activity_fade_out);
		guideView = View.inflate(this, R.layout.guide_dialog_import_theme,
				null);
		guideView.setOnClickListener(this);
		this.setContentView(guideView);
		TextView contentText = (TextView) findViewById(R.id.guide_content);
		// A missing extra yields -1, which, like 1 or any other unlisted value, reaches the
		// default branch and throws.
		GuidDialogActivity.mode = getIntent()
				.getIntExtra("mode", -1);
		switch (mode) {
		case 0:
			contentText.setText(R.string.set_default_launcher);
			break;
		case 2:
			contentText.setText(R.string.clear_default_launcher_tips_14);
			break;
		case 3:
			contentText.setText(R.string.use_recommended_launcher_sure);
			break;
		default:
			throw new IllegalArgumentException(
					"have you put any int extra ??");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (cancelable) {
				finish();
			}
			// Back is reported as handled even when the activity doesn't finish, so the default
			// back behavior never runs.
			return true;
		case KeyEvent.KEYCODE_HOME:
			// the home key is consumed here
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected boolean needsConfigure() {
		return false;
	}

	@Override
	public void onClick(View view) {
		// The listener is set on the inflated root, so taps on it arrive through the default
		// branch.
		switch (view.getId()) {
		case R.id.guide_button:
			finish();
			break;
		default:
			if (cancelable) {
				finish();
			}
			break;
		}
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1879113813:
			ClearDefaultLauncherGuideActivity.start(getContext());
			break;
		default:

			break;
		}
	}
}
