/*
 * Supplies a read-only SQLite database of cities. On first use it copies the bundled asset
 * db/cities.db to db/cities-1.db in the app's files directory, then opens that file. getDatabase
 * keeps the open handle for later calls and reopens it once it has been closed. close releases the
 * handle. Both methods are synchronized on the instance.
 */
package app.download;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;

import com.velvito.android.utils.FileUtils;

import java.io.Closeable;
import java.io.File;
import java.io.InputStream;

class CityDatabase implements Closeable {
	/**
	 * Cached handle; it is dropped when found closed or when close() runs.
	 */
	private SQLiteDatabase database;
	/**
	 * Set while getDatabase copies or opens the file. While it is set, getDatabase returns null
	 * and close() throws.
	 */
	private boolean initializing;
	private Context context;

	public CityDatabase(Context context) {
		this.context = context;
	}

	public synchronized SQLiteDatabase getDatabase() {
		// A handle closed elsewhere is forgotten, so this call opens the file again instead of
		// returning a dead handle.
		if (database != null) {
			if (database.isOpen()) {
				return database;
			} else {
				database = null;
			}
		}
		if (initializing) {
			return database = null;
		}
		SQLiteDatabase sqliteDatabase = database;
		File newVersionDatabaseFile = getDatabaseFile();
		try {
			boolean databaseReady = true;
			initializing = true;
			// The copy runs only when the file is missing, so an existing file is reused
			// unchanged.
			if (!newVersionDatabaseFile.exists()) {
				boolean copySuccessed = false;
				AssetManager assetManager = context.getAssets();
				if (assetManager != null) {
					InputStream is = null;
					try {
						is = assetManager.open("db" + File.separator + "cities.db");
						copySuccessed = FileUtils.copyToFile(is, newVersionDatabaseFile);
					} catch (Exception t) {
						copySuccessed = false;
					} finally {
						FileUtils.closeQuietly((Closeable) is);
					}
				}
				databaseReady = copySuccessed;
			}
			// A failed copy is deleted and gives null, and the next call tries the copy again.
			if (!databaseReady || !newVersionDatabaseFile.exists()) {
				FileUtils.deleteFile(newVersionDatabaseFile);
				sqliteDatabase = null;
				return database = sqliteDatabase;
			} else {
				// Opened read-only from the absolute path, so queries can read but never write.
				return database = SQLiteDatabase.openDatabase(newVersionDatabaseFile.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY);
			}
		} catch (Exception e) {
			initializing = false;
			if (sqliteDatabase != null && sqliteDatabase != database) {
				try {
					sqliteDatabase.close();
				} catch (Exception t) {}
			}
			// A file that fails to open is deleted, so the next call copies it again.
			FileUtils.deleteFile(newVersionDatabaseFile);
			return database = null;
		} finally {
			initializing = false;
		}
	}

	/**
	 * 获取文件的地址
	 * 
	 * @return File
	 */
	private File getDatabaseFile() {
		// Creates the db directory before returning the file, so the copy has a place to write.
		File databaseDir = new File(context.getFilesDir().getAbsolutePath() + File.separator + "db");
		if (!databaseDir.exists())
			databaseDir.mkdirs();
		return new File(databaseDir, "cities-1.db");
	}

	@Override
	public synchronized void close() {
		if (initializing)
			throw new IllegalStateException("Closed during initialization");
		if (database != null) {
			if (database.isOpen()) {
				database.close();
			}
			database = null;
		}
	}
}
