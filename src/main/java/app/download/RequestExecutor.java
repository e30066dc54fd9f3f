package app.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;
import org.quatetix.library.okhttpapi.Protocol;
import org.quatetix.library.okhttpapi.RequestModel;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends server-API requests (a RequestModel with annotated fields) through the shared HTTP
 * client as a JSON body and maps the JSON reply onto the listener's result type. The listener is
 * called on the main thread, with null when the request or the reply fails.
 */
public final class RequestExecutor {

    public static final String SERVER_URL = "http://api.server.example/serverapi";

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static volatile String userAgent;
    private static volatile Protocol.Mode mode = Protocol.Mode.NORMAL;

    private RequestExecutor() {
    }

    public static void setUserAgent(String agent) {
        userAgent = agent;
    }

    public static String getUserAgent() {
        return userAgent;
    }

    public static void setMode(Protocol.Mode m) {
        mode = m;
    }

    public static Protocol.Mode getMode() {
        return mode;
    }

    public static <T> void execute(Context context, final RequestModel request, final Listener<T> listener) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final T result = send(request, listener);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.deliver(result);
                    }
                });
            }
        });
    }

    @SuppressWarnings("unchecked")
    static <T> T send(RequestModel request, Listener<T> listener) {
        try {
            JSONObject body = new JSONObject();
            for (Class<?> c = request.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    String name = annotatedName(f);
                    if (name == null || Modifier.isStatic(f.getModifiers())) {
                        continue;
                    }
                    f.setAccessible(true);
                    Object v = f.get(request);
                    if (v != null) {
                        body.put(name, v);
                    }
                }
            }
            body.put("protocolVersion", request.protocolVersion);
            body.put("flags", request.flags);
            Request.Builder builder = new Request.Builder().url(SERVER_URL)
                    .post(RequestBody.create(JSON, body.toString()));
            if (userAgent != null) {
                builder.header("User-Agent", userAgent);
            }
            Response response = HttpClientManager.getInstance().getClient().newCall(builder.build()).execute();
            try {
                if (!response.isSuccessful() || response.body() == null) {
                    return null;
                }
                JSONObject reply = new JSONObject(response.body().string());
                JSONObject data = reply.optJSONObject("data");
                Class<?> type = resultType(listener.getClass());
                if (type == null) {
                    return null;
                }
                return (T) fill(type, data != null ? data : reply);
            } finally {
                response.close();
            }
        } catch (Exception e) {
            IconLog.warn("request", "request failed: %s", e);
            return null;
        }
    }

    private static Object fill(Class<?> type, JSONObject json) throws Exception {
        Object bean = type.newInstance();
        for (Field f : type.getFields()) {
            String name = annotatedName(f);
            if (name == null) {
                name = f.getName();
            }
            if (!json.has(name) || json.isNull(name)) {
                continue;
            }
            Class<?> t = f.getType();
            if (t == String.class) {
                f.set(bean, json.getString(name));
            } else if (t == int.class || t == Integer.class) {
                f.set(bean, json.getInt(name));
            } else if (t == long.class || t == Long.class) {
                f.set(bean, json.getLong(name));
            } else if (t == boolean.class || t == Boolean.class) {
                f.set(bean, json.getBoolean(name));
            } else if (t == double.class || t == Double.class) {
                f.set(bean, json.getDouble(name));
            }
        }
        return bean;
    }

    /**
     * The name an annotation (JsonKey, FieldName, RequestField, FieldKey) gives the field.
     */
    private static String annotatedName(Field f) {
        for (Annotation a : f.getAnnotations()) {
            for (String m : new String[]{"name", "value"}) {
                try {
                    Method method = a.annotationType().getMethod(m);
                    Object v = method.invoke(a);
                    if (v instanceof String) {
                        return (String) v;
                    }
                } catch (Exception e) {
                }
            }
        }
        return null;
    }

    private static Class<?> resultType(Class<?> c) {
        for (; c != null && c != Object.class; c = c.getSuperclass()) {
            Type t = c.getGenericSuperclass();
            if (t instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                if (arg instanceof Class) {
                    return (Class<?>) arg;
                }
            }
        }
        return null;
    }
}
