package app.download;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.velvito.android.bean.Size;
import com.velvito.android.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap decoding, saving and recycling. Decoders give null when the image can't be read or
 * there is no memory for it.
 */
public final class BitmapUtils {

	private BitmapUtils() {
	}

	public static boolean isValid(Bitmap bitmap) {
		return bitmap != null && !bitmap.isRecycled();
	}

	public static void recycle(Bitmap bitmap) {
		if (isValid(bitmap)) {
			bitmap.recycle();
		}
	}

	public static void recycle(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			recycle(((BitmapDrawable) drawable).getBitmap());
		} else if (drawable instanceof com.velvito.android.graphics.drawable.FastBitmapDrawable) {
			((com.velvito.android.graphics.drawable.FastBitmapDrawable) drawable).recycle();
		}
	}

	public static void recycleDrawable(Drawable drawable) {
		recycle(drawable);
	}

	/**
	 * The drawable's own bitmap, or, for any other drawable (from Android 8 an app icon may be an
	 * AdaptiveIconDrawable), a new bitmap of its intrinsic size with the drawable drawn into it.
	 */
	public static Bitmap toBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		drawable.draw(new Canvas(bitmap));
		return bitmap;
	}

	public static Bitmap decodeStream(InputStream in) {
		try {
			return BitmapFactory.decodeStream(in);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	public static Bitmap decodeFile(File file) {
		return file != null ? decodeFile(file.getAbsolutePath()) : null;
	}

	public static Bitmap decodeFile(String path) {
		try {
			return BitmapFactory.decodeFile(path);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	public static Bitmap decodeSampled(InputStream in, int sampleSize) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = Math.max(1, sampleSize);
		try {
			return BitmapFactory.decodeStream(in, null, opts);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	public static Bitmap decodeSampled(File file, int sampleSize) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = Math.max(1, sampleSize);
		try {
			return BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	/**
	 * Decodes the file no smaller than needed to cover dst, then scales it down to cover dst
	 * keeping its aspect ratio.
	 */
	public static Bitmap decodeScaled(File file, Size dst) {
		BitmapFactory.Options opts = readBounds(file);
		if (opts.outWidth <= 0 || opts.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		while ((dst.width > 0 || dst.height > 0)
				&& opts.outWidth / (sample * 2) >= dst.width && opts.outHeight / (sample * 2) >= dst.height) {
			sample *= 2;
		}
		Bitmap bitmap = decodeSampled(file, sample);
		if (!isValid(bitmap) || dst.width <= 0 || dst.height <= 0) {
			return bitmap;
		}
		float scale = Math.max(dst.width / bitmap.getWidth(), dst.height / bitmap.getHeight());
		if (scale >= 1f) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		Bitmap scaled = createBitmapSafely(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		if (scaled == null) {
			return bitmap;
		}
		if (scaled != bitmap) {
			bitmap.recycle();
		}
		return scaled;
	}

	public static Bitmap decodeUri(Context context, Uri uri) {
		InputStream in = null;
		try {
			in = FileUtils.openStream(context, uri);
			return decodeStream(in);
		} catch (IOException e) {
			return null;
		} finally {
			FileUtils.closeQuietly(in);
		}
	}

	/**
	 * The largest power-of-two sample that keeps both sides of the image at least targetSize.
	 */
	public static int getSampleSize(File file, int targetSize) {
		BitmapFactory.Options opts = readBounds(file);
		int sample = 1;
		if (targetSize > 0) {
			while (opts.outWidth / (sample * 2) >= targetSize && opts.outHeight / (sample * 2) >= targetSize) {
				sample *= 2;
			}
		}
		return sample;
	}

	/**
	 * The smallest power-of-two sample that brings the longer side of the image down to maxSize.
	 */
	public static int computeSampleSize(InputStream in, int maxSize) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(in, null, opts);
		int longer = Math.max(opts.outWidth, opts.outHeight);
		int sample = 1;
		if (maxSize > 0) {
			while (longer / sample > maxSize) {
				sample *= 2;
			}
		}
		return sample;
	}

	private static BitmapFactory.Options readBounds(File file) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
		return opts;
	}

	public static Bitmap createBitmapSafely(Bitmap source, int x, int y, int width, int height,
			Matrix matrix, boolean filter) {
		try {
			return Bitmap.createBitmap(source, x, y, width, height, matrix, filter);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	public static Drawable loadDrawable(Resources res, String path) {
		Bitmap bitmap = decodeFile(path);
		return bitmap != null ? new BitmapDrawable(res, bitmap) : null;
	}

	public static boolean saveToFile(Bitmap bitmap, File file) {
		return saveToFile(bitmap, file, Bitmap.CompressFormat.PNG, 100);
	}

	public static boolean saveToFile(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality) {
		if (!isValid(bitmap)) {
			return false;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			boolean ok = bitmap.compress(format, quality, out);
			FileUtils.sync(out);
			return ok;
		} catch (IOException e) {
			return false;
		} finally {
			FileUtils.closeQuietly(out);
		}
	}
}
