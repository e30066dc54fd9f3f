/*
 * Declares an empty interface with no methods.
 */
package app.download;

public interface LogSink {
}
