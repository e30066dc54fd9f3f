// Stand-in for the Torberio font SDK's HTTP helper (HttpRequester), which no registry serves: one GET
// with the given headers through HttpURLConnection, whose response goes to the callback.
package app.download;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.apache.http.HttpException;

public class HttpRequester {

    public HttpRequester(Context context) {
    }

    public void send(String url, Map<String, String> headers, ResponseCallback callback, boolean followRedirects)
            throws HttpException {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setInstanceFollowRedirects(followRedirects);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new HttpException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            try {
                callback.onResponse(in, connection.getContentLength());
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new HttpException(String.valueOf(e), e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
