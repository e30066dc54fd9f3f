package com.velvito.android.theme.activities;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

/**
 * Runs the system step a desktop app widget needs and hands the outcome to SettingActivity:
 * choose_widget_flag 1 asks the user to allow binding, 2 lets the user pick a widget (before
 * API 16), 3 opens the widget's configure activity. Nothing is handed on when the step is
 * cancelled.
 */
public class ChooseWidgetActivity extends Activity {

	private int appWidgetId;
	private boolean addNew;
	private ComponentName provider;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		int flag = intent.getIntExtra("choose_widget_flag", 0);
		appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
		addNew = intent.getBooleanExtra("key_is_add_new_widget", false);
		Intent request;
		switch (flag) {
		case 1:
			provider = intent.getParcelableExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER);
			request = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND);
			request.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, provider);
			break;
		case 2:
			request = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);
			break;
		case 3:
			provider = intent.getParcelableExtra("appWidget_provider");
			request = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
			request.setComponent((ComponentName) intent.getParcelableExtra("appWidget_configure"));
			break;
		default:
			finish();
			return;
		}
		request.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		if (savedInstanceState == null) {
			startActivityForResult(request, flag);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (data != null) {
				appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			}
			Intent result = new Intent(this, SettingActivity.class);
			result.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			switch (requestCode) {
			case 1:
				result.putExtra("velvito_guid_type", "is_from_bind_widget");
				result.putExtra("key_is_add_new_widget", addNew);
				break;
			case 2:
				result.putExtra("velvito_guid_type", "is_from_choose_widget");
				result.putExtra("key_is_add_new_widget", addNew);
				break;
			default:
				result.putExtra("velvito_guid_type", "is_from_config_widget");
				result.putExtra("appWidget_provider", provider);
				break;
			}
			startActivity(result);
		}
		finish();
	}
}
