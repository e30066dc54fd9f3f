/*
 * Forwards every WorkerThread state change straight to the owning pool's handleThreadStateChanged.
 */
package app.download;

class ThreadStateAdapter implements ThreadStateListener {

	final WorkerPool pool;

	ThreadStateAdapter(WorkerPool pool) {
		this.pool = pool;
	}

	@Override
	public void onStateChanged(WorkerThread thread, int newState) {
		pool.handleThreadStateChanged(thread, newState);
	}
}
