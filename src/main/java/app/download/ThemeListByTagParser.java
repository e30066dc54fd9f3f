/*
 * Parses the data part of a theme list response. An array becomes a list of OnlineThemeData, and
 * any other value is skipped and yields null. onParsed then replaces that null with an empty list
 * when the error code is 0.
 */
package app.download;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.velvito.android.account.bean.ResultData;
import com.velvito.android.bean.Bean;
import com.velvito.android.theme.bean.OnlineThemeData;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class ThemeListByTagParser extends ResultParser {

    final GetThemeListByTagTask task;

    /**
     * Create a new parser.
     */
    public ThemeListByTagParser(GetThemeListByTagTask parent) {
        super(true);
        this.task = parent;
    }

    @Override
    protected Object parseData(JsonReader reader) throws IOException{
        return parseThemeList(reader);
    }

    protected List<OnlineThemeData> parseThemeList(JsonReader reader)
            throws IOException {
        JsonToken jsonToken = reader.peek();
        List<OnlineThemeData> tags = null;
        if(jsonToken == JsonToken.BEGIN_ARRAY) {
            tags = Bean.readListFromJSON(reader, OnlineThemeData.class);
        } else {
            // skipValue consumes the non-array value so the reader stays positioned for the rest
            // of the enclosing object.
            reader.skipValue();
            IconLog.debug("test_theme_list", "not array, maybe this is the end of list, depends on error code");
        }
        return tags;
    }

    @Override
    protected void onParsed(ResultData result) {
        // Example: errorCode 0 with a non-array data value gives an empty list, while errorCode 5
        // keeps data null, so callers can tell an empty page from a failure.
        if(result.errorCode == 0 && result.data == null) {
            result.data = Collections.EMPTY_LIST;
        }
    }

}
