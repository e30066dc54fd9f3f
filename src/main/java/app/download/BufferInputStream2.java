/*
 * Adapts a RealSource to java.io.InputStream. Each read serves bytes from the source's buffer and
 * only pulls up to 2048 more bytes from the underlying source when that buffer is empty, returning
 * -1 once that pull reports end of stream. Closing this stream closes the RealSource, after which
 * read and available throw.
 */
package app.download;

import java.io.IOException;
import java.io.InputStream;

class BufferInputStream2 extends InputStream {
    final RealSource bufferedSource;

    BufferInputStream2(RealSource bufferedSource) {
        this.bufferedSource = bufferedSource;
    }

    @Override
    public int read() throws IOException {
        if (this.bufferedSource.closed) {
            throw new IOException("closed");
        } else if (this.bufferedSource.buffer.size == 0 && this.bufferedSource.source.read(this.bufferedSource.buffer, 2048) == -1) {
            return -1;
        } else {
            // Masking with 255 maps the signed byte to 0..255, so a 0xFF byte returns 255 and is
            // not mistaken for the -1 end-of-stream value.
            return this.bufferedSource.buffer.readByte() & 255;
        }
    }

    @Override
    public int read(byte[] data, int offset, int byteCount) throws IOException {
        if (this.bufferedSource.closed) {
            throw new IOException("closed");
        }
        Util.checkOffsetAndCount((long) data.length, (long) offset, (long) byteCount);
        if (this.bufferedSource.buffer.size == 0 && this.bufferedSource.source.read(this.bufferedSource.buffer, 2048) == -1) {
            return -1;
        }
        return this.bufferedSource.buffer.read(data, offset, byteCount);
    }

    @Override
    public int available() throws IOException {
        if (this.bufferedSource.closed) {
            throw new IOException("closed");
        }
        // Counts only bytes already buffered, with no pull from the source; the long size is
        // capped at Integer.MAX_VALUE to fit the int result.
        return (int) Math.min(this.bufferedSource.buffer.size, 2147483647L);
    }

    @Override
    public void close() throws IOException {
        this.bufferedSource.close();
    }

    @Override
    public String toString() {
        return this.bufferedSource + ".inputStream()";
    }
}
