package app.download;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Holds the process-wide OkHttpClient built from the config given to init. Every request it
 * sends carries the config's default headers and cookies.
 */
public class HttpClientManager {

    private static HttpClientManager instance;

    private HttpConfigBuilder.HttpConfig config;
    private OkHttpClient client;

    private HttpClientManager() {
    }

    public static synchronized HttpClientManager getInstance() {
        if (instance == null) {
            instance = new HttpClientManager();
        }
        return instance;
    }

    public synchronized void init(HttpConfigBuilder.HttpConfig config) {
        this.config = config;
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(config.timeout, TimeUnit.MILLISECONDS)
                .readTimeout(config.timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(config.timeout, TimeUnit.MILLISECONDS)
                .addInterceptor(new DefaultsInterceptor(config));
        for (Interceptor interceptor : config.interceptors) {
            builder.addInterceptor(interceptor);
        }
        this.client = builder.build();
    }

    /**
     * The client built by init; a client with default settings when init has not run.
     */
    public synchronized OkHttpClient getClient() {
        if (client == null) {
            init(new HttpConfigBuilder().build());
        }
        return client;
    }

    public synchronized HttpConfigBuilder.HttpConfig getConfig() {
        return config;
    }

    public synchronized boolean isDebug() {
        return config != null && config.debug;
    }

    /**
     * Adds the configured headers and cookies to each request.
     */
    static final class DefaultsInterceptor implements Interceptor {
        private final HttpConfigBuilder.HttpConfig config;

        DefaultsInterceptor(HttpConfigBuilder.HttpConfig config) {
            this.config = config;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request.Builder builder = chain.request().newBuilder();
            for (int i = 0; i < config.headers.size(); i++) {
                builder.header(config.headers.name(i), config.headers.value(i));
            }
            if (!config.cookies.isEmpty()) {
                StringBuilder cookie = new StringBuilder();
                for (NameValuePair pair : config.cookies) {
                    if (cookie.length() > 0) {
                        cookie.append("; ");
                    }
                    cookie.append(pair.getName()).append('=').append(pair.getValue());
                }
                builder.header("Cookie", cookie.toString());
            }
            return chain.proceed(builder.build());
        }
    }
}
