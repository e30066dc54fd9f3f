/*
 * Plain holder for a task, its args, name, callback and owning WorkerPool.
 */
package app.download;

public class TaskConfig {

	public ThreadCallback callback;
	public TaskBody task;
	public Object[] args;
	public String name;
	final WorkerPool pool;

	public TaskConfig(WorkerPool pool) {
		this.pool = pool;
	}
}
