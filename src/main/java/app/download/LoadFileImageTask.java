/*
 * Decodes the image file at the path given as the task key, scaled to the target size, and posts
 * it as an ImageResult keyed by that path. If decoding returns null, the empty failure message is
 * sent instead; if no message can be obtained, nothing is sent.
 */
package app.download;

import android.graphics.Bitmap;
import android.os.Message;

import com.velvito.android.bean.Size;

import java.io.File;

public class LoadFileImageTask extends Task {
	private final MessageDispatcher handler;
	private final Size size;

	public LoadFileImageTask(String path, MessageDispatcher handler,
			Size desSize) {
		super(path, false);
		this.handler = handler;
		this.size = desSize;
	}

	@Override
	public void run() {
		Bitmap bitmap = BitmapUtils.decodeScaled(new File(key), size);
		if (bitmap != null) {
			Message msg = handler.obtainMessageWhat(1879113772);
			if (msg != null) {
				msg.obj = new ImageResult(key, bitmap);
				msg.sendToTarget();
			}
		} else {
			handler.sendEmptyMessage(1879113803);
		}
	}
}
