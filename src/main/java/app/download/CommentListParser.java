/*
 * Parses the comment-list response for CommentManager. The body is Base64-decoded as a stream and
 * read as a JSON object with data, error and msg fields. onResponse and onFailure pass straight to
 * readList and listError. Unknown fields are skipped, and so is a data value that is not an array.
 */
package app.download;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.velvito.android.account.bean.ResultData;
import com.velvito.android.bean.Bean;
import com.velvito.android.theme.bean.CommentInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.List;
import org.apache.commons.codec.binary.Base64InputStream;

class CommentListParser implements ResponseParser {

    final CommentManager manager;

    CommentListParser(CommentManager manager) {
        this.manager = manager;
    }

    @Override
    public Object onResponse(InputStream stream) throws IOException {
        return readList(stream);
    }

    @Override
    public Object onFailure(Exception e) {
        return listError(e);
    }

    /**
     * Fields are accepted in any order. If errorCode is 0 after reading and no array arrived, data
     * becomes an empty list, so "no more items" differs from a failure, where data stays null. For
     * example, {"error":0,"data":null} yields an empty list, while {"error":3} leaves errorCode 3
     * and data null.
     */
    public ResultData<List<CommentInfo>> readList(InputStream in) throws IOException {
        JsonReader reader = new JsonReader(new InputStreamReader(new Base64InputStream(in)));
        ResultData<List<CommentInfo>> data = new ResultData<List<CommentInfo>>();
        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "data":
                    if (reader.peek() == JsonToken.BEGIN_ARRAY) {
                        data.data = Bean.readListFromJSON(reader, CommentInfo.class);
                    } else {
                        reader.skipValue();
                        IconLog.debug("comment_list", "not array, maybe this is the end of list, depends on error code");
                    }
                    break;
                case "error":
                    data.errorCode = reader.nextInt();
                    break;
                case "msg":
                    data.message = reader.nextString();
                    break;
                default:
                    reader.skipValue();
            }
        }
        reader.endObject();
        if (data.errorCode == 0 && data.data == null) {
            data.data = Collections.emptyList();
        }
        return data;
    }

    /**
     * Logs the exception and returns an empty ResultData whose fields keep their defaults.
     */
    public ResultData<List<CommentInfo>> listError(Exception e) {
        IconLog.debug("comment_list",
                "onException: %s", e);
        return new ResultData<>();
    }

}
