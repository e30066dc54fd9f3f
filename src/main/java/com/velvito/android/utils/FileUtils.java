package com.velvito.android.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.google.gson.JsonElement;
import com.velvito.android.bean.Bean;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import app.download.ArchiveSrcFile;
import app.download.ProgressListener2;

/**
 * File helpers. Methods that answer a boolean or an object give false or null on failure
 * instead of throwing.
 */
public class FileUtils {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	private static final int BUFFER_SIZE = 8192;

	public enum Permission {
		/** readable by every app */
		WOLED_READ
	}

	// ---- streams ----

	public static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception e) {
			}
		}
	}

	public static void close(Closeable c) {
		closeQuietly(c);
	}

	public static void flush(OutputStream out) {
		if (out != null) {
			try {
				out.flush();
			} catch (IOException e) {
			}
		}
	}

	public static void sync(FileOutputStream out) throws IOException {
		if (out != null) {
			out.flush();
			out.getFD().sync();
		}
	}

	public static void syncQuietly(FileOutputStream out) {
		try {
			sync(out);
		} catch (IOException e) {
		}
	}

	// ---- tests ----

	public static boolean exists(File file) {
		return file != null && file.exists();
	}

	public static boolean exists(String path) {
		return path != null && new File(path).exists();
	}

	public static boolean fileExists(File file) {
		return exists(file);
	}

	public static boolean isFileExists(File file) {
		return isFile(file);
	}

	public static boolean isFile(File file) {
		return file != null && file.isFile();
	}

	public static boolean isDirectory(File file) {
		return file != null && file.isDirectory();
	}

	/** An existing, non-empty file. */
	public static boolean isValidFile(File file) {
		return isFile(file) && file.length() > 0;
	}

	public static boolean isExternalStorageAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean isDirWritable(String dir) {
		if (dir == null) {
			return false;
		}
		File f = new File(dir);
		return ensureDir(f) && f.canWrite();
	}

	// ---- directories ----

	/**
	 * Creates the directory with its parents when missing; true when it exists afterwards.
	 */
	public static boolean ensureDir(File dir) {
		if (dir == null) {
			return false;
		}
		if (!dir.isDirectory()) {
			if (dir.exists()) {
				dir.delete();
			}
			dir.mkdirs();
		}
		return dir.isDirectory();
	}

	public static boolean ensureDirectory(File dir) {
		return ensureDir(dir);
	}

	public static boolean checkDir(File dir) {
		return ensureDir(dir);
	}

	public static boolean makeDirs(File dir) {
		return ensureDir(dir);
	}

	public static boolean makeDirs(String dir) {
		return dir != null && ensureDir(new File(dir));
	}

	public static boolean createDirectory(File dir) {
		return ensureDir(dir);
	}

	// ---- deletion ----

	/**
	 * Deletes the file, or the directory with everything in it.
	 */
	public static boolean delete(File file) {
		if (file == null || !file.exists()) {
			return false;
		}
		if (file.isDirectory()) {
			clearDirectory(file);
		}
		return file.delete();
	}

	public static boolean deleteFile(File file) {
		return delete(file);
	}

	public static boolean deleteFile(String path) {
		return path != null && delete(new File(path));
	}

	public static boolean deleteDir(File dir) {
		return delete(dir);
	}

	public static boolean deletePath(String path) {
		return deleteFile(path);
	}

	/**
	 * Deletes everything inside the directory and keeps the directory.
	 */
	public static void clearDirectory(File dir) {
		File[] children = dir != null ? dir.listFiles() : null;
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
	}

	// ---- reading ----

	public static InputStream openInputStream(File file) throws IOException {
		return new FileInputStream(file);
	}

	public static InputStream openInputStream(String path) throws IOException {
		return new FileInputStream(path);
	}

	public static Reader openReader(File file) throws IOException {
		return new InputStreamReader(new FileInputStream(file), UTF8);
	}

	public static InputStream openStream(Context context, Uri uri) throws IOException {
		String path = uri.getPath();
		if ("file".equals(uri.getScheme()) && path != null && path.startsWith("/android_asset/")) {
			return context.getAssets().open(path.substring("/android_asset/".length()));
		}
		InputStream in = context.getContentResolver().openInputStream(uri);
		if (in == null) {
			throw new IOException("can not open " + uri);
		}
		return in;
	}

	public static InputStream openUri(Context context, Uri uri) throws IOException {
		return openStream(context, uri);
	}

	public static String readString(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copyStream(in, out, null);
		return new String(out.toByteArray(), UTF8);
	}

	public static String readFile(File file) {
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			return readString(in);
		} catch (IOException e) {
			return null;
		} finally {
			closeQuietly(in);
		}
	}

	public static String readString(String path) {
		return path != null ? readFile(new File(path)) : null;
	}

	public static JsonElement readJson(File file) {
		Reader reader = null;
		try {
			reader = openReader(file);
			return Bean.parseJson(reader);
		} catch (Exception e) {
			return null;
		} finally {
			closeQuietly(reader);
		}
	}

	public static JsonElement readJson(InputStream in) {
		try {
			return Bean.parseJson(new InputStreamReader(in, UTF8));
		} catch (Exception e) {
			return null;
		}
	}

	public static <T> T readObject(File file, Class<T> cls) {
		Reader reader = null;
		try {
			reader = openReader(file);
			return Bean.gson().fromJson(reader, cls);
		} catch (Exception e) {
			return null;
		} finally {
			closeQuietly(reader);
		}
	}

	public static <T extends Bean> T readBean(File file, Class<T> cls) {
		JsonElement element = readJson(file);
		return element != null ? Bean.fromJSON(element, cls) : null;
	}

	// ---- writing ----

	public static boolean writeText(File file, String text) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(text.getBytes(UTF8));
			sync(out);
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			closeQuietly(out);
		}
	}

	public static boolean writeString(String path, String text) {
		return path != null && writeText(new File(path), text);
	}

	public static boolean writeJson(File file, JsonElement element) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			Writer writer = new OutputStreamWriter(out, UTF8);
			boolean ok = Bean.writeJson(element, writer);
			writer.flush();
			sync(out);
			return ok;
		} catch (IOException e) {
			return false;
		} finally {
			closeQuietly(out);
		}
	}

	public static boolean writeBean(File file, Bean bean) {
		return writeText(file, bean.toJSONString());
	}

	public static boolean writeToFile(InputStream in, File file) {
		return writeToFile(in, file, null);
	}

	public static boolean writeToFile(InputStream in, String path) {
		return writeToFile(in, new File(path), null);
	}

	public static boolean writeToFile(InputStream in, String path, ProgressListener2 listener) {
		return writeToFile(in, new File(path), listener);
	}

	public static boolean writeToFile(InputStream in, File file, ProgressListener2 listener) {
		FileOutputStream out = null;
		try {
			File parent = file.getParentFile();
			if (parent != null) {
				ensureDir(parent);
			}
			out = new FileOutputStream(file);
			copyStream(in, out, listener);
			sync(out);
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			closeQuietly(out);
		}
	}

	public static boolean copyToFile(InputStream in, File file) {
		return writeToFile(in, file, null);
	}

	/**
	 * False when src is no file or is dst itself, which is left as it is (opening dst for writing
	 * would empty it before it is read).
	 */
	public static boolean copy(File src, File dst) {
		if (!isFile(src) || src.equals(dst)) {
			return false;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(src);
			return writeToFile(in, dst, null);
		} catch (IOException e) {
			return false;
		} finally {
			closeQuietly(in);
		}
	}

	public static boolean copyFile(File src, File dst) {
		return copy(src, dst);
	}

	public static boolean copyFile(String src, String dst) {
		return src != null && dst != null && copy(new File(src), new File(dst));
	}

	private static void copyStream(InputStream in, OutputStream out, ProgressListener2 listener) throws IOException {
		byte[] buffer = new byte[BUFFER_SIZE];
		long total = 0;
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
			total += n;
			if (listener != null) {
				listener.onProgress(total);
			}
		}
	}

	public static void setPermission(File file, Permission permission) {
		if (file != null && permission == Permission.WOLED_READ) {
			file.setReadable(true, false);
		}
	}

	// ---- temp files ----

	/**
	 * A new empty file in the app's cache directory (external when mounted); null on failure.
	 */
	public static File createTempFile(Context context, String prefix, String suffix) {
		File dir = isExternalStorageAvailable() ? context.getExternalCacheDir() : null;
		if (dir == null) {
			dir = context.getCacheDir();
		}
		try {
			ensureDir(dir);
			return File.createTempFile(prefix, suffix, dir);
		} catch (IOException e) {
			return null;
		}
	}

	public static File newFile(Context context, String prefix, String suffix) {
		return createTempFile(context, prefix, suffix);
	}

	/**
	 * Replaces the characters that file systems refuse in a name.
	 */
	public static String toSafeFileName(String name) {
		return name.replaceAll("[\\\\/:*?\"<>|\\x00-\\x1f]", "_");
	}

	// ---- archives ----

	public static boolean zipFiles(ArchiveSrcFile[] files, String dst) {
		ZipOutputStream zos = null;
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(dst);
			zos = new ZipOutputStream(out);
			for (ArchiveSrcFile f : files) {
				if (f != null && f.file != null) {
					addToZip(zos, f.file, f.name != null ? f.name : f.file.getName());
				}
			}
			zos.finish();
			zos.flush();
			sync(out);
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			closeQuietly(zos);
			closeQuietly(out);
		}
	}

	public static boolean archive(List<ArchiveSrcFile> files, String dst) {
		return zipFiles(files.toArray(new ArchiveSrcFile[files.size()]), dst);
	}

	public static boolean packFiles(List<ArchiveSrcFile> files, String dst) {
		return archive(files, dst);
	}

	public static boolean zipFileList(List<File> files, String dst) {
		ArchiveSrcFile[] entries = new ArchiveSrcFile[files.size()];
		for (int i = 0; i < entries.length; i++) {
			entries[i] = new ArchiveSrcFile(files.get(i));
		}
		return zipFiles(entries, dst);
	}

	private static void addToZip(ZipOutputStream zos, File file, String name) throws IOException {
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			zos.putNextEntry(new ZipEntry(name + "/"));
			zos.closeEntry();
			if (children != null) {
				for (File child : children) {
					addToZip(zos, child, name + "/" + child.getName());
				}
			}
		} else {
			zos.putNextEntry(new ZipEntry(name));
			InputStream in = new FileInputStream(file);
			try {
				copyStream(in, zos, null);
			} finally {
				closeQuietly(in);
			}
			zos.closeEntry();
		}
	}

	/**
	 * Extracts the zip stream into dir; an existing file is kept unless overwrite is set.
	 */
	public static void unzip(InputStream in, String dir, boolean overwrite) throws IOException {
		File root = new File(dir);
		ensureDir(root);
		String rootPath = root.getCanonicalPath() + File.separator;
		ZipInputStream zis = new ZipInputStream(in);
		ZipEntry entry;
		while ((entry = zis.getNextEntry()) != null) {
			File out = new File(root, entry.getName());
			if (!(out.getCanonicalPath() + File.separator).startsWith(rootPath)) {
				throw new IOException("zip entry outside target directory: " + entry.getName());
			}
			if (entry.isDirectory()) {
				ensureDir(out);
			} else if (overwrite || !out.exists()) {
				File parent = out.getParentFile();
				if (parent != null) {
					ensureDir(parent);
				}
				FileOutputStream fos = new FileOutputStream(out);
				try {
					copyStream(zis, fos, null);
				} finally {
					closeQuietly(fos);
				}
			}
		}
	}
}
