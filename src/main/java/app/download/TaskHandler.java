/*
 * Delivers task messages on the handler's thread: what 1 finishes the task with data[0], what 2
 * passes all the data to onProgressUpdate, and other codes do nothing.
 */
package app.download;

import android.os.Handler;
import android.os.Message;

import org.quatetix.library.downloader.core.CustomThreadAsyncTask;

public class TaskHandler extends Handler {
    /**
     * The no-argument Handler constructor binds to the Looper of the constructing thread.
     */
    private TaskHandler(){}
    public TaskHandler(AsyncTaskHolder h) {
        this();
    }

    @Override
    public void handleMessage(Message msg) {
        AsyncTaskMessage result = (AsyncTaskMessage)msg.obj;
        switch(msg.what) {
            case 1:
                CustomThreadAsyncTask.finish(result.task, result.data[0]);
                break;
            case 2:
                result.task.onProgressUpdate(result.data);
        }

    }
}
