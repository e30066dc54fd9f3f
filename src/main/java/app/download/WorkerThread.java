/*
 * A long-lived thread that runs whatever TaskBody start hands it and reports to a
 * ThreadStateListener. run waits on the thread's own monitor while no task is set. It then runs
 * execute and onResult, records the finish time and reports 10. cancel sets state 2 and wakes the
 * thread, so the loop ends and reports 11.
 */
package app.download;

public class WorkerThread extends Thread {

	// task state: 0 waiting, 1 running, 2 ended; the listener gets 10 after
	// each task run and 11 when the thread exits
	private int state;
	private TaskBody task;
	private ThreadStateListener listener;
	private Object[] args;
	private long lastRunTime;
	private String name;

	protected WorkerThread(ThreadStateListener callback) {

		this.listener = callback;
	}

	@Override
	public void run() {

		// run never clears task, so the same task runs again until start replaces it (null parks
		// the thread) or cancel stops the loop.
		while (this.state != 2) {
			if (task == null) {
				synchronized (this) {

					try {
						// Rechecked under the lock so a start or cancel that ran just before is
						// not missed.
						if (task == null && this.state != 2) {
							this.state = 0;
							wait();
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					continue;
				}
			}
			Object result = null;
			try {
				result = task.execute(args);
			} catch (Exception e) {
				LogUtil.log(this,
						"Thread error:" + e.getClass() + "=" + e.getMessage());
			} finally {
				task.onResult(result, this);
				lastRunTime = System.currentTimeMillis();
				listener.onStateChanged(this, 10);
			}
		}
		listener.onStateChanged(this, 11);
	}

	public void cancel() {

		synchronized (this) {
			this.state = 2;
			notify();
		}
	}

	protected int getTaskState() {
		return this.state;
	}

	protected long getLastRunTime() {

		return this.lastRunTime;
	}

	public TaskBody getTask() {

		return this.task;
	}

	protected void clearArgs() {

		this.args = null;
	}

	/**
	 * Overloads Thread.start without starting the thread; a null task only parks it at its next
	 * check.
	 */
	protected void start(TaskBody task, Object... args) {

		this.task = task;
		this.args = args;
		if (task != null) {
			synchronized (this) {
				this.state = 1;
				notify();
			}
		}
	}

	public void setTaskName(String name) {
		this.name = name;
	}

	public String getTaskName() {

		return name;
	}
}
