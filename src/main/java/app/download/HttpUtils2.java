/*
 * Static HTTP helpers over one shared OkHttp client. They cover GET for text, streams, bitmaps,
 * parsed results and files; HEAD for content length; POST returning the raw response; and
 * multipart header builders. Every request is built by buildGetRequest or buildRequestWithBody,
 * which reject a null url and can set Host and User-Agent headers. fetchStreamWithHost and
 * fetchProcessed hand failures to the caller's parser or processor and close the body themselves.
 * Most other helpers turn failures into null, -1 or false.
 */
package app.download;

import android.graphics.Bitmap;
import android.util.Log;

import com.velvito.android.utils.FileUtils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;
import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 操作http的帮助
 *
 * 对网络库的使用规范：
 * <ol>
 *     <li>
 *         调用网络，请使用 {@link ResponseParser } 来解析返回结果，
 *         {@link HttpUtils2 } 会自动管理 inputStream的关闭操作
 *     </li>
 *     <li>
 *         尽量使用基于 {@link ResponseProcessor } 到方法来获取响应体，以获得更好的编程体验
 *     </li>
 * </ol>
 */
public class HttpUtils2 {


    public static final String USER_AGENT = UserAgentProvider.get();

    /**
     * Built once in the static block and shared by every call.
     */
    private static final OkHttpClient client;
    public static final UrlEncoder UTF8 = new UrlEncoder("utf-8");

    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Connects may take up to 300 seconds, and reads and writes up to 60 each. Redirects are
        // followed, and connection failures are retried by the client.
        builder.connectTimeout(300, TimeUnit.SECONDS);
        builder.readTimeout(60, TimeUnit.SECONDS);
        builder.writeTimeout(60, TimeUnit.SECONDS);
        builder.followRedirects(true);
        builder.retryOnConnectionFailure(true);
        client = builder.build();
    }

    public static OkHttpClient getClient() {
        return client;
    }

    /**
     * 获取网页代码
     *
     * @param url
     * @return
     */
    public static String getText(String url) {
        return getTextWithHost(url, null);
    }

    public static String getTextWithHost(String url, String host) {
        Request request = buildGet(url, host);
        try {
            Response resp = client.newCall(request).execute();
            // The body is returned only for a 2xx response. string() reads the whole body and
            // closes it. Other responses are closed and give null, and an IOException is logged
            // and also gives null.
            if (resp.isSuccessful()) {
                return resp.body().string();
            }
            resp.close();
        } catch (IOException e) {
            IconLog.logException("test_http", e);
        }
        return null;
    }

    /**
     * 下载url 一个输入流
     *
     * @param url url
     * @param host HOST
     * @return 返回请求的数据的数据流，<b>使用者需要手动关闭Stream</b>
     */
    public static InputStream openStream(String url, String host) throws IOException {

        // Exceptions from execute propagate. A non-2xx response is closed and gives null, so
        // callers must handle a null stream as well as close a non-null one.
        Request request = buildGet(url, host);
        Response resp = client.newCall(request).execute();

        if (resp.isSuccessful()) {
            return resp.body().byteStream();
        }

        resp.close();
        return null;
    }

    public static <T> T fetchStreamFrom(String url, ResponseParser<T> listener) {
        return fetchStreamWithHost(url, null, listener);
    }

    public static <T> T fetchStreamWithHost(String url, String host, ResponseParser<T> listener) {
        // A null parser is rejected before any request is made.
        if (listener == null) {
            throw new NullPointerException("stream listener can not be null");
        }

        InputStream stream = null;
        try {
            // openStream returns null for a non-2xx response, so the parser can receive a null
            // stream. An exception from the request or from onResponse goes to onFailure, and its
            // result is returned. The stream is closed in finally on every path.
            stream = openStream(url, host);
            return listener.onResponse(stream);
        } catch (Exception e) {
            T t = listener.onFailure(e);
            IconLog.info("net_utils", Log.getStackTraceString(e));
            return t;
        } finally {
            FileUtils.closeQuietly((Closeable) stream);
        }
    }

    /**
     * 获取http的响应之后，会调用 {@link ResponseProcessor} 的相应方法，
     * 开发者需要基于此方法来判断服务器返回的结果
     */
    public static <T> T fetchProcessed(String url, ResponseProcessor<T> processor) {
        // A null processor is rejected before any request is made.
        if (processor == null) {
            throw new NullPointerException("processor can not be null");
        }

        Request request = buildGet(url, null);
        ResponseBody inputStream = null;
        try {

            Response response = client.newCall(request).execute();
            if (response == null) {
                // the failure result is not returned here
                processor.onFailure(null);
                return null;
            }

            // The body is held so finally closes it whether onSuccess, onFailure or an exception
            // ends the call.
            inputStream = response.body();
            return response.isSuccessful() ? processor.onSuccess(response) : processor.onFailure(response);

        } catch (Exception ex) {
            // This also catches exceptions thrown by the processor's own onSuccess or onFailure.
            return processor.onException(ex);
        } finally {
            FileUtils.closeQuietly(inputStream);
        }

    }

    public static Bitmap getBitmap(String url) {
        return decodeBitmap(url, null);
    }

    /**
     * Gives null when the request fails, the response is not 2xx or decoding throws. The stream is
     * closed in every case.
     */
    public static Bitmap decodeBitmap(String url, String host) {
        InputStream in = null;
        Bitmap bitmap = null;
        try {
            in = openStream(url, host);
            bitmap = BitmapUtils.decodeStream(in);
        } catch (Exception e) {
        } finally {
            FileUtils.closeQuietly((Closeable) in);
        }
        return bitmap;
    }


    public static long getContentLength(String url, String host) {
        // Stays -1 when the request fails or the response is not 2xx. OkHttp also reports -1 when
        // the length is unknown.
        long contentLength = -1;

        Request.Builder builder = new Request.Builder();
        builder.head();
        builder.url(url);

        builder.headers(HttpHeaders.DEFAULT_HEADERS);
        if (host != null) {
            builder.header("Host", host);
        }
        try {
            Call call = client.newCall(builder.build());
            Response resp = call.execute();
            if (resp.isSuccessful()) {
                contentLength = resp.body().contentLength();
            }
            // The body is closed after both success and non-2xx responses to release the
            // connection.
            resp.body().close();
        } catch (Exception e) {
        }
        return contentLength;
    }

    public static boolean saveTo(String url, String savePath) {
        return downloadToFile(url, null, savePath, null);
    }

    /**
     * Returns whatever FileUtils.writeToFile reports. It gives false for a non-2xx response or any
     * exception, and the listener is passed straight to the writer.
     */
    public static boolean downloadToFile(String url, String host, String savePath, ProgressListener2 listener) {
        boolean saved = false;

        InputStream in = null;

        Request request = buildGetRequest(url, null, host);

        try {
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                in = response.body().byteStream();
                saved = FileUtils.writeToFile(in, savePath, listener);
            } else {
                response.close();
            }
        } catch (Exception ex) {

        } finally {
            FileUtils.closeQuietly((Closeable) in);
        }

        return saved;
    }

    public static Headers formDataPart(String name, String fileName) {
        // Null parts are left out: name "file" with fileName "a.png" gives form-data; name="file";
        // filename="a.png", and name "f" with a null fileName gives form-data; name="f".
        return Headers.of(
                "Content-Disposition",
                "form-data"
                        + (name == null ? "" : "; name=\"" + name + "\"")
                        + (fileName == null ? "" : "; filename=\"" + fileName + "\""),
                "content-transfer-encoding",
                "binary"
        );
    }

    public static Headers formFieldPart(String name) {
        return formDataPart(name, null);
    }

    private static Request buildGet(String url, String host) {
        return buildGetRequest(url, null, host);
    }

    private static Request buildGetRequest(String url, String ua, String host) {

        // A null url throws here, before any builder work. A non-null host replaces the Host
        // header OkHttp would derive from the url.
        checkUrl(url);
        Request.Builder builder = new Request.Builder();
        builder.get();
        builder.url(url);
        if (host != null) {
            builder.header("Host", host);
        }

        if (ua != null) {
            builder.header("User-Agent", ua);
        }

        return builder.build();
    }

    private static Request buildPostRequest(String url, String host, RequestBody body) {
        return buildRequestWithBody(url, host, null, body);
    }

    /**
     * The same header handling as buildGetRequest, but with a POST of the given body.
     */
    private static Request buildRequestWithBody(String url, String host, String ua, RequestBody body) {

        checkUrl(url);
        Request.Builder builder = new Request.Builder();
        builder.post(body);
        builder.url(url);
        if (host != null) {
            builder.header("Host", host);
        }

        if (ua != null) {
            builder.header("User-Agent", ua);
        }
        return builder.build();
    }

    public static Response executeRequest(String url, RequestBody body) {
        return executeRequestWithHost(url, null, body);
    }

    /**
     * The caller owns the returned response and must close it. Any exception during execute is
     * logged and gives null.
     */
    public static Response executeRequestWithHost(String url, String host, RequestBody body) {
        Response resp;
        Request request = buildPostRequest(url, host, body);
        try {
            resp = client.newCall(request).execute();
        } catch (Exception e) {
            IconLog.info("test_http", "ex: ", e);
            resp = null;
        }

        return resp;
    }

    private static void checkUrl(String url) {
        if (url == null) {
            throw new NullPointerException("url can not be null");
        }
    }

}
