/*
 * An InputStream view that consumes bytes directly from a Buffer; close does nothing, so the
 * buffer stays usable.
 */
package app.download;

import java.io.InputStream;

class BufferInputStream extends InputStream {

	final Buffer buffer;

	BufferInputStream(final Buffer buffer) {
		this.buffer = buffer;
	}

	@Override
	public int read() {
		// Masking with 0xff maps the signed byte to 0 to 255, keeping -1 for an empty buffer.
		return (this.buffer.size > 0L) ? (this.buffer.readByte() & 0xff) : -1;
	}

	@Override
	public int read(final byte[] sink, final int offset, final int byteCount) {
		return this.buffer.read(sink, offset, byteCount);
	}

	@Override
	public int available() {
		return (int) Math.min(this.buffer.size, 2147483647L);
	}

	@Override
	public void close() {
	}

	@Override
	public String toString() {
		return this.buffer + ".inputStream()";
	}
}
