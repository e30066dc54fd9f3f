/*
 * Resolves directories for cached images and creates each one before returning it.
 * getNamedCacheDir uses a folder named by a string resource under the external storage root.
 * getPreviewCacheDir uses the app's external cache when external storage is mounted and the
 * internal files directory otherwise, and in the mounted case first deletes an older preview
 * folder under external storage.
 */
package app.download;

import android.content.Context;
import android.os.Environment;

import com.velvito.android.utils.FileUtils;

import java.io.File;

public class CacheDirs {
    public static File getNamedCacheDir(Context context) {
        File cacheDir = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.share_image_dir_name));
        FileUtils.ensureDir(cacheDir);
        return cacheDir;
    }

    public static File getPreviewCacheDir(Context context) {
        File cacheDir;
        if ("mounted".equals(Environment.getExternalStorageState())) {
            File legacyDir = new File(Environment.getExternalStorageDirectory(), "velvito/.local_launcher_preview_cache");
            if (legacyDir.exists()) {
                // The folder is emptied first because File.delete fails on a non-empty directory.
                FileUtils.clearDirectory(legacyDir);
                legacyDir.delete();
            }
            File externalCacheDir = context.getExternalCacheDir();
            FileUtils.ensureDir(externalCacheDir);
            cacheDir = new File(externalCacheDir, ".local_launcher_preview_cache");
        } else {
            FileUtils.ensureDir(context.getCacheDir());
            cacheDir = new File(context.getFilesDir(), ".local_launcher_preview_cache");
        }
        FileUtils.ensureDir(cacheDir);
        return cacheDir;
    }
}
