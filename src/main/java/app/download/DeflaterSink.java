package app.download;

import android.annotation.SuppressLint;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.util.zip.Deflater;

/**
 * A sink that uses <a href="http://tools.ietf.org/html/rfc1951">DEFLATE</a> to
 * compress data written to another source. The sink's {@link #close} method
 * must be used to flush and finish the DEFLATE stream.
 */
public final class DeflaterSink implements Sink {

    /** Capacity of a segment's data array. */
    private static final int DEFAULT_BUFFER_SIZE = 2048;

    private final BufferedSink sink;
    private final Deflater deflater;

    /** True once this sink has been closed. */
    private boolean closed;

    public DeflaterSink(Sink sink, Deflater deflater) {
        this(IoHelper.buffer(sink), deflater);
    }

    /**
     * Null arguments are rejected at construction rather than on the first write.
     */
    DeflaterSink(BufferedSink sink, Deflater deflater) {
        if (sink == null) {
            throw new IllegalArgumentException("source == null");
        }
        if (deflater == null) {
            throw new IllegalArgumentException("inflater == null");
        }
        this.sink = sink;
        this.deflater = deflater;
    }

    @Override public void write(Buffer source, long byteCount) throws InterruptedIOException, ProtocolException {
        // Rejects a byteCount larger than the bytes in source.
        Util.checkOffsetAndCount(source.size, 0, byteCount);

        while (byteCount > 0) {
            // Share bytes from the head segment of 'source' with the deflater.
            Segment head = source.head;
            // At most the readable part of the head segment is deflated per pass, because
            // byteCount may span several segments.
            int toDeflate = (int) Math.min(byteCount, head.limit - head.pos);
            deflater.setInput(head.data, head.pos, toDeflate);

            // Deflate those bytes into sink.
            deflate(false);

            // Mark those bytes as read.
            source.size -= toDeflate;
            head.pos += toDeflate;
            if (head.pos == head.limit) {
                source.head = head.pop();
                SegmentPool.recycle(head);
            }

            byteCount -= toDeflate;
        }
    }

    /**
     * @param syncFlush
     *            if true the deflater will use {@link Deflater#SYNC_FLUSH} mode
     *            for flushing, otherwise it will be {@link Deflater#NO_FLUSH}
     */
    @SuppressLint("NewApi")
    private void deflate(boolean syncFlush) throws InterruptedIOException, ProtocolException {
        Buffer buffer = sink.buffer();
        while (true) {
            // Requests room for at least one byte. With limit 2000, the deflate call below may
            // fill up to 48 bytes.
            Segment s = buffer.writableSegment(1);

            int deflated;
            if (syncFlush) {
                deflated = deflater.deflate(s.data, s.limit,
                        DEFAULT_BUFFER_SIZE - s.limit, Deflater.SYNC_FLUSH);
            } else {
                deflated = deflater.deflate(s.data, s.limit, DEFAULT_BUFFER_SIZE - s.limit);
            }

            // The loop ends only when a call produces no output and the deflater needs input. Any
            // positive output is emitted at once.
            if (deflated > 0) {
                s.limit += deflated;
                buffer.size += deflated;
                sink.emitBuffered();
            } else if (deflater.needsInput()) {
                // The tail segment obtained above is returned to the pool when nothing was written
                // into it.
                if (s.pos == s.limit) {
                    // We allocated a tail segment, but didn't end up needing it. Recycle!
                    buffer.head = s.pop();
                    SegmentPool.recycle(s);
                }
                return;
            }
        }
    }

    @Override public void flush() throws IOException {
        // SYNC_FLUSH forces out all pending compressed data, so the receiver can decode everything
        // written so far.
        deflate(true);
        sink.flush();
    }

    void finishDeflate() throws InterruptedIOException, ProtocolException {
        // finish() makes the next deflate write the end of the stream.
        deflater.finish();
        deflate(false);
    }

    @Override public void close() {
        if (closed) return;

        // Each cleanup step runs even if an earlier one throws. The first failure is rethrown
        // after closed is set, so a repeated close does nothing.
        Throwable thrown = null;
        try {
            finishDeflate();
        } catch (Throwable e) {
            thrown = e;
        }

        try {
            deflater.end();
        } catch (Throwable e) {
            if (thrown == null) thrown = e;
        }

        try {
            sink.close();
        } catch (Throwable e) {
            if (thrown == null) thrown = e;
        }
        closed = true;

        if (thrown != null) Util.sneakyThrow(thrown);
    }

    @Override public Timeout timeout() {
        return sink.timeout();
    }

    @Override
    public String toString() {
        return "DeflaterSink(" + sink + ")";
    }
}
