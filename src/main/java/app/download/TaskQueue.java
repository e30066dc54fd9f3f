/*
 * Source of tasks for workers; CachedTaskQueue returns null from poll when empty.
 */
package app.download;

public interface TaskQueue {

	/** 从此获取任务 */
	public Task poll();
	/** 队列接收任务 */
	public void offer(Task task);
}
