/*
 * Wraps one log file in a RandomAccessFile that is opened lazily and always appends. ensureOpen
 * drops the stream when the parent directory is not writable, creates the file when it is missing,
 * and opens a stream when none is held. Each open also appends the device-info block to the
 * caller's builder.
 */
package app.download;

import com.velvito.android.utils.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

class LogFileWriter {
	private final File file;
	private RandomAccessFile stream;

	LogFileWriter(File mFile) {
		file = mFile;
	}

	boolean ensureOpen(StringBuilder sb) {
		boolean isOpen;
		boolean mCanWrite = FileUtils.isDirWritable(file
				.getParent());
		// When the directory is no longer writable, the open stream is closed and dropped, so a
		// later call has to open it again.
		if (!mCanWrite && stream != null) {
			try {
				stream.close();
				stream = null;
			} catch (IOException e) {
			}
		}
		if (mCanWrite && !file.exists()) {
			mCanWrite = true;
			try {
				file.createNewFile();

				openStream(sb);

			} catch (Exception e) {
				mCanWrite = false;
			}
		}
		if (stream == null) {
			try {
				openStream(sb);

				isOpen = true;
			} catch (FileNotFoundException e) {
				isOpen = false;
			}
		} else {
			// A stream that is already open counts as usable only while its directory is writable.
			isOpen = mCanWrite;
		}
		return isOpen;
	}

	private void openStream(StringBuilder sb) throws FileNotFoundException {
		RandomAccessFile oldstream = stream;
		stream = null;
		if (oldstream != null) {
			try {
				oldstream.close();
			} catch (IOException e) {
			}
		}
		// Mode rws makes each write reach storage, content and metadata alike, before it returns.
		stream = new RandomAccessFile(file, "rws");
		FileLogHandler.appendDeviceInfo(sb);
	}

	void write(String text) throws IOException {
		if (stream == null) {
			throw new NullPointerException("mRas is null!");
		}
		// RandomAccessFile starts at offset 0, so seeking to the length makes every write an
		// append and keeps earlier records intact.
		stream.seek(stream.length());
		stream.write(text.getBytes("UTF-8"));
	}
}
