/*
 * Process-wide map from generated string keys to bitmaps: addBitmap stores one and returns its
 * key, and removeBitmap drops and recycles it.
 */
package app.download;

import android.graphics.Bitmap;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class BitmapStore {
	private static BitmapStore instance = null;

	private final Map<String, Bitmap> bitmaps = new ConcurrentHashMap<String, Bitmap>(10);

	private final AtomicInteger keyCounter = new AtomicInteger();

	private BitmapStore() {
	}

	public static synchronized BitmapStore getInstance() {
		if (instance == null) {
			instance = new BitmapStore();
		}

		return instance;
	}

	public Bitmap getBitmap(String key) {
		return key == null ? null : this.bitmaps.get(key);
	}

	public String addBitmap(Bitmap b) {
		String key = null;
		if (b != null) {
			// A counter that rises on every add keeps keys distinct even when two adds share a
			// timestamp; a null bitmap gets a null key.
			key = TimeUtils.formatTimestamp() + "_" + this.keyCounter.incrementAndGet();
			this.bitmaps.put(key, b);
		}

		return key;
	}

	public void removeBitmap(String key) {
		if (key != null)
			BitmapUtils.recycle(this.bitmaps.remove(key));
	}
}
