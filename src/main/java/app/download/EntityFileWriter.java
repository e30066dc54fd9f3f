/*
 * Streams an HTTP entity's body into the file at a path and returns the File, or null when the
 * path is empty or blank. With resume it appends after the existing bytes; otherwise it
 * overwrites. Each chunk is written and then reported to the ProgressListener, with one forced
 * report after the loop. Both streams are closed in every case, and exceptions leave unchanged
 * through sneakyRethrow.
 */
package app.download;

import android.content.Context;
import android.text.TextUtils;

import com.velvito.android.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.quatetix.library.downloader.exception.DownloadError;
import org.quatetix.library.downloader.exception.DownloadException;

/**
 * 将HttpEntity写入到本地文件
 */
public class EntityFileWriter {
	private boolean cancelled = false;

	public Object writeToFile(HttpEntity entity, ProgressListener listener, String filePath,
			boolean isResume, Context context) throws DownloadException {
		File file = null;
		FileOutputStream os = null;
		InputStream is = null;
		try {
			// isEmpty rejects null and "". The trim check also rejects paths made only of
			// whitespace.
			if (!TextUtils.isEmpty(filePath) && filePath.trim().length() != 0) {
				file = new File(filePath);
				if (!file.exists())
					file.createNewFile();
			} else {
				return null;
			}
			if (cancelled) {
				throw new DownloadException(DownloadError.USER_SOTP,0);
			}
			// 生成InputStream和OutputStream
			long current = 0;
			// With resume, the existing length becomes the starting count and writes append.
			// Otherwise the file is truncated and counting starts at 0.
			if (isResume) {
				current = file.length();
				os = new FileOutputStream(filePath, true);
			} else {
				os = new FileOutputStream(filePath);
			}
			if (cancelled) {
				throw new DownloadException(DownloadError.USER_SOTP,0);
			}
			is = entity.getContent();
			// total counts bytes on disk plus this body, e.g. 2048 + 8000 = 10048. A body of unknown
			// length (-1, as in a chunked transfer) is read to its end.
			long length = entity.getContentLength();
			long total = length < 0 ? Long.MAX_VALUE : current + length;
			if (current < total) {
				if (cancelled) {
					throw new DownloadException(DownloadError.USER_SOTP,0);
				}
				// Buffer字节
				byte[] bytes = new byte[1024];
				// Reading stops at end of stream, when cancelled, or once current reaches total.
				// With an unknown length, total is Long.MAX_VALUE, so only end of stream stops it.
				int offset = 0;
				// 开始读取
				while (!cancelled && current < total
						&& (offset = is.read(bytes, 0, bytes.length)) > 0) {
					// 写入文件
					try {
						os.write(bytes, 0, offset);
					} catch (IOException e) {
						e.printStackTrace();
						throw new DownloadException(DownloadError.ERROR_UNREADABLE_FILE_BLOCK,0);
					}
					current += offset;
					listener.onProgress(context,total ,current, false);
				}
				listener.onProgress(context,total ,current, true);
				// 取消下载
				if (cancelled && current < total) {
					throw new DownloadException(DownloadError.USER_SOTP,0);
				}
			}
		} catch (Throwable t) {
			throw sneakyRethrow(t);
		} finally {
			FileUtils.closeQuietly(os);
			FileUtils.closeQuietly(is);
		}
		return file;
	}

	// 不经包装地重新抛出异常
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable t) throws T {
		throw (T) t;
	}

}
