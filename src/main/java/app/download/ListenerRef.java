package app.download;

import com.velvito.android.exception.VelvitoRuntimeException;

import java.lang.annotation.Annotation;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A listener of a {@link WeakEventBus}, held weakly. Events reach the methods of the listener
 * marked with {@link EventTag}; the params of an event are name/value pairs matched against the
 * {@link EventParam} names of the method's parameters.
 */
class ListenerRef<C> extends WeakReference<Object> {

    /** what code of the message that carries an event to {@link MessageHandler} */
    static final int MSG_DISPATCH = 0x19880816;

    /** Event methods of each listener class, scanned once. */
    private static final Map<Class<?>, List<EventMethod>> methodCache = new HashMap<>();

    C[] keys;

    MessageDispatcher handler;

    ListenerRef(Object listener) {
        super(listener);
    }

    /**
     * Posts the event to the bus handler, which calls {@link #dispatchNow} on its looper.
     */
    void invoke(String eventName, Object[] params) {
        MessageDispatcher h = handler;
        if (h == null) {
            return;
        }
        RecycledInfo info = RecycledInfo.obtain();
        info.objectArg1 = this;
        info.objectArg2 = eventName;
        info.objectArg3 = params;
        android.os.Message msg = h.obtainMessageObj(MSG_DISPATCH, info);
        if (msg != null) {
            msg.sendToTarget();
        } else {
            info.recycle();
        }
    }

    void dispatchNow(String eventName, Object[] params) {
        Object listener = get();
        if (listener == null) {
            return;
        }
        for (EventMethod em : methodsOf(listener.getClass())) {
            if (em.handles(eventName)) {
                try {
                    synchronized (em.invoker) {
                        em.invoker.invoke(listener, params);
                    }
                } catch (IllegalAccessException e) {
                    throw new VelvitoRuntimeException(e);
                } catch (InvocationTargetException e) {
                    throw new VelvitoRuntimeException(e.getCause());
                }
            }
        }
    }

    private static List<EventMethod> methodsOf(Class<?> cls) {
        synchronized (methodCache) {
            List<EventMethod> list = methodCache.get(cls);
            if (list == null) {
                list = new ArrayList<>();
                for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
                    for (Method m : c.getDeclaredMethods()) {
                        EventTag tag = m.getAnnotation(EventTag.class);
                        if (tag != null) {
                            m.setAccessible(true);
                            list.add(new EventMethod(tag.value(), new MethodInvoker(m, paramsOf(m))));
                        }
                    }
                }
                methodCache.put(cls, list);
            }
            return list;
        }
    }

    private static MethodParam[] paramsOf(Method m) {
        Class<?>[] types = m.getParameterTypes();
        if (types.length == 0) {
            return null;
        }
        Annotation[][] annotations = m.getParameterAnnotations();
        MethodParam[] params = new MethodParam[types.length];
        for (int i = 0; i < types.length; i++) {
            String name = null;
            for (Annotation a : annotations[i]) {
                if (a instanceof EventParam) {
                    name = ((EventParam) a).value();
                }
            }
            params[i] = new MethodParam(i, name, types[i]);
        }
        return params;
    }

    private static final class EventMethod {
        final String[] events;
        final MethodInvoker invoker;

        EventMethod(String[] events, MethodInvoker invoker) {
            this.events = events;
            this.invoker = invoker;
        }

        boolean handles(String eventName) {
            for (String e : events) {
                if (e.equals(eventName)) {
                    return true;
                }
            }
            return false;
        }
    }
}
