/*
 * Holds tasks in two lanes. Non-cacheable tasks go into a FIFO list, deduplicated by key through a
 * key set. Cacheable tasks go into an access-ordered map keyed by task key. poll drains the FIFO
 * lane first, then takes the most recently used cacheable task, and returns null when both lanes
 * are empty.
 */
package app.download;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;

public class CachedTaskQueue implements TaskQueue {

	private LinkedHashMap<String, Task> lruTasks;
	private HashSet<String> queuedKeys;
	private LinkedList<Task> pendingTasks;

	public CachedTaskQueue() {
		/* 按访问顺序排列，初始容量200 */
		this.lruTasks = new LinkedHashMap<String, Task>(200, 0.75F, true) {
		};
		this.queuedKeys = new HashSet<String>();
		this.pendingTasks = new LinkedList<Task>();
	}

	@Override
	public Task poll() {
		Task task = null;
		if(!pendingTasks.isEmpty()){
			/* 优先使用不可缓存任务 */
			task = pendingTasks.removeFirst();
			if(task != null){
				queuedKeys.remove(task.key);
				return task;
			}
		}
		String lastKey = null;
		try{
			// Walks to the last key, which is the most recently inserted or accessed entry.
			for(String key : lruTasks.keySet()){ lastKey = key; }
		}catch(Exception e) {}
		if(lastKey != null){
			task = lruTasks.remove(lastKey);
		}
		return task;
	}

	@Override
	public void offer(Task task) {
		if(task.cacheable){
			// With access order, this get also moves an existing key to the end. A second offer
			// with the same key keeps the first task but makes it the next one polled.
			if(lruTasks.get(task.key) == null){
				lruTasks.put(task.key, task);
			}
		}else{
			/* 与队列中不可缓存的相同认为重复处理 */
			if(!queuedKeys.contains(task.key)){
				pendingTasks.add(task);
				queuedKeys.add(task.key);
			}
		}
	}
}
