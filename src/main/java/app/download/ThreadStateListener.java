/*
 * Receives WorkerThread state codes: 10 after each task run, 11 on exit.
 */
package app.download;

public interface ThreadStateListener {

	void onStateChanged(WorkerThread worker, int newState);
}
