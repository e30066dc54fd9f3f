/*
 * Stores the lock screen wallpaper as "<wallpaperId>.jpg" under the app's files/wallpaper
 * directory and reports success or failure through a copy of the given dispatcher. A small source
 * file is copied byte for byte; otherwise the given bitmap is compressed to JPEG at quality 80.
 */
package app.download;

import android.app.Application;
import android.graphics.Bitmap;

import com.velvito.android.utils.FileUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SetLockScreenBackgroundTask extends Task {

	private final Application app;
	private final String sourcePath;
	private final long wallpaperId;
	private final Bitmap bitmap;
	private final MessageDispatcher handler;

	public SetLockScreenBackgroundTask(Bitmap bitmap, String picPath,
			MessageDispatcher handler, Application app, long wallpaperId) {
		super("com.velvito.android.theme.PicturePreviewPage.SetLockScreenBackgroundTask",
				false);
		this.bitmap = bitmap;
		this.sourcePath = picPath;
		this.handler = handler.copy();
		this.app = app;
		this.wallpaperId = wallpaperId;
	}

	@Override
	public void run() {
		boolean suc = true;
		File baseDir = new File(app.getFilesDir(), "wallpaper");
		if (FileUtils.ensureDir(baseDir)) {
			// Example: wallpaperId 42 writes to files/wallpaper/42.jpg, so a later call with the
			// same id replaces the earlier image.
			File output = new File(baseDir, wallpaperId + ".jpg");
			File source;
			if (sourcePath != null)
				source = new File(sourcePath);
			else
				source = null;
			// The threshold is 100 * 1024 = 102400 bytes. A missing source reports length 0 and so
			// takes the copy branch. When the source is the output file itself, the copy counts as
			// success.
			if (source != null && source.length() < 100 * 1024) {
				suc = FileUtils.copy(source, output) || source.equals(output);
			} else {
				try {
					BufferedOutputStream bos = new BufferedOutputStream(
							new FileOutputStream(output));
					try {
						// Without a bitmap nothing is compressed, which leaves an empty output
						// file and a failure result.
						if (bitmap != null)
							bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
						else
							suc = false;
					} finally {
						// A failure while closing, which also flushes the buffer, marks the save
						// as failed.
						try {
							bos.close();
						} catch (IOException closeError) {
							suc = false;
						}
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					suc = false;
				}
			}
		} else {
			suc = false;
		}
		if (suc) {
			handler.sendEmptyMessage(1879113899);
		} else {
			handler.sendEmptyMessage(1879113900);
		}
	}
}
