package app.download;

import java.io.IOException;
import java.io.InterruptedIOException;

/**
 * Applies a timeout to a sink or source. The timeout may be triggered at any moment by a
 * watchdog thread.
 *
 * <p>Call {@link #enter} before operating on the timed-out source or sink, and {@link #exit} after.
 * To convert an {@code IOExceptions} into an {@code InterruptedIOException}, use {@link #exit} to
 * decide if the exception should be converted.
 */
public class AsyncTimeout extends Timeout {
  /**
   * The watchdog thread processes a linked list of pending timeouts, sorted in the order to be
   * triggered. This class synchronizes on AsyncTimeout.class. This lock guards the queue.
   *
   * <p>Head's 'next' points to the first element of the linked list. The first element is the next
   * node to time out, or null if the queue is empty. The head is null until the watchdog thread is
   * started.
   */
  private static AsyncTimeout head;

  /** The node is scheduled to timeout at {@code timeoutAt duration}. */
  private long timeoutAt;

  /** True if this node is currently in the queue. */
  private boolean inQueue;

  /** The next node in the linked list. */
  private AsyncTimeout next;

  /** Returns the amount of time left until the time out. */
  private long remainingNanos(long now) {
    // The value is a difference rather than a comparison of absolute times, so it stays correct
    // when nanoTime wraps.
    return timeoutAt - now;
  }

  protected void timedOut() {
  }

  /**
   * Returns a new sink that delegates to {@code sink}, using this to implement timeouts. This works
   * best if {@link #timedOut} is overridden to interrupt {@code sink}'s current operation.
   */
  public final Sink sink(final Sink sink) {
    return new AsyncTimeoutSink(this, sink);
  }

  /**
   * Returns a new source that delegates to {@code source}, using this to implement timeouts. This
   * works best if {@link #timedOut} is overridden to interrupt {@code source}'s current operation.
   */
  public final Source source(final Source source) {
    return new AsyncTimeoutSource(this, source);
  }

  /** Throws an IOException if {@code throwOnTimeout} is {@code true} and a timeout occurred. */
  final void exitWith(final boolean throwOnTimeout) throws IOException {
    // exit() runs first so the node always leaves the queue, even when nothing is thrown.
    final boolean timedOut = exit();
    if (timedOut && throwOnTimeout) throw newTimeoutException(null /* cause */);
  }

  /**
   * Returns either {@code cause} or an IOException that's caused by {@code cause} if a timeout
   * occurred.
   */
  final IOException exitWithException(final IOException cause) {
    final boolean timedOut = exit();
    // When no timeout fired, the original exception is returned unchanged.
    return timedOut ? newTimeoutException(cause) : cause;
  }

  protected IOException newTimeoutException(final IOException cause) {
    InterruptedIOException e = new InterruptedIOException("timeout");
    if (cause != null) {
      e.initCause(cause);
    }
    return e;
  }

  /** Called when the caller starts an operation that should be subject to a timeout. */
  public final void enter() {
    // A node may be queued only once; enter must be paired with exit before it is used again.
    if (inQueue) throw new IllegalStateException("Unbalanced enter/exit");
    final long timeoutNanos = timeoutNanos();
    final boolean hasDeadline = hasDeadline();
    // Nodes with neither a timeout nor a deadline are never queued, so exit later returns false
    // for them.
    if (timeoutNanos == 0 && !hasDeadline) {
      return; // No timeout and no deadline? Don't bother with the queue.
    }
    inQueue = true;
    scheduleTimeout(this, timeoutNanos, hasDeadline);
  }

  private static synchronized void scheduleTimeout(AsyncTimeout node, long timeoutNanos,
      boolean hasDeadline) {
    // The sentinel head and the watchdog thread are created lazily, on the first scheduled
    // timeout.
    if (head == null) {
      head = new AsyncTimeout();
      new AsyncTimeoutWatchdog().start();
    }

    final long now = System.nanoTime();
    // Example: with a timeout of 5 s and a deadline 3 s from now, timeoutAt is now + 3 s.
    if (timeoutNanos != 0 && hasDeadline) {
      // Compute the earliest event; either timeout or deadline.
      // Because nanoTime can wrap around, Math.min() is undefined for absolute values.
      node.timeoutAt = now + Math.min(timeoutNanos, node.deadlineNanoTime() - now);
    } else if (timeoutNanos != 0) {
      node.timeoutAt = now + timeoutNanos;
    } else if (hasDeadline) {
      node.timeoutAt = node.deadlineNanoTime();
    } else {
      throw new AssertionError();
    }

    // Insert the node in sorted order.
    final long remainingNanos = node.remainingNanos(now);
    // The comparison is strict, so a node placed behind others with an equal remaining time keeps
    // insertion order.
    for (AsyncTimeout prev = head; true; prev = prev.next) {
      if (prev.next == null || remainingNanos < prev.next.remainingNanos(now)) {
        node.next = prev.next;
        prev.next = node;
        if (prev == head) {
          AsyncTimeout.class.notify(); // Wake up the watchdog when inserting at the front.
        }
        break;
      }
    }
  }

  /** Called when the caller exits an operation. Returns true if a timeout has been fired. */
  public final boolean exit() {
    // Also reached on a second exit after exitWithException, so that second call never reports a
    // timeout.
    if (!inQueue) return false;
    inQueue = false;
    return removeFromQueue(this);
  }

  /** Remove the node from the linked queue. */
  private static synchronized boolean removeFromQueue(AsyncTimeout node) {
    // Traverse the queue to find the removed node and remove it.
    for (AsyncTimeout prev = head; prev != null; prev = prev.next) {
      // Finding the node means it had not fired yet, so the result is false.
      if (prev.next == node) {
        prev.next = node.next;
        node.next = null;
        return false;
      }
    }

    // Couldn't find the node; this node must have timed out.
    return true;
  }

  /**
   * Returns the next timed out node. If the queue is empty or the next node isn't scheduled to
   * timeout yet, this waits once and then returns null.
   */
  private static synchronized AsyncTimeout awaitNext() throws InterruptedException {
    // Get the next eligible node.
    final AsyncTimeout node = head.next;

    // The queue is empty. Wait for something to be enqueued.
    if (node == null) {
      // Returns null after waking; the queue is examined again on the next call.
      AsyncTimeout.class.wait();
      return null;
    }

    // A value of 0 or less means the node is already due.
    final long remainingNanos = node.remainingNanos(System.nanoTime());

    // The next node is not ready to timeout yet.
    if (remainingNanos > 0) {
      // Wait until it times out.
      AsyncTimeout.class.wait(remainingNanos / 1000000, (int) (remainingNanos % 1000000));
      // wait takes milliseconds plus extra nanoseconds: 2,500,000 ns becomes wait(2, 500000).
      return null;
    }

    // The next node is eligible to timeout. Remove it from the queue; the caller will call timedOut.
    head.next = node.next;
    // Once unlinked here, the node is not found by removeFromQueue, so its exit reports a timeout.
    node.next = null;
    return node;
  }
}
