/*
 * Background load of one FileCache entry: the file named encodeKey(key) inside cacheDir is opened
 * and passed to the subclass's decode, and LoadTask delivers the result.
 */
package app.download;

import com.velvito.android.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public abstract class FileReadTask<V> extends LoadTask<String, V> {

    private final File cacheDir;

    public FileReadTask(File cacheDir, MessageDispatcher handler, String url, String cacheUrl,boolean shouldQueue) {
        super(handler, url, cacheUrl, shouldQueue);
        this.cacheDir = cacheDir;
    }

    @Override
    protected V load(String key) {
        final File file = fileFor(key);
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // Any failure, such as a missing file, yields null, which run still delivers.
            return decode(in);
        } catch (Exception e) {
        } finally {
            FileUtils.closeQuietly(in);
        }
        return null;
    }

    public File fileFor(String key) {
        return new File(cacheDir, FileCache.encodeKey(key));
    }

    protected abstract V decode(InputStream in);
}
