/*
 * Wraps a source so each read runs between AsyncTimeout enter and exit, converting an expired
 * timeout into an InterruptedIOException that is rethrown unchecked.
 */
package app.download;

import java.io.IOException;

/** Source that applies a timeout and throws an InterruptedIOException if it occurs. */
class AsyncTimeoutSource implements Source {
  final AsyncTimeout timeout;
  final Source source;

  AsyncTimeoutSource(final AsyncTimeout timeout, final Source source) {
    this.timeout = timeout;
    this.source = source;
  }

  @Override public long read(final Buffer sink, final long byteCount) {
    try {
      boolean throwOnTimeout = false;
      timeout.enter();
      try {
        // The result is returned only after the exit check in finally; if the timeout fired during
        // a successful read, the exception thrown there replaces the result.
        final long result = source.read(sink, byteCount);
        throwOnTimeout = true;
        return result;
      } catch (IOException e) {
        throw timeout.exitWithException(e);
      } finally {
        timeout.exitWith(throwOnTimeout);
      }
    } catch (IOException e) {
      throw sneakyRethrow(e);
    }
  }

  /**
   * close is not timed: it never calls enter, so both exit calls find no queued node and report no
   * timeout.
   */
  @Override public void close() throws IOException {
    boolean throwOnTimeout = false;
    try {
      source.close();
      throwOnTimeout = true;
    } catch (IOException e) {
      throw timeout.exitWithException(e);
    } finally {
      timeout.exitWith(throwOnTimeout);
    }
  }

  @Override public Timeout timeout() {
    return timeout;
  }

  @Override public String toString() {
    return "AsyncTimeout.source(" + source + ")";
  }

  /** Rethrows {@code thrown} without declaring its checked type. */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
