/*
 * Single-method callback that reports a page change as one int, navigate.
 */
package app.download;

public interface PageChangeListener {
    void onPageChanged(int navigate);
}
