/*
 * Decodes the image at a content Uri and posts it as an ImageResult with no path, or sends the
 * empty failure message when decoding returns null.
 */
package app.download;

import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;

public class UriImageLoadTask extends Task {

	private final Uri uri;
	private final MessageDispatcher handler;
	private final Application app;

	public UriImageLoadTask(Uri uri, MessageDispatcher handler,
			Application app) {
		// The task key is built from a fixed prefix plus the Uri text, so each Uri gets its own
		// key.
		super(new StringBuilder(
				"PicturePreviewPage.UriImageLoader: ").append(uri).toString());
		this.uri = uri;
		this.app = app;
		this.handler = handler;
	}

	@Override
	public void run() {
		Bitmap bitmap = BitmapUtils.decodeUri(app, uri);
		if (bitmap != null) {
			Message msg = handler.obtainMessageWhat(1879113772);
			if (msg != null) {
				msg.obj = new ImageResult(null, bitmap);
				msg.sendToTarget();
			}
		} else {
			handler.sendEmptyMessage(1879113803);
		}
	}
}
