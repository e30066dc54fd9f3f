/*
 * Pairs a task with its payload; TaskHandler reads data[0] as a result, or the whole array as
 * progress values.
 */
package app.download;

import org.quatetix.library.downloader.core.CustomThreadAsyncTask;

public class AsyncTaskMessage<Data> {
    final CustomThreadAsyncTask task;
    final Data[] data;

    public AsyncTaskMessage(CustomThreadAsyncTask task, Data... data) {
        this.task = task;
        this.data = data;
    }
}
