/*
 * Loads a picture whose task key is its URL, caches the download on disk and posts a scaled
 * bitmap. With external storage it uses a per-URL file in the named cache directory; without it,
 * it uses one temporary file under the app cache dir. On success it sends an ImageResult with the
 * file path and a temp-cache flag; every failure path sends the empty failure message.
 */
package app.download;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Message;

import com.velvito.android.bean.Size;
import com.velvito.android.utils.FileUtils;

import java.io.File;

public class OnlinePictureLoadTask extends Task {

	private final MessageDispatcher handler;
	private final Size size;
	private final Application app;

	public OnlinePictureLoadTask(String picName, MessageDispatcher handler,
			Size size, Application app) {
		super(picName, false);
		this.handler = handler;
		this.size = size;
		this.app = app;
	}

	@Override
	public void run() {
		String pictureUrl = key;
		File picCacheDir;
		boolean mfsSupported = false;
		boolean tempCache;
		// A plain file that sits where the cache directory should be is deleted and replaced by a
		// directory; if that fails, caching is off and the task reports failure.
		if (FileUtils.isExternalStorageAvailable()) {
			picCacheDir = CacheDirs.getNamedCacheDir(app);
			if (picCacheDir.exists()) {
				if (picCacheDir.isDirectory()) {
					mfsSupported = true;
				} else if (FileUtils.delete(picCacheDir)) {
					mfsSupported = picCacheDir.mkdirs();
				}
			} else {
				mfsSupported = picCacheDir.mkdirs();
			}
			if (mfsSupported) {
				// The file name comes from Base64Utils.legacyDecodeUrlSafe applied to the URL,
				// plus ".jpg".
				picCacheDir = new File(picCacheDir, Base64Utils.legacyDecodeUrlSafe(pictureUrl) + ".jpg");
			} else {
				picCacheDir = null;
			}
			tempCache = false;
		} else {
			// All URLs share this one file, so an existing copy is deleted first and the picture
			// is always downloaded again; tempCache marks the path as temporary for the receiver.
			picCacheDir = new File(app.getCacheDir(), "online_picture_cache.jpg");
			if (picCacheDir.exists()) {
				mfsSupported = FileUtils.delete(picCacheDir);
			} else {
				mfsSupported = true;
			}
			tempCache = true;
		}
		
		if (mfsSupported) {
			String des = picCacheDir.getAbsolutePath();
			Size dst = size;
			Bitmap result = null;
			// A cached file is reused when it decodes; a file that does not decode is deleted and
			// downloaded again.
			if (picCacheDir.exists()) {
				result = BitmapUtils.decodeScaled(picCacheDir, dst);
				if (result == null) {
					picCacheDir.delete();
				}
			}
			if (result == null) {
				// The result of saveTo is not read; decoding the file afterwards decides between
				// success and failure.
				HttpUtils2.saveTo(pictureUrl, picCacheDir.getAbsolutePath());
				result = BitmapUtils.decodeScaled(picCacheDir, dst);
			}
			if (result != null) {
				Message msg = handler.obtainMessageWhat(1879113772);
				if (msg != null) {
					msg.obj = new ImageResult(des, result, tempCache);
					msg.sendToTarget();
				}
			} else {
				handler.sendEmptyMessage(1879113803);
			}
		} else {
			handler.sendEmptyMessage(1879113803);
		}
		
	}
}
