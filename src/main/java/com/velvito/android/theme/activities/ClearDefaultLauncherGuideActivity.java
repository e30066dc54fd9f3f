package com.velvito.android.theme.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Guide shown over the system app settings of the current home app: it tells the user to clear
 * its defaults. A tap anywhere closes it.
 */
public class ClearDefaultLauncherGuideActivity extends Activity implements View.OnClickListener {

	public static void start(Context context) {
		Intent intent = new Intent(context, ClearDefaultLauncherGuideActivity.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (Exception e) {
		}
	}

	public static void a(Activity activity) {
		start(activity);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_dialog_import_theme);
		setTitle(R.string.clear_default_home_setting);
		((TextView) findViewById(R.id.guide_content)).setText(R.string.clear_default_launcher_tips_14);
		findViewById(R.id.guide_button).setOnClickListener(this);
		getWindow().getDecorView().setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		finish();
	}
}
