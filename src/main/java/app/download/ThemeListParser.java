/*
 * Streams one JSON response object into a ResultData that holds a theme list, an error code and a
 * message; keys other than data, error and msg are skipped. A failed request yields an empty
 * ResultData instead.
 */
package app.download;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.velvito.android.account.bean.ResultData;
import com.velvito.android.bean.Bean;
import com.velvito.android.theme.bean.OnlineThemeData;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.List;

public class ThemeListParser
        implements ResponseParser {
    final OnlineThemeListManager owner;

    public ThemeListParser(OnlineThemeListManager owner) {
        this.owner = owner;
    }

    @Override
    public Object onResponse(InputStream is) throws IOException {
        return this.parseThemeList(is);
    }

    @Override
    public Object onFailure(Exception e) {
        return this.onException(e);
    }

    public ResultData<List<OnlineThemeData>> parseThemeList(InputStream is) throws IOException {
        JsonReader reader = new JsonReader(new InputStreamReader(new ResponseInputStream(is)));
        ResultData<List<OnlineThemeData>> result = new ResultData<List<OnlineThemeData>>();
        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "data":
                    // Only an array is parsed as the list; any other value, such as null, is
                    // skipped and data stays null.
                    if (reader.peek() == JsonToken.BEGIN_ARRAY) {
                        result.data = Bean.readListFromJSON(reader, OnlineThemeData.class);
                        continue;
                    }
                    reader.skipValue();
                    Logger.verbose("test_theme_list", "not array, maybe this is the end of list, depends on error code", new Object[0]);
                    continue;
                case "error":
                    result.errorCode = reader.nextInt();
                    continue;
                case "msg":
                    result.message = reader.nextString();
                    continue;
            }
            // Unknown keys are skipped, so extra fields in the response do not break parsing.
            reader.skipValue();
        }
        reader.endObject();
        // Closing the reader also closes the wrapped stream.
        reader.close();
        // With error 0 and no array, data becomes an empty list, for example for
        // {"error":0,"data":null}. With a non-zero error, data stays null.
        if (result.errorCode == 0 && result.data == null) {
            result.data = Collections.EMPTY_LIST;
        }
        return result;
    }

    public ResultData<List<OnlineThemeData>> onException(Exception e) {
        Logger.verbose("test_theme_list", "onException: %s", new Object[]{e});
        // The exception is only logged; the caller gets a ResultData with default fields.
        return new ResultData<List<OnlineThemeData>>();
    }

}
