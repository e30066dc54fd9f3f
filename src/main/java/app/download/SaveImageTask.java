/*
 * Background task that reads the chosen image path from the intent extras, stores it in
 * SettingActivity.pendingImagePath and then posts a message with a fixed code through the
 * dispatcher.
 */
package app.download;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.velvito.android.theme.activities.SettingActivity;

import java.io.File;

public class SaveImageTask extends Task {
	private Context context;
	private Intent intent;
	private final MessageDispatcher messenger;

	public SaveImageTask(MessageDispatcher messenger, Context context, Intent intent) {
		super("com.velvito.android.theme.ChooseActivity.saveImgTask");
		this.context = context;
		this.messenger = messenger;
		this.intent = intent;
	}

	@Override
	public void run() {
		try {
			// Missing extras make getExtras() return null and a missing key makes new File(null)
			// throw; either NullPointerException is caught below, so nothing is stored or sent.
			String srcPath = intent.getExtras().getString("choose_img_path");
			File dstFile = new File(context.getFilesDir() + "/a.jpg");
			File srcFile = new File(srcPath);
			SettingActivity.pendingImagePath  = srcPath;
			Message msg = this.messenger.obtainMessageWhat(1879113953);
			// The dispatcher may give back no message, and the send is then skipped.
			if (msg != null) {
				msg.sendToTarget();
			}
		} catch (NullPointerException e) {
			// ignore
		}
	}

}
