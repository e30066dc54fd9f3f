/*
 * Turns a service reply into a ResultData by reading a JSON object whose "data", "error" and "msg"
 * keys fill data, errorCode and message, skipping any other key. Subclasses read the data value
 * through parseData and may post-process in onParsed. Failed or exception-ending calls give a
 * fresh ResultData with nothing parsed.
 */
package app.download;

import com.google.gson.stream.JsonReader;
import org.apache.commons.codec.binary.Base64InputStream;
import com.velvito.android.account.bean.ResultData;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import okhttp3.Response;
import okhttp3.ResponseBody;
import java.nio.charset.Charset;

public class ResultParser<T> implements ResponseProcessor<ResultData<T>> {

    private final boolean gzipped;

    public ResultParser(boolean gzipped) {
        this.gzipped = gzipped;
    }

    public final ResultData<T> parseResponse(Response network) throws IOException {
        ResultData<T> resultData = new ResultData<T>();
        ResponseBody body = network.body();
        JsonReader reader;
        // With gzipped true, the byte stream goes through Base64InputStream and is read with the
        // content type's charset, or UTF-8 when none is given; otherwise the body's own character
        // stream is used.
        if (gzipped) {
            InputStream stream = body.byteStream();
            reader = new JsonReader(new InputStreamReader(new Base64InputStream(stream), body.contentType() == null ? Charset.forName("UTF-8") : body.contentType().charset(Charset.forName("UTF-8"))));
        } else {
            reader = new JsonReader(body.charStream());
        }
        // Keys missing from the reply leave their fields as a new ResultData has them.
        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "data":
                    resultData.data = parseData(reader);
                    break;
                case "error":
                    resultData.errorCode = reader.nextInt();
                    break;
                case "msg":
                    resultData.message = reader.nextString();
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();
        onParsed(resultData);
        return resultData;
    }

    /**
     * The default skips the data value and returns null; an override must consume exactly that one
     * value.
     */
    protected T parseData(JsonReader reader) throws IOException {
        reader.skipValue();
        return null;
    }

    protected void onParsed(ResultData<T> resultData) {
    }

    @Override
    public ResultData<T> onFailure(Response response) {
        return emptyResponse(response);
    }

    @Override
    public ResultData<T> onException(Exception e) {
        return errorResponse(e);
    }

    @Override
    public ResultData<T> onSuccess(Response response) throws IOException {
        return parseResponse(response);
    }

    public ResultData<T> emptyResponse(Response response) {
        return new ResultData<T>();
    }

    public ResultData<T> errorResponse(Exception e) {
        return new ResultData<T>();
    }

}
