package app.download;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;
import okhttp3.Interceptor;

/**
 * Collects the settings of the shared HTTP client; build() gives the config that
 * HttpClientManager.init takes.
 */
public class HttpConfigBuilder {

    private List<NameValuePair> cookies = new ArrayList<NameValuePair>();
    private Headers headers = new Headers.Builder().build();
    private long timeout = 30000L;
    private List<Interceptor> interceptors = new ArrayList<Interceptor>();
    private boolean debug;

    public HttpConfigBuilder setCookies(List<NameValuePair> cookies) {
        this.cookies = cookies;
        return this;
    }

    public HttpConfigBuilder setHeaders(Headers headers) {
        this.headers = headers;
        return this;
    }

    /**
     * Connect, read and write timeout, in milliseconds.
     */
    public HttpConfigBuilder setTimeout(long timeout) {
        this.timeout = timeout;
        return this;
    }

    public HttpConfigBuilder setInterceptors(List<Interceptor> interceptors) {
        this.interceptors = interceptors;
        return this;
    }

    public HttpConfigBuilder setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public HttpConfig build() {
        return new HttpConfig(cookies, headers, timeout, interceptors, debug);
    }

    /**
     * The settings as built; read by HttpClientManager.
     */
    public static final class HttpConfig {
        public final List<NameValuePair> cookies;
        public final Headers headers;
        public final long timeout;
        public final List<Interceptor> interceptors;
        public final boolean debug;

        HttpConfig(List<NameValuePair> cookies, Headers headers, long timeout,
                   List<Interceptor> interceptors, boolean debug) {
            this.cookies = cookies != null ? cookies : new ArrayList<NameValuePair>();
            this.headers = headers != null ? headers : new Headers.Builder().build();
            this.timeout = timeout;
            this.interceptors = interceptors != null ? interceptors : new ArrayList<Interceptor>();
            this.debug = debug;
        }
    }
}
