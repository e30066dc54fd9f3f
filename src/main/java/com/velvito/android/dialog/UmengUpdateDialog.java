/*
 * Update prompt dialog. start puts an UpdateResponse into the intent and launches this activity,
 * and handleIntent reads it back to show the version, a size and the update log, then labels the
 * left and right buttons. The left button dismisses the dialog, first marking the update as
 * ignored if the checkbox is ticked. The right button starts the download through UmengUpdateAgent
 * and then dismisses.
 */
package com.velvito.android.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velvito.android.view.CheckBox;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import app.download.IntentUtils;

public class UmengUpdateDialog extends DialogActivity {

	private CheckBox ignoreCheckBox;
	private UpdateResponse updateResponse;

	@Override
	protected void handleIntent(Intent intent) {
		super.handleIntent(intent);
		setTitle(R.string.umeng_dialog_title);
		// The message is looked up in the inflated view: the dialog frame around it also has the id
		// content.
		View contentView = View.inflate(this, R.layout.plugin_upadte_view, null);
		setContentView(contentView);
		updateResponse = (UpdateResponse) intent.getSerializableExtra("update_response");
		// Without a response the inflated layout stays empty: the text, the button labels and
		// ignoreCheckBox are left unset, and the left-button branch checks ignoreCheckBox for
		// null.
		if (updateResponse == null) {
			return;
		}
		TextView upadte_message = (TextView) contentView.findViewById(R.id.content);
		ignoreCheckBox = (CheckBox) contentView.findViewById(R.id.ignore);
		StringBuilder content = new StringBuilder();
		content.append(getString(R.string.umeng_update_id) + updateResponse.version);

		// Delta updates show size, and full ones show target_size.
		if (updateResponse.delta) {
			content.append("(" + formatSize(updateResponse.size) + ")");
		} else {
			content.append("(" + formatSize(updateResponse.target_size) + ")");
		}
		
		content.append('\n').append(getString(R.string.umeng_update_content)).append("\n    ").append(updateResponse.updateLog);
		upadte_message.setText(content.toString());

		setTitle(R.string.umeng_dialog_title);
		setButtonText(IDialog.Which.LEFT_BUTTON, R.string.umeng_no);
		setButtonText(IDialog.Which.RIGHT_BUTTON, R.string.umeng_yes);
	}

	private String formatSize(String sizestr) {
		try {
			// For "2097152": 2097152 / 1024 / 1024 = 2.0, giving "2.0M". Text that isn't an int,
			// including null, falls into the catch and is returned unchanged.
			float size = Integer.parseInt(sizestr) / 1024f / 1024;
			String sizeText = String.format("%.1f", size);
			sizeText += "M";
			return sizeText;
		} catch (Exception e) {
		}
		return sizestr;
	}

	@Override
	public void onClick(IDialog dialog, IDialog.Which w) {
		super.onClick(dialog, w);
		switch (w) {
		case LEFT_BUTTON:
			if (ignoreCheckBox != null && ignoreCheckBox.isChecked()) {
				UmengUpdateAgent.ignoreUpdate(getContext(), updateResponse);
			}
			dismiss();
			break;
		case RIGHT_BUTTON:
			UmengUpdateAgent.startDownload(getContext(), updateResponse);
			dismiss();
			break;
		default:
			break;
		}
	}

	public static void start(Context context, UpdateResponse response) {
		Intent intent = new Intent(context, UmengUpdateDialog.class);
		// NEW_TASK lets a context that isn't an activity start this dialog.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		intent.putExtra("update_response", response);
		IntentUtils.startActivitySafely(context, intent);
	}
}
