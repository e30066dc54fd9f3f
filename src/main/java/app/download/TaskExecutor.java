package app.download;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Shared pool of {@link TaskThread}s running {@link Task}s. Cacheable tasks are kept in LRU
 * order (the latest request runs first, the oldest is dropped when too many wait); other tasks
 * run in order of arrival, and a key already waiting or running is not queued again. Idle threads
 * exit after {@link #idleTimeout} ms.
 */
public final class TaskExecutor implements Executor {

	private static final int MAX_CACHED_TASKS = 64;

	private static TaskExecutor instance;

	final String name;
	final long idleTimeout;

	private final TaskThread[] threads;
	private final LinkedList<Task> queue = new LinkedList<Task>();
	private final LinkedHashMap<String, Task> cachedTasks = new LinkedHashMap<String, Task>(16, 0.75f, true);

	private TaskExecutor(String name, int threadCount, long idleTimeout) {
		this.name = name;
		this.idleTimeout = idleTimeout;
		this.threads = new TaskThread[threadCount];
	}

	public static synchronized TaskExecutor getInstance() {
		if (instance == null) {
			int count = Math.max(2, Runtime.getRuntime().availableProcessors());
			instance = new TaskExecutor("TaskExecutor-", count, 30 * 1000L);
		}
		return instance;
	}

	public static TaskExecutor getExecutor() {
		return getInstance();
	}

	@Override
	public void execute(Runnable r) {
		if (r instanceof Task) {
			submit((Task) r);
		} else {
			submit(new RunnableTask(r));
		}
	}

	public synchronized void submit(Task task) {
		if (task.cacheable && task.key != null) {
			cachedTasks.put(task.key, task);
			if (cachedTasks.size() > MAX_CACHED_TASKS) {
				Iterator<String> it = cachedTasks.keySet().iterator();
				it.next();
				it.remove();
			}
		} else {
			if (task.key != null) {
				for (Task t : queue) {
					if (task.key.equals(t.key)) {
						return;
					}
				}
				for (TaskThread t : threads) {
					if (t != null && task.key.equals(t.getCurrentKey())) {
						return;
					}
				}
			}
			queue.add(task);
		}
		wakeThread();
	}

	private void wakeThread() {
		int free = -1;
		for (int i = 0; i < threads.length; i++) {
			TaskThread t = threads[i];
			if (t == null) {
				if (free < 0) {
					free = i;
				}
			} else if (!t.busy) {
				t.wakeUp();
				return;
			}
		}
		if (free >= 0) {
			startThread(free);
		}
	}

	private void startThread(int index) {
		TaskThread t = new TaskThread(this, index);
		threads[index] = t;
		t.start();
	}

	/** Takes the next task and marks its key as running in one step, so submit always sees it. */
	synchronized Task takeTask(TaskThread thread) {
		Task task = takeTask();
		thread.setCurrentKey(task == null ? null : task.key);
		return task;
	}

	private Task takeTask() {
		if (!queue.isEmpty()) {
			return queue.removeFirst();
		}
		if (!cachedTasks.isEmpty()) {
			// The most recently requested cacheable task is the last entry.
			Task last = null;
			for (Map.Entry<String, Task> e : cachedTasks.entrySet()) {
				last = e.getValue();
			}
			cachedTasks.remove(last.key);
			return last;
		}
		return null;
	}

	synchronized void onThreadExit(int index) {
		threads[index] = null;
		// A task may have come in while the thread was deciding to exit.
		if (!queue.isEmpty() || !cachedTasks.isEmpty()) {
			startThread(index);
		}
	}

	private static final class RunnableTask extends Task {
		private final Runnable runnable;

		RunnableTask(Runnable runnable) {
			super(null);
			this.runnable = runnable;
		}

		@Override
		public void run() {
			runnable.run();
		}
	}
}
