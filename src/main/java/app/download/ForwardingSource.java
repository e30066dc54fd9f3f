package app.download;

import java.io.EOFException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;

/**
 * A {@link Source} which forwards calls to another source. Useful for
 * subclasses that wish to decorate a source.
 */
public abstract class ForwardingSource implements Source {
  private final Source delegate;

  /**
   * A null delegate fails here, at construction, rather than on the first call.
   */
  public ForwardingSource(Source delegate) {
    if (delegate == null) throw new IllegalArgumentException("delegate == null");
    this.delegate = delegate;
  }

  @Override public long read(Buffer sink, long byteCount) throws EOFException, InterruptedIOException, ProtocolException {
    return delegate.read(sink, byteCount);
  }

  @Override public Timeout timeout() {
    return delegate.timeout();
  }

  @Override public void close() throws IOException {
    delegate.close();
  }

  @Override public String toString() {
    // The subclass's simple name is used, so decorators show their own name.
    return getClass().getSimpleName() + "(" + delegate.toString() + ")";
  }
}
