package app.download;

import okhttp3.Headers;

/**
 * Headers every plain request of HttpUtils2 carries. The body is asked for unencoded, so the
 * Content-Length the server gives is the size of the file itself.
 */
public class HttpHeaders {

    public static final Headers DEFAULT_HEADERS = Headers.of("Accept-Encoding", "identity");
}
