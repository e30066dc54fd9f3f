/*
 * Returns a folder directly under external storage and passes it to FileUtils.ensureDir first, so
 * callers get a directory to write into.
 */
package app.download;

import android.content.Context;
import android.os.Environment;

import com.velvito.android.utils.FileUtils;

import java.io.File;

public class ThemeStorage {

	public static File getThemeFile(Context context) {
		// folder name comes from a string resource
		File file = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.share_shot_dir_name));
		FileUtils.ensureDir(file);
		return file;
	}

}
