/*
 * Contract for a byte destination: write receives a Buffer with a byte count, alongside flush,
 * close and an accessor for its Timeout.
 */
package app.download;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;

public interface Sink extends Closeable, Flushable {
    @Override
    void close() throws InterruptedIOException, ProtocolException;

    @Override
    void flush() throws IOException;

    Timeout timeout();

    void write(Buffer buffer, long byteCount) throws InterruptedIOException, ProtocolException;
}
