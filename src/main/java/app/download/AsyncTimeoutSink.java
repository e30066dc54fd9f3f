/*
 * Wraps a sink so each write, flush and close runs between AsyncTimeout enter and exit calls,
 * turning an expired timeout into an InterruptedIOException.
 */
package app.download;

import java.io.IOException;

/** Sink that applies a timeout and throws an InterruptedIOException if it occurs. */
class AsyncTimeoutSink implements Sink {
  final AsyncTimeout timeout;
  final Sink sink;

  AsyncTimeoutSink(final AsyncTimeout timeout, final Sink sink) {
    this.timeout = timeout;
    this.sink = sink;
  }

  /**
   * throwOnTimeout becomes true only after the delegate returns normally. On an IOException,
   * exitWithException has already called exit and wrapped the error, so the later exitWith in
   * finally finds nothing queued and does not throw a second time.
   */
  @Override public void write(final Buffer source, final long byteCount) {
    try {
      boolean throwOnTimeout = false;
      timeout.enter();
      try {
        sink.write(source, byteCount);
        throwOnTimeout = true;
      } catch (IOException e) {
        throw timeout.exitWithException(e);
      } finally {
        timeout.exitWith(throwOnTimeout);
      }
    } catch (IOException e) {
      // write and close do not declare IOException here, so checked exceptions escape unchecked
      // through sneakyRethrow; its return type exists only so this can be a throw statement.
      throw sneakyRethrow(e);
    }
  }

  @Override public void flush() throws IOException {
    boolean throwOnTimeout = false;
    timeout.enter();
    try {
      sink.flush();
      throwOnTimeout = true;
    } catch (IOException e) {
      throw timeout.exitWithException(e);
    } finally {
      timeout.exitWith(throwOnTimeout);
    }
  }

  @Override
  public void close() {
    try {
      boolean throwOnTimeout = false;
      timeout.enter();
      try {
        sink.close();
        throwOnTimeout = true;
      } catch (IOException e) {
        throw timeout.exitWithException(e);
      } finally {
        timeout.exitWith(throwOnTimeout);
      }
    } catch (IOException e) {
      throw sneakyRethrow(e);
    }
  }

  @Override public Timeout timeout() {
    return timeout;
  }

  @Override public String toString() {
    return "AsyncTimeout.sink(" + sink + ")";
  }

  /** Rethrows {@code thrown} without declaring its checked type. */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
