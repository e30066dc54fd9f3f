/*
 * Runs the share service's steps on the service looper, with five message codes dispatched to
 * static helpers on ShareService. They start preparation, show or hide the data helper, request a
 * screen capture, and handle the captured bitmap. The bitmap case saves the image and reports the
 * result through ShareService.sendResult.
 */
package app.download;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velvito.android.lockscreen.share.ShareService;

import java.io.File;

public class ShareServiceHandler extends Handler {

	final ShareService service;

	public ShareServiceHandler(ShareService serviceContext, Looper serviceLooper) {
		super(serviceLooper);
		service = serviceContext;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1879113845:
			ShareService.startPreparing(service);
			break;
		case 1879113846:
			ShareService.getDataHelper(service).onShow();
			break;
		case 1879113847:
			ShareService.getDataHelper(service).onHide();
			break;
		// A null bitmap reports "service error"; otherwise the image is saved in the share dir
		// under a timestamp label, as PNG at quality 100 in the alternate format and as JPEG at
		// quality 50 otherwise. In both cases the data helper is then paused and destroyed.
		case 1879113848: {
			Bitmap bitmap = (Bitmap) msg.obj;
			if (bitmap == null) {
				ShareService.sendResult(service, false, "service error", null);
			} else {
				File file = new File(ShareService.getShareDir(service),
						ShareService.getTimestampLabel(service));
				if (ShareService.isAltFormat(service)) {
					BitmapUtils.saveToFile(bitmap, file,
							Bitmap.CompressFormat.PNG, 100);
				} else {
					BitmapUtils.saveToFile(bitmap, file,
							Bitmap.CompressFormat.JPEG, 50);
				}
				ShareService.sendResult(service, true, "success",
						file.getAbsolutePath());
			}
			ShareService.getDataHelper(service).onPause();
			ShareService.getDataHelper(service).onDestroy();
			break;
		}
		case 1879113850:
			ShareService.getDataHelper(service).captureScreen();
			break;
		}
	}

}
