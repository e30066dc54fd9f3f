/*
 * Receives each ItemRecord through a single onRecord call.
 */
package app.download;

public interface RecordListener {

    void onRecord(ItemRecord record);
}
