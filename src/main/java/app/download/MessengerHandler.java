/*
 * Wraps a WeakMessageHandler so callers can send messages and post Runnables only while a
 * MessageCallback is still reachable through the handler's weak listener reference; when it is
 * not, obtain methods return null and send and post methods return false. Posted Runnables are
 * wrapped in pooled PooledRunnable objects tracked in pending, so removeCallbacks can find the
 * wrapper the handler actually holds. copy hands out one shared WeakHandlerProxy that refers back
 * to this object weakly.
 */
package app.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * A proxy of {@link android.os.Handler} ,
 * the handler holds its {@link MessageCallback} through a {@link java.lang.ref.WeakReference}.
 *
 */
public final class MessengerHandler implements MessageDispatcher {

    /**
     * Wrappers handed to the handler by post and postDelayed; touched only inside the synchronized
     * obtainTask and removeTask.
     */
    private List<PooledRunnable> pending;


    /** The real-proxied of {@link android.os.Handler} */
    private WeakMessageHandler handler;

    /** The message callback which used by Proxy */
    private MessageCallback callbackTarget;

    /** Weak proxy */
    private WeakHandlerProxy weakProxy = null;


    /**
     * Construct, the callback is held in a {@link java.lang.ref.WeakReference} .
     */
    MessengerHandler() {
        // With no looper the WeakMessageHandler constructor picks one, and a NoOpHandler stands in
        // for the callback.
        init(null, null , null);
    }


    /**
     * Construct, the callback is held in a {@link java.lang.ref.WeakReference} .
     *
     * @param looper The {@link android.os.Looper}
     */
    MessengerHandler(Looper looper) {
        init(null, looper , null);
    }


    /**
     * Construct, the callback is held in a {@link java.lang.ref.WeakReference} .
     *
     * @param callback The {@link MessageCallback}
     */
    MessengerHandler(MessageCallback callback) {
        init(callback, null, null);
    }


    /**
     * Construct, the callback is held in a {@link java.lang.ref.WeakReference} .
     *
     * @param callback The {@link MessageCallback}
     * @param looper The {@link android.os.Looper}
     */
    MessengerHandler(MessageCallback callback, Looper looper) {
        init(callback, looper, null);
    }


    /**
     * Every constructor passes a null handlerCallback, so only the WeakMessageHandler constructors
     * without one are reached from here.
     */
    private void init(MessageCallback callback, Looper looper, Handler.Callback handlerCallback) {
        WeakMessageHandler handler = null;

        if (looper == null) {
            if (handlerCallback == null) {
                handler = new WeakMessageHandler();
            } else {
                handler = new WeakMessageHandler(handlerCallback);
            }
        } else {
            if (handlerCallback == null) {
                handler = new WeakMessageHandler(looper);
            } else {
                handler = new WeakMessageHandler(looper , handlerCallback);
            }
        }

        if (callback == null) {
            this.callbackTarget = new NoOpHandler();
        } else {
            this.callbackTarget = callback;
        }

        // The referent is also held strongly by callbackTarget, so it stays reachable as long as
        // this object is.
        handler.listener = new WeakReference<MessageCallback>(this.callbackTarget);

        this.handler = handler;

        this.pending = new ArrayList<>();
    }


    @Override
    public final Message obtainMessage() {
        // Callers must check for null, which is returned whenever isReady is false.
        return isReady() ? handler.obtainMessage() : null;
    }

    @Override
    public final Message obtainMessageWhat(int what) {
        return isReady() ? handler.obtainMessage(what) : null;
    }

    @Override
    public final Message obtainMessageObj(int what, Object obj) {
        return isReady() ? handler.obtainMessage(what, obj) : null;
    }

    @Override
    public final Message obtainMessageArgs(int what, int arg1, int arg2) {
        return isReady() ? handler.obtainMessage(what, arg1, arg2) : null;
    }

    @Override
    public final Message obtainMessageFull(int what, int arg1, int arg2, Object obj) {
        return isReady() ? handler.obtainMessage(what, arg1, arg2, obj) : null;
    }

    @Override
    public final boolean post(Runnable r) {
        // The raw Runnable is never posted; the handler gets the tracked wrapper, and when not
        // ready nothing is tracked and false is returned.
        return isReady() ? handler.post(obtainTask(r, null)) : false;
    }

    @Override
    public final boolean postDelayed(Runnable r, long delayMillis) {
        return isReady() ? handler.postDelayed(obtainTask(r, null), delayMillis) : false;
    }

