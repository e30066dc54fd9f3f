/*
 * Runs submitted Runnables one at a time on CustomThreadAsyncTask.EXECUTOR. execute queues each
 * one inside a SerialRunnable, which calls scheduleNext when it finishes so that the next queued
 * task starts.
 */
package app.download;

import java.util.concurrent.Executor;

import org.quatetix.library.downloader.core.ArrayDeque;
import org.quatetix.library.downloader.core.CustomThreadAsyncTask;

public class SerialExecutor implements Executor {
    final ArrayDeque<Runnable> tasks;
    Runnable active;

    private SerialExecutor() {
        this.tasks = new ArrayDeque();
    }

    public SerialExecutor(AsyncTaskHolder workerThread){
        this();
    }

    @Override
    public synchronized void execute(Runnable r) {
        this.tasks.addLast(new SerialRunnable(this, r));
        // A task starts at once only when nothing is running; otherwise it waits in the queue.
        if (this.active == null) {
            this.scheduleNext();
        }

    }

    protected synchronized void scheduleNext() {
        // poll returns null on an empty queue, which clears active so the next execute starts
        // immediately.
        this.active = (Runnable)this.tasks.poll();
        if (this.active != null) {
            CustomThreadAsyncTask.EXECUTOR.execute(this.active);
        }
    }
}
