/*
 * Declares one no-argument callback, onRefresh2, with no result.
 */
package app.download;

public interface RefreshListener {

    void onRefresh2();
}