    @Override
    public final void removeCallbacks(Runnable r) {
        // Read into a local so the null check and the later calls see the same handler.
        WeakMessageHandler weakHandler = handler;

        if (weakHandler != null) {
            // Must go through removeTask because the handler only knows the wrapper; passing r
            // straight to the handler would match nothing.
            PooledRunnable removed = removeTask(r);
            if (removed != null) {
                weakHandler.removeCallbacks(removed);
                // The wrapper goes back to the pool only if it is idle, not yet recycled and the
                // pool holds fewer than 10.
                removed.recycle();
            }
        }
    }


    /**
     * Wraps r in a {@link PooledRunnable} and tracks it.
     */
    private synchronized PooledRunnable obtainTask(Runnable r, Object token) {
        PooledRunnable ret = null;

        // A null Runnable returns null without tracking anything.
        if (r != null) {
            // Wrappers that already ran are recycled; drop them so tracking stays bounded.
            for (int i = pending.size() - 1; i >= 0; i--) {
                if (pending.get(i).recycled) {
                    pending.remove(i);
                }
            }
            ret = PooledRunnable.obtain(r, token);
            pending.add(ret);
        }

        return ret;
    }


    /**
     * Untracks the {@link PooledRunnable} wrappers of r and drops stale ones.
     */
    private synchronized PooledRunnable removeTask(Runnable r) {
        PooledRunnable ret = null;
        WeakMessageHandler weakHandler;
        Runnable task;

        int waterMark = pending.size() - 1;
        weakHandler = handler;

        // Scans from the end so removing index i never shifts entries not yet visited.
        for (int i = waterMark; i >= 0 ; i--) {
            PooledRunnable wrap = pending.get(i);

            if (wrap.recycled) {
                pending.remove(i);
                continue;
            } else {
                task = wrap.target.get();
                if (task == r) {
                    pending.remove(i);
                    // When r was posted more than once, each newer match is taken off the handler
                    // and recycled here, and the oldest match, met last in this backward scan, is
                    // returned for the caller to remove; three posts of r leave two removed here
                    // and one returned.
                    if (ret != null && weakHandler != null) {
                        weakHandler.removeCallbacks(ret);
                        ret.recycle();
                    }
                    ret = wrap;
                } else {
                    // A wrapper whose Runnable has been garbage collected would do nothing when
                    // run, so it is dropped from the handler as well.
                    if (task == null) {
                        pending.remove(i);
                        if (weakHandler != null) {
                            weakHandler.removeCallbacks(wrap);
                            wrap.recycle();
                        }
                    }
                }
            }
        }

        return ret;
    }


    @Override
    public final boolean sendMessage(Message msg) {
        // Like the other send methods, returns false without sending when isReady is false.
        return isReady() ? handler.sendMessage(msg) : false;
    }

    @Override
    public final boolean sendEmptyMessage(int what) {
        return isReady() ? handler.sendEmptyMessage(what) : false;
    }

    @Override
    public final boolean sendEmptyMessageDelayed(int what, long delayMilli) {
        return isReady() ? handler.sendEmptyMessageDelayed(what, delayMilli) : false;
    }

    @Override
    public final boolean sendMessageDelayed(Message msg, long delayMilli) {
        return isReady() ? handler.sendMessageDelayed(msg, delayMilli) : false;
    }

    @Override
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        return isReady() ? handler.sendMessageAtTime(msg, uptimeMillis) : false;
    }

    @Override
    public final void removeMessages(int what) {
        // Checks only that a handler exists, not isReady, so queued messages can still be removed
        // after the callback is gone.
        if (handler != null) {
            handler.removeMessages(what);
        }
    }


    @Override
    public final Looper getLooper() {
        // Falls back to the calling thread's looper when not ready, which is null on a thread that
        // has none.
        return  isReady() ? handler.getLooper() : Looper.myLooper();
    }


    @Override
    public String toString() {
        return "HandlerProxy{" + Integer.toHexString(System.identityHashCode(this)) + "}";
    }

    /**
     * Is proxy ready
     */
    private boolean isReady() {
        // All three links must hold: the handler, its listener reference, and the referent itself.
        return  handler != null
                && handler.listener != null
                && handler.listener.get() != null;
    }

    @Override
    public synchronized MessageDispatcher copy() {
        // Created once and reused, so every call returns the same proxy; synchronized so
        // concurrent callers cannot create two.
        if (weakProxy == null) {
            weakProxy = new WeakHandlerProxy(this);
        }
        return weakProxy;
    }
}
