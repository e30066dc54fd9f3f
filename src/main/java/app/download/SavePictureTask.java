/*
 * Saves a bitmap as a JPEG in the named cache directory, under a name derived from the task key,
 * and posts the file's absolute path. A plain file where the directory belongs is deleted and the
 * directory is recreated. Any failure along the way sends the empty failure message instead.
 */
package app.download;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Message;

import com.velvito.android.utils.FileUtils;

import java.io.File;

public class SavePictureTask extends Task {

	private final MessageDispatcher handler;
	private final Bitmap bitmap;
	private final Application app;

	public SavePictureTask(String key, Bitmap bitmap,
			MessageDispatcher handler, Application app) {
		super(key, false);
		this.handler = handler;
		this.app = app;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		File picCacheDir = CacheDirs.getNamedCacheDir(app);
		boolean valid = true;
		if (picCacheDir.exists()) {
			if (!picCacheDir.isDirectory()) {
				if (FileUtils.delete(picCacheDir)) {
					if (!picCacheDir.mkdirs()) {
						valid = false;
					}
				} else {
					valid = false;
				}
			}
		} else if (!picCacheDir.mkdirs()) {
			valid = false;
		}
		String fileName;
		// The name is the key passed through Base64Utils.legacyDecodeUrlSafe, so equal keys map to
		// the same file.
		fileName = Base64Utils.legacyDecodeUrlSafe(key);
		
		File screenshotFile = new File(picCacheDir, fileName + ".jpg");
		if (valid) {
			// An existing file counts as already saved and is not overwritten.
			if (screenshotFile.exists()
					|| BitmapUtils.saveToFile(bitmap, screenshotFile)) {
				Message msg = handler
						.obtainMessageWhat(1879113955);
				if (msg != null) {
					msg.obj = screenshotFile.getAbsolutePath();
					msg.sendToTarget();
				} else {
					// If no message can be obtained, the empty failure message is sent even though
					// the file was saved.
					handler.sendEmptyMessage(1879113956);
				}
			} else {
				handler.sendEmptyMessage(1879113956);
			}
		} else {
			handler.sendEmptyMessage(1879113956);
		}
	}
}
