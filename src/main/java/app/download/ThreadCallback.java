/*
 * Callback that receives the WorkerThread whose work has finished.
 */
package app.download;

public interface ThreadCallback {

	public void onFinished(WorkerThread worker);
}
