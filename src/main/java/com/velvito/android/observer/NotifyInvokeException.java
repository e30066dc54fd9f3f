/*
 * Wraps another Throwable as an unchecked exception that presents itself as the wrapped one:
 * message, stack trace, printing and string form all come from it.
 */
package com.velvito.android.observer;

import java.io.PrintStream;
import java.io.PrintWriter;

public class NotifyInvokeException extends RuntimeException {

    private final Throwable cause;

    /**
     * The wrapped throwable must not be null, since every override below calls into it.
     */
    public NotifyInvokeException(Throwable cause) {
        this.cause = cause;
    }

    @Override
    public void printStackTrace(PrintStream printStream) {
        this.cause.printStackTrace(printStream);
    }

    @Override
    public String getMessage() {
        return this.cause.getMessage();
    }

    @Override
    public StackTraceElement[] getStackTrace() {
        return this.cause.getStackTrace();
    }

    @Override
    public String getLocalizedMessage() {
        return this.cause.getLocalizedMessage();
    }

    @Override
    public Throwable getCause() {
        // Returns the wrapped throwable's own cause, so the wrapper reports the same cause chain
        // as the throwable it holds.
        return this.cause.getCause();
    }

    @Override
    public void printStackTrace() {
        this.cause.printStackTrace();
    }

    @Override
    public void printStackTrace(PrintWriter printWriter) {
        this.cause.printStackTrace(printWriter);
    }

    @Override
    public String toString() {
        return this.cause.toString();
    }
}
