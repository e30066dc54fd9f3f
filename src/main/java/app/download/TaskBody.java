/*
 * Work a WorkerThread runs: execute with its args, then onResult with the result.
 */
package app.download;

public interface TaskBody {

	Object execute(Object... args);

	void onResult(Object result, WorkerThread worker);
}
