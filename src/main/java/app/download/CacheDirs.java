package app.download;

import android.content.Context;
import android.os.Environment;

import com.velvito.android.utils.FileUtils;

import java.io.File;

public class CacheDirs {
    public static File getNamedCacheDir(Context context) {
        File f = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.share_image_dir_name));
        FileUtils.ensureDir(f);
        return f;
    }

    /**
     * With storage mounted, an old directory under external storage is deleted and the app's
     * external cache is used. Otherwise the internal files directory is used.
     */
    public static File getPreviewCacheDir(Context context) {
        File f;
        // "mounted" is the value of Environment.MEDIA_MOUNTED.
        if ("mounted".equals(Environment.getExternalStorageState())) {
            File dir = new File(Environment.getExternalStorageDirectory(), "velvito/.local_launcher_preview_cache");
            if (dir.exists()) {
                FileUtils.clearDirectory(dir);
                dir.delete();
            }
            File dir2 = context.getExternalCacheDir();
            FileUtils.ensureDir(dir2);
            f = new File(dir2, ".local_launcher_preview_cache");
        } else {
            FileUtils.ensureDir(context.getCacheDir());
            f = new File(context.getFilesDir(), ".local_launcher_preview_cache");
        }
        FileUtils.ensureDir(f);
        return f;
    }
}
