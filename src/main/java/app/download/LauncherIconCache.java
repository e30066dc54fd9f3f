/*
 * Stores launcher icon images as files in the app's private "launcher_icons" directory and counts
 * how many holders refer to each file. getIconFile writes an IconBean's image to a new file, using
 * the first source that succeeds: a local copy, the bitmap, or a download. addRef and releaseRef
 * keep a count per file in preferences, keyed by canonical path. releaseRef deletes the file once
 * its count drops to zero or below, and both count methods are synchronized on the one shared
 * instance.
 */
package app.download;

import android.app.Application;
import android.graphics.Bitmap;

import com.velvito.android.exception.VelvitoRuntimeException;
import com.velvito.android.icons.bean.IconBean;
import com.velvito.android.utils.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * <b>图标文件的引用关系: Launcher, folder1 folder2,..</b>
 * <p/>
 * </p>
 * 图标文件
 */
public class LauncherIconCache {

    private static LauncherIconCache instance = null;

    /**
     * The first call creates the instance, and the app and p passed to later calls are ignored.
     * Counts are kept in preferences under a fixed namespace name.
     */
    public synchronized static LauncherIconCache getInstance(Application app,
                                                             NamespacedPreferences p) {
        if (null == instance) {
            Preferences cache = new PrefsWrapper(
                    "com.velvito.android.theme.manager.LauncherIconManager", p);
            instance = new LauncherIconCache(app, cache);
        }
        return instance;
    }

    private final Preferences cache;
    private final Application app;

    private LauncherIconCache(Application app, Preferences cache) {
        this.app = app;
        this.cache = cache;
    }

    /**
     * Returns null when the directory can't be made, when no source saved the image, or when
     * canonicalizing fails. The new file has no count yet, and the canonical file returned gives
     * the same key that addRef uses.
     */
    public File getIconFile(IconBean icon) {
        File iconDir = getIconDir();

        if (iconDir == null)
            return null;

        File file = newIconFile(iconDir);
        if (saveIcon(icon, file) && file.exists()) {
            try {
                return file.getCanonicalFile();
            } catch (IOException e) {
            }
        }

        return null;
    }

    /**
     * Sources are tried in order, and the first success skips the rest. When the URL step runs,
     * its download result is returned as it is.
     */
    private boolean saveIcon(IconBean bean, File file) {
        boolean saved = false;

        // 1. 从本地缓存取得
        String fPath = bean.getIconFilePath();
        if (fPath != null) {
            File pFile = new File(fPath);
            if (pFile.exists()) {
                saved = FileUtils.copyFile(pFile, file);
            }
        }

        // 2. 取得icon's pixel
        if (!saved) {
            Bitmap bitmap = bean.getBitmap();
            if (BitmapUtils.isValid(bitmap)) {
                saved = BitmapUtils.saveToFile(bitmap, file);
            }
        }

        // 如果bitmap为空，那么将从网络下载图片
        if (!saved && bean.hasIconUrl()) {
            // 3. 利用iconUrl下载图标
            IconRepository ir = IconRepository.getInstance(app);
            String url = ir.iconUrl(bean);

            return HttpUtils2.saveTo(url, file.getAbsolutePath());
        }

        return saved;
    }

    public synchronized void addRef(File file, int inCount) {
        if (inCount <= 0)
            throw new VelvitoRuntimeException("inCount must > 0");
        if (file != null && file.exists()) {
            try {
                String key = file.getCanonicalPath();
                // Keying by canonical path lets different spellings of one file share a count; for
                // example, count 2 with inCount 1 becomes 3. A missing file or an IOException
                // leaves the count unchanged.
                int c = cache.getInt(key, 0);
                cache.putInt(key, c + inCount);
            } catch (IOException e) {
            }
        }
    }

    public void addRefByPath(String path, int inCount) {
        if (path != null) {
            addRef(new File(path), inCount);
        }
    }

    /**
     * 释放引用，如果引用为空，那么删除图标文件. 如果引用的size小于等于0，认为缓存中没有图标。
     *
     * @param file
     * @param deCount
     */
    public synchronized void releaseRef(File file, int deCount) {
        if (deCount <= 0)
            throw new VelvitoRuntimeException("deCount must > 0");
        if (file != null && file.exists()) {
            try {
                String key = file.getCanonicalPath();
                // For example, count 3 with deCount 1 stores 2, and count 1 with deCount 2 gives
                // -1, so the file is deleted and 0 is stored. A file that never got addRef starts
                // at 0 and is deleted on its first release.
                int c = cache.getInt(key, 0) - deCount;
                // When the count reaches zero or below, the file is deleted and the count is reset.
                if (c <= 0) {
                    FileUtils.deletePath(key);
                    cache.putInt(key, 0);
                } else {
                    cache.putInt(key, c);
                }
            } catch (IOException e) {
            }
        }
    }

    public void releaseRefByPath(String path, int deCount) {
        if (path != null) {
            releaseRef(new File(path), deCount);
        }
    }

    /**
     * This is the same directory that ThemePackLoader unpacks pack icons into; null means
     * ensureDir failed.
     */
    private File getIconDir() {
        File iconDir = app.getDir("launcher_icons", Application.MODE_PRIVATE);
        return !FileUtils.ensureDir(iconDir) ? null : iconDir;
    }


    /**
     * Tries <hex of the timestamp's hash>0.png, then ...1.png and so on, and returns the first
     * name not already on disk. The file itself is not created here.
     */
    public File newIconFile(File iconDir) {
        File file;
        String key = TimeUtils.formatTimestamp();
        String name = HexUtils.toHexString(key.hashCode());

        int i = 0;
        do {
            file = new File(iconDir, name + i + ".png");
            i++;
        } while (file.exists());

        return file;
    }

}
