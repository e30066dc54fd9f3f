/*
 * Worker thread that takes tasks from a TaskExecutor and runs each one at that task's priority.
 * When no task is left, it waits up to the idle timeout only if a wake was requested, and
 * otherwise exits.
 */
package app.download;

import android.os.Process;

class TaskThread extends Thread {

	final TaskExecutor pool;
	public final int index;

	/** 线程是否活跃，只由线程自己修改 */
	public volatile boolean busy;

	/** 是否许可唤醒 */
	public boolean wakeRequested = true;

	TaskThread(TaskExecutor pool, int index) {
		super(pool.name + index);
		this.pool = pool;
		this.index = index;
	}

	@Override
	public void run() {
		Task t;
		for(; ; ){
			/* 线程活跃 */
			busy = true;
			if((t = pool.takeTask(this)) != null){
				try{
					Process.setThreadPriority(t.priority);
				}catch(Exception e){
				}
				try{
					t.run();
				}catch(Throwable e){
					// A throwing task ends the thread, after it tells the pool its index.
					pool.onThreadExit(index);
					throw e;
				}
				setCurrentKey(null);
				continue;
			}
			synchronized (this) {
				// wakeRequested starts true, so a new thread waits once before it can exit. A
				// wakeUp during a task or a wait grants another wait. Without one, the thread
				// breaks out and reports its exit.
				if (wakeRequested) {
					/* 给出一次执行机会 */
					wakeRequested = false;
					/* 线程不活跃 */
					busy = false;
					try {
						wait(pool.idleTimeout);
					} catch (InterruptedException interrupted) {
					}
					continue;
				}
			}
			/* 安全退出 */
			break;
		}
		pool.onThreadExit(index);
	}

	/**
	 * 	唤醒线程：设置唤醒标记并通知等待中的线程。
	 */
	public synchronized void wakeUp(){
		wakeRequested = true;
		notify();
	}

	private String currentKey;
	synchronized void setCurrentKey(String currentKey){
		this.currentKey = currentKey;
	}
	
	public synchronized String getCurrentKey(){
		return currentKey;
	}
}
