/*
 * Two-level cache on top of MemoryCache. On a memory miss, createValue reads a DiskLruCache entry;
 * if none exists, it downloads through openStream, writes the data to disk and decodes the disk
 * copy. Subclasses supply the source stream, the key text, the decoder and the directory path,
 * which comes from drainPhantomQueue. diskLock serializes disk reads, reopening, and each write
 * together with its read-back, and getDiskCache reopens the cache whenever it was closed or its
 * directory disappeared.
 */
package app.download;

import android.app.Application;
import android.os.Environment;

import com.velvito.android.utils.FileUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import com.jakewharton.disklrucache.DiskLruCache;

/**
 * 二级缓存
 */
public abstract class DiskBackedCache<K, V> extends MemoryCache<K, V> {

    private Application application;
    private DiskLruCache diskCache;
    private final long maxSize;

    public DiskBackedCache(int softLimitSize, long maxSize, Application application) {
        this(true, softLimitSize, maxSize, application);
    }

    /**
     * The application is assigned before openDiskCache runs, because that calls the subclass's
     * drainPhantomQueue, which may rely on getApplication.
     */
    public DiskBackedCache(boolean useWeak, int softLimitSize, long maxSize, Application application) {
        super(useWeak, softLimitSize);
        this.application = application;
        this.maxSize = maxSize;
        this.diskCache = openDiskCache();
    }

    public Application getApplication() {
        return application;
    }

    @Override
    protected final V createValue(K key) {
        final DiskLruCache diskCache = getDiskCache();
        // 读缓存
        V value = getFromDisk(diskCache, key);
        if (value == null) {
            // 加载并缓存
            value = loadAndCache(key);
        }
        return value;
    }

    /**
     * Example: key text abc_1 is used as is, while Icon.png, with an uppercase letter and a dot,
     * becomes its MD5 hex. Null key text throws NullPointerException.
     */
    private String buildDiskKey(K key) {
        String stringKey = toKeyString(key);
        IconLog.info("test_local_cache", "stringKey: ", stringKey);
        if (stringKey == null) {
            throw new NullPointerException("keyToString must return a not null value");
        }
        // DiskLruCache takes only keys matching [a-z0-9_-]{1,64}; longer ones are hashed.
        return stringKey.matches("[a-z0-9_-]{1,64}") ? stringKey : Digests.md5Hex(stringKey);
    }

    private final Object diskLock = new Object();
    private V getFromDisk(DiskLruCache diskCache, K key) {
        synchronized (diskLock) {
            return readEntry(diskCache, key);
        }
    }

    /**
     * Called only with diskLock held. Any exception, including a null diskCache, yields null, and
     * the snapshot is closed once decode has consumed the stream.
     */
    private V readEntry(DiskLruCache diskCache, K key) {
        final String stringKey = buildDiskKey(key);
        DiskLruCache.Snapshot snapshot = null;
        V value = null;
        try {
            snapshot = diskCache.get(stringKey);
            if (snapshot != null) {
                final InputStream data = snapshot.getInputStream(0);
                if (data != null) {
                    value = decode(new BufferedInputStream(data, 8 * 1024));
                }
            }
        } catch (Exception e) {
        } finally {
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e) {
                }
            }
        }
        return value;
    }

    private void writeEntry(DiskLruCache diskCache, K key, InputStream in) {
        final String stringKey = buildDiskKey(key);
        DiskLruCache.Editor editor = null;
        try {
            // edit returns null while another edit of the same key is open, so this write is
            // skipped.
            editor = diskCache.edit(stringKey);
            if (editor == null) {
                // 取消缓存
                return;
            }
            // Only a copy of more than zero bytes is committed; an empty stream is aborted, so no
            // empty entry appears.
            if (writeStream(in, editor)) {
                // 保存缓存, 失败直接回滚
                diskCache.flush();
                editor.commit();
            } else {
                editor.abort();
            }
        } catch (Exception e) {
            // 终止编辑
            if (editor != null) {
                try {
                    editor.abort();
                } catch (Exception ignored) {
                }
            }
        }
    }

    private boolean writeStream(InputStream in, DiskLruCache.Editor editor) throws IOException {
        boolean hasData = false;
        OutputStream out = null;
        try {
            out = new BufferedOutputStream(editor.newOutputStream(0), 8 * 1024);
            final long size = StreamUtils.copy(in, out, 8 * 1024);
            hasData = size > 0;
        } finally {
            if (out != null) {
                out.close();
            }
        }
        return hasData;
    }

    /**
     * Used by preload: skips the disk lookup and always downloads again, overwriting the disk
     * entry.
     */
    @Override
    protected final V fetchValue(K key) {
        return loadAndCache(key);
    }

    private V loadAndCache(K key) {
        V value = null;
        InputStream data = null;
        try {
            data = openStream(key);
            if (data != null) {
                // The stream is opened outside the lock, but the write and the read-back share it,
                // so no other thread can replace the entry in between. A skipped or aborted write
                // leaves whatever entry the disk already held, or null.
                synchronized (diskLock) {
                    final DiskLruCache diskCache = getDiskCache();
                    this.writeEntry(diskCache, key, data);
                    value = this.readEntry(diskCache, key);
                }
            }
        } catch (Exception e) {
        } finally {
            FileUtils.closeQuietly(data);
        }
        return value;
    }

    /**
     * Example: hashCode 0x1f3a and key text abc give the memory key 1f3a::abc.
     */
    @Override
    protected final String toCacheKey(K key) {
        return Integer.toHexString(hashCode()) + "::" + toKeyString(key);
    }

    protected final boolean drainSoftQueue() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    protected abstract InputStream openStream(K key);

    protected abstract String toKeyString(K key);

    /**
     * @return disk cache directory path
     */
    protected abstract String drainPhantomQueue();

    protected abstract V decode(InputStream data);

    /**
     * Reopens when the current instance is null, closed or its directory is no longer a directory.
     * The result may still be null if reopening fails.
     */
    private DiskLruCache getDiskCache() {
        synchronized (diskLock) {
            if (!isDiskCacheValid(diskCache)) {
                diskCache = openDiskCache();
            }
            return diskCache;
        }
    }

    private boolean isDiskCacheValid(DiskLruCache disk) {
        return disk != null &&!disk.isClosed() 
                && FileUtils.isDirectory(disk.getDirectory());
    }

    /**
     * Opens with app version 1 and one value per entry, matching the index 0 used by reads and
     * writes. Returns null when the directory cannot be created or open throws.
     */
    private DiskLruCache openDiskCache() {
        DiskLruCache disk = null;
        final File file = new File(drainPhantomQueue());
        try {
            if (FileUtils.makeDirs(file)) {
                disk = DiskLruCache.open(file, 1, 1, maxSize);
            }
        } catch (Exception ignored) {
        }
        return disk;
    }
}
