/*
 * Worker body for CustomThreadAsyncTask: it marks the task as invoked, runs doInBackground with
 * the inherited params on the pool thread, and hands the result to postResult.
 */
package app.download;

import org.quatetix.library.downloader.core.CustomThreadAsyncTask;

public class AsyncTaskCallable extends WorkerCallable {
    final CustomThreadAsyncTask task;

    public AsyncTaskCallable(CustomThreadAsyncTask asyncTask) {
        this.task = asyncTask;
    }

    @Override
    public Object call() {
        CustomThreadAsyncTask.getTaskInvoked(this.task).set(true);
        // Priority 10 is Android's background thread priority, below that of the UI thread.
        android.os.Process.setThreadPriority(10);
        return CustomThreadAsyncTask.postResult(this.task, this.task.doInBackground(this.params));
    }
}
