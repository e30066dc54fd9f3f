/*
 * Base unit of work for the task threads. The key is used for deduplication, the priority is
 * applied by TaskThread before run, and the flag picks the queue lane. Defaults are non-cacheable
 * at background priority.
 */
package app.download;

import android.os.Process;

public abstract class Task implements Runnable {

	public final String key;
	public final int priority;

	/**
	 * 	是否缓存任务，缓存则采用LRU算法管理任务。
	 * 	<br>不缓存的任务按先后顺序排队，相同key的任务不重复入队。
	 */
	public final boolean cacheable;
	
	public Task(String key) {
		this(key, false);
	}
	
	public Task(String key, boolean cacheable) {
		this(key, Process.THREAD_PRIORITY_BACKGROUND, cacheable);
	}
	
	public Task(String key, int priority, boolean cacheable) {
		this.key = key;
		this.priority = priority;
		this.cacheable = cacheable;
	}

}
