/*
 * File-per-key cache for url strings, each stored in the cache directory under the name
 * encodeKey(url). Reads are asynchronous: get only checks that the file exists and, if it does,
 * hands a subclass-made FileReadTask to the shared TaskExecutor. The decoded value comes back
 * later through handleMessage and store. Writes through put run synchronously via the subclass's
 * writeTo.
 */
package app.download;

import com.velvito.android.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public abstract class FileCache<V> extends AsyncCacheHandler<String, V> {

    private TaskExecutor executor;
    private File cacheDir;
    private String cacheUrlPrefix;

    public FileCache() {
        this.executor = TaskExecutor.getInstance();
    }

    /**
     * Errors are swallowed. The stream is synced and closed even if writing fails, and a file
     * left by a failed write is deleted.
     */
    public void writeValue(String url, V value) {
        final File cacheFile = new File(getCacheDir(), encodeKey(url));
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(cacheFile);
            writeTo(out, value);
        } catch (Exception e) {
            FileUtils.closeQuietly(out);
            cacheFile.delete();
        } finally {
            FileUtils.syncQuietly(out);
            FileUtils.closeQuietly(out);
        }
    }

    /**
     * 删除缓存, key =>{@link FileCache#encodeKey(String)}
     */
    public void deleteEntry(String key) {
        final File file = fileFor(key);
        if (FileUtils.exists(file)) {
            file.delete();
        }
    }

    @Override
    public void remove(String key) {
        deleteEntry(key);
    }

    /**
     * 获取缓存文件, key =>{@link FileCache#encodeKey(String)}
     */
    public final File fileFor(String key) {
        return new File(getCacheDir(), encodeKey(key));
    }

    @Override
    protected void loadValue(String url) {
        // read from directory
        loadAsync(url);
    }

    @Override
    public void put(String url, V value) {
        writeValue(url, value);
    }

    /**
     * Nothing is scheduled when the file is absent, so no value ever arrives for that url.
     * hasEntry goes through getCacheDir, which sets cacheUrlPrefix before buildPath reads it.
     */
    protected void loadAsync(final String url) {
        if (hasEntry(url)) {
            executor.execute(createReadTask(url, buildPath(cacheUrlPrefix, url)));
        }
    }

    protected abstract FileReadTask<V> createReadTask(String url, String cacheUrl);

    protected abstract File createCacheDir();

    /**
     * 检测缓存是否存在, key =>{@link FileCache#encodeKey(String)}
     */
    protected boolean hasEntry(String key) {
        final File file = fileFor(key);
        return FileUtils.exists(file);
    }

    @Override
    public void clear() {
        // listFiles returns null for a missing or unreadable directory, and then nothing is
        // deleted.
        final File[] files = getCacheDir().listFiles();
        if (files != null && files.length > 0) {
            for (File f : getCacheDir().listFiles()) {
                FileUtils.delete(f);
            }
        }
    }

    /**
     * 获取缓存目录.
     */
    public synchronized File getCacheDir() {
        if (cacheDir == null) {
            cacheDir = createCacheDir();
            if (!FileUtils.isDirectory(cacheDir)) {
                FileUtils.delete(cacheDir);
            }
            cacheDir.mkdirs();
            cacheUrlPrefix = "file://" + cacheDir.getAbsolutePath() + File.separator;
        }
        return cacheDir;
    }

    /**
     * Maps a url to a file name via Base64Utils.legacyDecodeUrlSafe. FileReadTask.fileFor uses the
     * same mapping, so both sides find the same file.
     */
    public static String encodeKey(String url) {
        return Base64Utils.legacyDecodeUrlSafe(url);
    }

    private static String buildPath(String cacheUrlPrefix, String url) {
        return cacheUrlPrefix.endsWith(File.separator) ? cacheUrlPrefix + encodeKey(url)
                : cacheUrlPrefix + File.separator + encodeKey(url);
    }

    protected abstract void writeTo(OutputStream out, V v);
}
