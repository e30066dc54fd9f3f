/*
 * Keeps icon drawables in a 50-entry memory cache in front of a disk cache, and loads missing
 * entries away from the caller. A lookup that misses, or finds a bitmap BitmapUtils rejects,
 * queues a FileBitmapCache read task on the shared TaskExecutor and returns null at once.
 * putBitmap and store fill the memory cache and notify each live registered CacheListener.
 */
package app.download;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.List;

public class BitmapCache extends FileCache implements ListenerRegistry<CacheListener<String, BitmapDrawable>> {
	private static BitmapCache instance = null;
	private Application application;

	/**
	 * Listeners are held weakly, so a listener nothing else references drops out without a call to
	 * removeListener.
	 */
	private WeakListeners<CacheListener<String, BitmapDrawable>> listeners = new WeakListeners<CacheListener<String, BitmapDrawable>>();

	private final Cache<String, BitmapDrawable> memoryCache = new ReferenceCache<String, BitmapDrawable>(50);

	private TaskExecutor requestQueue = TaskExecutor.getInstance();

	private BitmapCache(Application application) {
		this.application = application;
	}

	/**
	 * Lazily creates the single instance; the Application passed on the first call is kept and
	 * later arguments are ignored.
	 */
	public static synchronized BitmapCache getInstance(Application application) {
		if (instance == null) {
			instance = new BitmapCache(application);
		}

		return instance;
	}

	public BitmapDrawable getBitmap(String key) {
		BitmapDrawable value = memoryCache.get(key);
		if (value != null) {
			// A cached entry whose bitmap fails the validity check is evicted and falls through to
			// a reload instead of being returned.
			if (BitmapUtils.isValid(value.getBitmap()))
				return value;

			memoryCache.remove(key);
		}

		// The read task is only queued, not awaited, so every miss returns null.
		requestQueue.execute(createReadTask(key, null));
		return null;
	}

	public void addListener(CacheListener<String, BitmapDrawable> listener) {
		listeners.addListener(listener);
	}

	public void removeListener(CacheListener<String, BitmapDrawable> listener) {
		listeners.removeListener(listener);
	}

	@Override
	public void clear() {
		memoryCache.clear();
	}

	/**
	 * A null drawable is not cached, but listeners are still called with it for the key.
	 */
	public void putBitmap(String key, BitmapDrawable b) {
		if (b != null) {
			memoryCache.put(key, b);
		}

		// The list is a purged copy, yet a referent can still be collected afterwards, hence the
		// null check per entry.
		List<WeakReference<CacheListener<String, BitmapDrawable>>> list = listeners.getListeners();
		if (list == null)
			return;

		for (WeakReference<CacheListener<String, BitmapDrawable>> ref : list) {
			CacheListener<String, BitmapDrawable> listener = ref.get();
			if (listener != null) {
				listener.onEntryLoaded(key, b);
			}
		}
	}

	@Override
	protected FileReadTask<BitmapDrawable> createReadTask(String key, String arg) {
		return new FileBitmapCache(this.application, getCacheDir(), this.handler,
				key);
	}

	@Override
	protected void writeTo(OutputStream out, Object value) {
		writeBitmap(out, (BitmapDrawable) value);
	}

	protected void writeBitmap(OutputStream out, BitmapDrawable b) {
		// Null or invalid drawables write nothing; valid ones are encoded as PNG.
		if (b == null || !BitmapUtils.isValid(b.getBitmap()))
			return;

		b.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
	}

	@Override
	protected File createCacheDir() {
		return new File(IconRepository.getInstance(application).getCacheDir());
	}

	@Override
	public void store(Object key, Object value) {
		putBitmap((String)key, (BitmapDrawable)value);
	}


	@Override
	public Object get(Object key) {
		return getBitmap((String)key);
	}
}
