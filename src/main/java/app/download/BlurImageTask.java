/*
 * Blurs one bitmap into another with the given filter and radius, then reports back through a copy
 * of the given dispatcher. Both bitmaps are held only weakly. If either one is gone or fails
 * BitmapUtils.isValid, the blur is skipped, but a result message carrying the target (which may
 * then be null) is still sent whenever a message can be obtained.
 */
package app.download;

import android.graphics.Bitmap;
import android.os.Message;

import java.lang.ref.WeakReference;

public class BlurImageTask extends Task {
	private final MessageDispatcher messenger;
	private final WeakReference<Bitmap> sourceRef;
	private final WeakReference<Bitmap> targetRef;
	private final BlurFilter blurer;
	private final float radius;

	public BlurImageTask(MessageDispatcher handler, Bitmap source,
			Bitmap target, float radius, BlurFilter filter) {
		super("com.velvito.android.lockscreen.PicturePreviewPage.BlurImageTask");
		messenger = handler.copy();
		sourceRef = new WeakReference<Bitmap>(source);
		targetRef = new WeakReference<Bitmap>(target);
		blurer = filter;
		this.radius = radius;
	}

	@Override
	public void run() {
		Bitmap src = sourceRef.get();
		Bitmap des = targetRef.get();
		if(BitmapUtils.isValid(src) && BitmapUtils.isValid(des)) {
			blurer.blur(src, des, radius);
		}
		ImageResult result = new ImageResult(null, des, false);
		Message msg = messenger.obtainMessageObj(1879113852, result);
		if (msg != null) {
			msg.sendToTarget();
		}
	}
}
