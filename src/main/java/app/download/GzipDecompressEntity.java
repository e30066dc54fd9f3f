/*
 * Wraps an HTTP entity so its content is gunzipped as it is read. The length is reported as -1
 * because the decompressed size is not known in advance.
 */
package app.download;

import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

/**
 * GZIP Entity封装
 */
class GzipDecompressEntity extends HttpEntityWrapper {

	public GzipDecompressEntity(HttpEntity entity) {
		super(entity);
	}

	// 自定义GzipDecompressingEntity方法，调用GZIPInputStream
	@Override
	public InputStream getContent() {
		try {
			// GZIPInputStream reads the gzip header when it is built, so a malformed header throws
			// here.
			return new GZIPInputStream(wrappedEntity.getContent());
		} catch (Throwable t) {
			throw sneakyRethrow(t);
		}
	}

	// 自定义GzipDecompressingEntity方法，不需要知道内容的真实大小
	@Override
	public long getContentLength() {
		return -1;
	}

	// 不经包装地重新抛出异常
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable t) throws T {
		throw (T) t;
	}
}
