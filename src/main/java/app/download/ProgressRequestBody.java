package app.download;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * File request body that tells its listener how many bytes of the file have been written so far.
 */
public class ProgressRequestBody extends RequestBody {
	private static final int SEGMENT_SIZE = 8192;

	private final MediaType contentType;
	private final File file;
	private final ProgressListener2 listener;

	private ProgressRequestBody(MediaType contentType, File file, ProgressListener2 listener) {
		this.contentType = contentType;
		this.file = file;
		this.listener = listener;
	}

	public static RequestBody create(MediaType contentType, File file, ProgressListener2 listener) {
		return new ProgressRequestBody(contentType, file, listener);
	}

	@Override
	public MediaType contentType() {
		return contentType;
	}

	@Override
	public long contentLength() {
		return file.length();
	}

	@Override
	public void writeTo(BufferedSink sink) throws IOException {
		Source source = null;
		try {
			source = Okio.source(file);
			long total = 0;
			long bytesRead;
			while ((bytesRead = source.read(sink.buffer(), SEGMENT_SIZE)) != -1) {
				total += bytesRead;
				sink.flush();
				if (listener != null) {
					listener.onProgress(total);
				}
			}
		} finally {
			if (source != null) {
				source.close();
			}
		}
	}
}
