package app.download;

import java.io.InputStream;

/**
 * Reads a response body stream (see HttpUtils2.fetchStreamWithHost). The stream is null when the
 * status is not success; any exception goes to onFailure.
 */
public interface ResponseParser<T> {

    T onResponse(InputStream stream) throws Exception;

    T onFailure(Exception e);

}
