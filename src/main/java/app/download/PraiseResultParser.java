/*
 * Response parser for the praise request. A successful stream is read as JSON into a ResultData
 * through Bean.readFromJSON, and any failure yields a new ResultData with default fields instead
 * of null.
 */
package app.download;

import com.google.gson.stream.JsonReader;
import com.velvito.android.account.bean.ResultData;
import com.velvito.android.bean.Bean;

import java.io.InputStream;
import java.io.InputStreamReader;

class PraiseResultParser
        implements ResponseParser {
    final ThemePraiseTask task;

    PraiseResultParser(ThemePraiseTask task) {
        this.task = task;
    }

    @Override
    public Object onResponse(InputStream is) {
        return this.parseResult(is);
    }

    @Override
    public Object onFailure(Exception e) {
        return this.onError(e);
    }

    public ResultData parseResult(InputStream is) {
        // The raw stream passes through ResponseInputStream before the JSON reader sees it.
        return Bean.readFromJSON(new JsonReader(new InputStreamReader(new ResponseInputStream(is))), ResultData.class);
    }

    public ResultData onError(Exception e) {
        return new ResultData();
    }

}
