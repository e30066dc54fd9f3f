/*
 * Read task that yields a BitmapDrawable for a key that also serves as the download URL. load uses
 * the key's file in the cache directory when it exists; otherwise it downloads the bitmap, wraps
 * it with the application's resources and saves it as PNG under the key's file for later reads.
 */
package app.download;

import android.app.Application;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.velvito.android.utils.FileUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

class FileBitmapCache extends FileReadTask {
	private Application application;

	public FileBitmapCache(Application application, File cacheDir, MessageDispatcher dispatcher, String key) {
		super(cacheDir, dispatcher, key, key, true);

		this.application = application;
	}

	protected BitmapDrawable getBitmap(String key) {
		// super.load is named explicitly because load is overridden to call this method, so an
		// unqualified call would recurse.
		return FileUtils.exists(this.fileFor(key)) ?
				(BitmapDrawable) super.load(key) : decodeAndStore(key);
	}

	private BitmapDrawable decodeAndStore(String url) {
		// A download that fails the validity check yields null and nothing is written to disk.
		Bitmap bitmap = HttpUtils2.getBitmap(url);
		BitmapDrawable b = null;

		if (BitmapUtils.isValid(bitmap)) {
			Resources res = application.getResources();
			b = new BitmapDrawable(res, bitmap);
			// The drawable is built before saving, so a failed write still returns the bitmap.
			saveBitmap(url, bitmap);
		}

		return b;
	}

	@Override
	protected Object load(String key) {
		return getBitmap(key);
	}

	@Override
	protected Object decode(InputStream in) {
		return decodeStream(in);
	}

	public void saveBitmap(String path, Bitmap b) {
		File f = this.fileFor(path);
		FileOutputStream fos = null;

		// Exceptions from opening or writing are swallowed; the finally block flushes and closes
		// in every case.
		try {
			fos = new FileOutputStream(f);
			writeBitmap(fos, b);
		} catch (Exception e) {
		} finally {
			FileUtils.flush(fos);
			FileUtils.closeQuietly((Closeable) fos);
		}
	}

	protected void writeBitmap(OutputStream out, Bitmap b) {
		if (!BitmapUtils.isValid(b))
			return;

		b.compress(Bitmap.CompressFormat.PNG, 100, out);
	}

	protected BitmapDrawable decodeStream(InputStream in) {
		BitmapDrawable b = null;
		// A stream that does not decode gives null rather than an empty drawable.
		Bitmap bm = BitmapUtils.decodeStream(in);
		if (bm != null) {
			Resources res = application.getResources();
			b = new BitmapDrawable(res, bm);
		}

		return b;
	}
}
