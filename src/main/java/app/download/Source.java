/*
 * Contract for a byte origin that reads into a Buffer up to a byte count, can be closed, and
 * exposes a Timeout; BufferInputStream2 treats a -1 result as end of stream.
 */
package app.download;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;

public interface Source extends Closeable {
    @Override
    void close() throws IOException;

    long read(Buffer buffer, long byteCount) throws EOFException, InterruptedIOException, ProtocolException;

    Timeout timeout();
}
