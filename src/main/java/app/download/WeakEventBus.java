package app.download;

import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 基于弱引用的时间中心，使用 {@link android.os.Handler } 机制回调，
 * 默认切换到 {@link android.os.Looper#getMainLooper()} 处理回调
 * <pre><code>
 *
 *     public class FooLiseten implements Liseten{
 *
 *          public void onProgress(String msg, int progress) {
 *              Log.info("test", "msg:%s progress:%d", msg, progress);
 *          }
 *     }
 *
 *     WeakEventBus&lt;String&gt; bus = new WeakEventBus&lt;&gt;();
 *
 *     bus.register(new FooLiseten());
 *     bus.register(new FooLiseten());
 *
 *     int i = 0;
 *     while(i < 100) {
 *          bus.dispatch("onProgress", "abc", i);
 *          i++;
 *     }
 *
 * </code></pre>
 *
 * 或者使用 监听 key 的方式，来触发事件。
 *
 *
 * <pre><code>
 *
 *     public class FooLiseten implements Liseten{
 *
 *          public void onProgress(String msg, int progress) {
 *              Log.info("test", "msg:%s progress:%d", msg, progress);
 *          }
 *
 *          public void onFinish(String msg, String key) {
 *              Log.info("test", "onFinish msg:%s key:%s", msg, key);
 *          }
 *     }
 *
 *     WeakEventBus&lt;String&gt; bus = new WeakEventBus&lt;&gt;();
 *
 *     bus.bind(new FooLiseten(), "a", "b", "c");
 *     bus.bind(new FooLiseten(), "b", "c", "f");
 *     bus.register(new FooLiseten());
 *
 *     int i = 0;
 *     while(i < 100) {
 *          bus.dispatchTo("a", "onProgress", "abc", i);
 *          bus.dispatchTo("b", "onProgress", "abc", i);
 *          bus.dispatchTo("c", "onFinish", "abc", "c");
 *          i++;
 *     }
 *
 * </code></pre>
 *
 * 该功能主要用于：比如进度更新，该方法可以保证listener不会被泄露，
 */
public final class WeakEventBus<C> implements KeyedBinder<C, Object> {

    /**
     * A shared zero-length array, used when a message carries no params.
     */
    static final Object[] EMPTY_ARGS = new Object[0];

    /**
     * Each listener is wrapped once in a ListenerRef. Refs whose get() returns null are purged on
     * each register, unregister, bind and dispatch.
     */
    private final List<ListenerRef<C>> listeners;
    /**
     * Maps a key to the refs bound to it. It never holds an empty list, because unbindKeys removes
     * them.
     */
    private final Map<C, List<ListenerRef<C>>> keyedListeners;
    private final MessageDispatcher handler;
    private final MessageHandler messageHandler;


    public WeakEventBus() {
        // Callbacks go to the main looper unless another looper is given.
        this(Looper.getMainLooper());
    }

    public WeakEventBus(Looper looper) {
        this.listeners = newSyncList();
        this.keyedListeners = new ConcurrentHashMap<>();
        this.messageHandler = new MessageHandler(this);
        // All refs share this handler, which delivers to messageHandler on the given looper.
        this.handler = HandlerFactory.createOnLooper(messageHandler, looper);
    }

    /**
     * @see #bind(Object, Object[])
     * @param listener
     */
    @Override
    public final void register(Object listener) {
        if (listener != null) {
            // Reuses an existing ref for the same instance, so registering twice has no extra
            // effect.
            purgeCleared();
            getOrCreateRef(listener);
        }
    }


    /**
     * 解绑监听器
     *
     * @param listener
     */
    @Override
    public final void unregister(Object listener) {
        if (listener != null) {

            purgeCleared();

            int i = listeners.size() - 1;
            for (; i >= 0; i--) {
                // Compares by identity, and only the first match from the end is removed.
                if (listener == listeners.get(i).get()) {
                    unbindKeys(listeners.remove(i));
                    return;
                }
            }
        }
    }

    /**
     * 派发事件
     *
     * @param eventName 要执行的方法名
     * @param params 参数
     */
    public void dispatch(String eventName, Object... params) {
        // Every registered listener gets the event, whether or not it is bound to keys.
        for (ListenerRef<C> ref : snapshotListeners()) {
            ref.invoke(eventName, params);
        }
    }

    /**
     * 只激活 keys 对应的 listener 到事件，只有 之前 register 关心此 key，才会触发到这个事件
     *
     * @param key 订阅到key
     * @param eventName 要执行的方法名
     * @param params 参数
     */
    public void dispatchTo(C key, String eventName, Object... params) {
        // A null key, or a key with no bindings, does nothing.
        List<ListenerRef<C>> refs = listenersFor(key);
        if (refs != null) {
            for (ListenerRef<C> ref : refs) {
                ref.invoke(eventName, params);
            }
        }

    }

    /**
     * 将 listener 绑定到 这些 keys 中
     *
     * @param listener 要绑定的 listener
     * @param keys 要绑定到目标search key
     */
    @Override
    public void bind(Object listener, C... keys) {
        if (listener != null) {
            // Null keys means a plain register.
            if (keys == null) {
                register(listener);
            } else {
                purgeCleared();
                ListenerRef<C> ref = getOrCreateRef(listener);
                if (ref != null) {
                    // Rebinding replaces the previous keys instead of adding to them.
                    if(ref.keys != null) {
                        unbindKeys(ref);
                    }
                    ref.keys = keys;
                    // A key repeated in keys adds the ref once per occurrence. An empty array
                    // leaves the listener registered with no keys.
                    for (C k : keys) {
                        List<ListenerRef<C>> list = keyedListeners.get(k);
                        if (list == null) {
                            list = newSyncList();
                            keyedListeners.put(k, list);
                        }
                        list.add(ref);
                    }
                }
            }
        }
    }

    /**
     * Lists left empty are removed from the map.
     */
    private void unbindKeys(ListenerRef<C> ref) {
        if(ref != null && ref.keys != null) {

            for (C k : ref.keys) {
                List<ListenerRef<C>> list = keyedListeners.get(k);
                if (list != null) {
                    list.remove(ref);
                    if (list.isEmpty()) {
                        keyedListeners.remove(k);
                    }
                } else {
                    keyedListeners.remove(k);
                }
            }
        }
    }

    private ListenerRef<C> getOrCreateRef(Object listener) {
        ListenerRef<C> ref = null;
        for (ListenerRef<C> r : new ArrayList<ListenerRef<C>>(listeners)) {
            // Matching is by identity, not equals. New refs get the bus handler.
            if (listener == r.get()) {
                ref = r;
                break;
            }
        }

        if (ref == null) {
            ref = new ListenerRef<C>(listener);
            listeners.add(ref);
            ref.handler = handler;
        }
        return ref;
    }

    private List<ListenerRef<C>> snapshotListeners() {
        purgeCleared();
        return new ArrayList<ListenerRef<C>>(listeners);
    }

    private List<ListenerRef<C>> listenersFor(C key) {
        purgeCleared();
        List<ListenerRef<C>> refs = key != null ? keyedListeners.get(key) : null;
        return refs != null ? new ArrayList<ListenerRef<C>>(refs) : null;
    }


    public final void purgeCleared() {
        // Walks backwards so each removal leaves the unvisited lower indices in place. A cleared
        // listener's keyed bindings are dropped along with it.
        for (int i = listeners.size() - 1; i >= 0; i--) {
            ListenerRef<C> listener = listeners.get(i);
            if (listener == null || listener.get() == null) {
                unbindKeys(listener);
                listeners.remove(i);
            }
        }
    }

    private static <C> List<ListenerRef<C>> newSyncList() {
        // Every list is a synchronized wrapper, and the key map is concurrent.
        return Collections.<ListenerRef<C>>synchronizedList(new ArrayList<ListenerRef<C>>());
    }
}
