package app.download;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadManager {

    private static DownloadManager instance;

    private Context context;

    private ThreadPoolExecutor executor = null;

    private int corePoolSize = 200;

    private int maxPoolSize = 200;

    private long keepAliveMillis = 1;

    private int queueCapacity = 200;

    private Map activeTasks;

    private DownloadManager(Context context) {
        this.context = context;
        // Core and max are both 200; once 200 threads are busy up to 200 tasks queue, and further
        // execute calls are rejected.
        executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveMillis, TimeUnit.MILLISECONDS,
                new ArrayBlockingQueue(queueCapacity));
        activeTasks = new HashMap();
    }

    /**
     * Only the first caller's context is kept; later contexts are ignored.
     */
    public static DownloadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if(instance == null) {
                    instance = new DownloadManager(context);
                }
            }
        }

        return instance;
    }

    final synchronized void removeTask(String url) {
        activeTasks.remove(url);
    }

    /**
     * A URL already active is ignored, including its listener; the entry is cleared when the task
     * finishes.
     */
    public final synchronized void startDownload(String url, String target, DownloadListener listener) {
        if (!activeTasks.containsKey(url)) {
            FontDownloadTask task = new FontDownloadTask(context, url, target, listener);
            activeTasks.put(url, task);
            executor.execute(task);
        }
    }
}
