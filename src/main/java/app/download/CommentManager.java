/*
 * Singleton that starts comment operations (list fetch, add, remove, complaint), each as a task on
 * the shared TaskExecutor after checking its input and network availability. Results go to
 * listeners through a WeakEventBus on the main looper. The manager registers itself with the
 * account manager. onAccountUpdate, tagged for acc-act-1 and acc-act-2, drains a queue of cached
 * RunnableTask commands, oldest first, and those commands replay operations through the do*
 * methods with retry set. The queue is guarded by lock.
 */
package app.download;

import android.app.Application;
import android.os.Looper;

import com.velvito.android.theme.bean.CommentInfo;

/**
 * 评论管理工具类
 */
public class CommentManager implements KeyedBinder<String, Object> {

    private static CommentManager instance;
    private final Object lock = new Object();
    private Application app;
    private CommentMessageHandler taskFactory;

    AccountManager2 accountManager;

    WeakEventBus<String> handler = new WeakEventBus<String>(Looper.getMainLooper());

    private CommandNode<RunnableTask> commandQueue;
    int retryBudget = 5;

    /**
     * Creates the instance on the first call; the Application passed on any later call is ignored.
     */
    public static synchronized CommentManager getInstance(Application app) {
        if (instance == null) {
            instance = new CommentManager(app);
        }
        return instance;
    }

    private CommentManager(Application app) {
        this.app = app;
        taskFactory = new CommentMessageHandler(this);
        // Fetches the account manager as a system service by name, casts it to AccountManager2 and
        // registers this manager as its listener.
        accountManager = (AccountManager2)this.app.getSystemService("account_manager");
        accountManager.addListener(this);
    }

    public boolean fetchCommentList(long pageId) {
        return doFetchCommentList(pageId, false);
    }

    /**
     * Returns false without queuing anything when the network is down; true only means the task
     * was handed to the executor, not that the fetch succeeded.
     */
    boolean doFetchCommentList(final long pageId, final boolean retry) {
        boolean success = true;
        if (!NetworkUtils.isNetworkAvailable(app)) {
            success = false;
        } else {
            TaskExecutor.getInstance().execute(new GetCommentsListTask(this, taskFactory, accountManager.getSession(), pageId));
        }
        return success;
    }

    public boolean addComment(CommentInfo commentInfo) {
        return doAddComment(commentInfo, false);
    }

    /**
     * Rejects a null comment or an offline state with false; otherwise it queues a
     * CommentUploadTask with the current user data and server time.
     */
    boolean doAddComment(final CommentInfo commentInfo, final boolean retry) {
        boolean success = true;
        if (commentInfo == null) {
            success = false;
        } else if (!NetworkUtils.isNetworkAvailable(app)) {
            success = false;
        } else {
            TaskExecutor.getInstance().execute(new CommentUploadTask(taskFactory, accountManager.getUserData(), commentInfo, accountManager.getServerTime()));
        }
        return success;
    }

    public void removeComment(long messageId) {
        doRemoveComment(messageId, false);
    }

    boolean doRemoveComment(long messageId, boolean retry) {
        boolean success = true;
        // messageId -1 means there is no comment to delete, and it is rejected the same way as the
        // offline case.
        if (messageId == -1 || !NetworkUtils.isNetworkAvailable(app)) {
            success = false;
        } else {
            TaskExecutor.getInstance().execute(new CommentDeleteTask(taskFactory, accountManager.getUserData(), messageId, accountManager.getServerTime()));
        }
        return success;
    }

    public boolean complainComment(CommentInfo commentInfo) {
        return doComplainComment(commentInfo, false);
    }

    boolean doComplainComment(CommentInfo commentInfo, boolean retry) {
        boolean success = true;
        if (commentInfo == null) {
            success = false;
        } else if (!NetworkUtils.isNetworkAvailable(app)) {
            success = false;
        } else {
            // The server time, not the device clock, becomes the timestamp that
            // CommentComplaintTask signs and sends.
            TaskExecutor.getInstance().execute(new CommentComplaintTask(this, taskFactory, accountManager.getUserData(), commentInfo, accountManager.getServerTime()));
        }
        return success;
    }

    @EventTag(value = {"acc-act-1", "acc-act-2"})
    private void onAccountUpdate() {
        runCachedCommands();
    }

    @Override
    public void bind(Object handler, String... events) {
        this.handler.bind(handler, events);
    }

    @Override
    public void register(Object handler) {
        this.handler.register(handler);
    }

    @Override
    public void unregister(Object handler) {
        this.handler.unregister(handler);
    }

    /**
     * Dispatches event cm-4 with key and value pairs: cm-p-1 is the comment type, cm-p-5 the
     * return code and cm-p-6 the message.
     */
    void sendCommentEvent(int commentType, int retCode, String resultMsg) {
        handler.dispatch("cm-4", "cm-p-1", commentType, "cm-p-5", retCode, "cm-p-6", resultMsg);
    }

    /**
     * Only types 1, 2 and 4 are supported; any other value returns false.
     */
    boolean isSupportedType(int type) {
        switch (type) {
            case 2:
            case 1:
            case 4:
                return true;
        }
        return false;
    }

    /**
     * A command is dropped when a queued one equals it; the four command classes here return false
     * from equals, so none of them is ever dropped. A new node is linked to the left of the head
     * and becomes the new head, so the head is always the newest node and last() is the oldest.
     */
    void cacheCommand(RunnableTask runnable) {
        IconLog.verbose("commentmanager", "===cacheCommand===");
        synchronized (lock) {
            CommandNode<RunnableTask> node = new CommandLink<>(runnable);
            if (commandQueue == null) {
                commandQueue = node;
            } else {
                CommandNode<RunnableTask> current = commandQueue;
                do {
                    RunnableTask queued = current.getValue();
                    if (queued != null && queued.equals(runnable)) {
                        return;
                    }
                    current = current.getRight();
                } while (current != null);
                commandQueue.insertLeft(node);
                commandQueue = node;
            }
        }
    }

    /**
     * Each command runs on the calling thread after pollCommand has released the lock, and the
     * loop ends at the first null, which means the queue is empty.
     */
    private void runCachedCommands() {

        IconLog.verbose("commentmanager", "===runCachedCommands===");
        RunnableTask runnable;
        do {
            runnable = pollCommand();
            if (runnable != null) {
                runnable.run();
            }
        } while (runnable != null);
    }

    /**
     * Decrements the budget, which starts at 5, and reports true once it reaches zero or below:
     * the fifth call returns true, and so does every later call.
     */
    final boolean consumeRetry() {
        return --retryBudget <= 0;
    }

    /**
     * Unlinks the oldest node, the far end from the head. When that node is the head itself, it
     * was the only node and the queue becomes empty. Returns null when the queue is empty.
     */
    public RunnableTask pollCommand() {
        RunnableTask runnable = null;
        CommandNode<RunnableTask> tmpTree = null;
        synchronized (lock) {
            if (commandQueue != null) {
                CommandNode<RunnableTask> oldest = commandQueue.last();
                oldest.remove();
                if (oldest == commandQueue) {
                    commandQueue = null;
                }
                tmpTree = oldest;
            }
            if (tmpTree != null) {
                runnable = tmpTree.getValue();
            }
        }
        return runnable;
    }


}
