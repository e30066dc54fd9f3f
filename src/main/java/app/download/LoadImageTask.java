/*
 * Decodes the chosen picture off the main thread, sampled down toward the width from
 * IconRepository.iconSize, and posts the bitmap under the message code
 * IconImageEditPage.handleMessage expects. A null path or any exception during decoding sends null
 * instead.
 */
package app.download;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Message;

import java.io.File;

class LoadImageTask extends Task {

	private final MessageDispatcher messageSender;
	private final Application application;
	private final String imagePath;

	public LoadImageTask(Application application, MessageDispatcher messageSender, String imagePath) {
		super("IconImageEditPage://" + imagePath);
		this.imagePath = imagePath;
		this.application = application;
		this.messageSender = messageSender.copy();
	}

	@Override
	public void run() {
		Bitmap bitmap = null;
		if (imagePath != null) {
			try {
				final File file = new File(imagePath);
				final int sample = BitmapUtils.getSampleSize(file, (int) IconRepository.iconSize(application).width);
				bitmap = BitmapUtils.decodeSampled(file, sample);
			} catch (Exception e) {
			}
		}

		final Message msg = messageSender.obtainMessageObj(1886388237, bitmap);
		if (msg != null) {
			msg.sendToTarget();
		}
	}
}
