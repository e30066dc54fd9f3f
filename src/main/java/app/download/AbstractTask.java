/*
 * Base TaskBody whose onResult ignores the result, so subclasses only write execute.
 */
package app.download;

public abstract class AbstractTask implements TaskBody {

	@Override
	public void onResult(Object object, WorkerThread worker) {
	}
}
