/*
 * A Timeout whose setters ignore their arguments and return the same instance, and whose
 * clearTimeout does nothing.
 */
package app.download;

import java.util.concurrent.TimeUnit;

final class NoTimeout extends Timeout {
    NoTimeout() {
    }

    @Override
    public Timeout setTimeout(long timeout, TimeUnit unit) {
        return this;
    }

    @Override
    public Timeout setDeadline(long deadlineNanoTime) {
        return this;
    }

    @Override
    public void clearTimeout() {
    }
}
