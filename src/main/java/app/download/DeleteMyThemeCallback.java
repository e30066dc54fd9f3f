/*
 * Parses the delete-theme response. The body is Base64-decoded and read as JSON into a ResultData
 * by Bean.readFromJSON, and any request failure becomes a default ResultData.
 */
package app.download;

import com.google.gson.stream.JsonReader;
import com.velvito.android.account.bean.ResultData;
import com.velvito.android.bean.Bean;

import java.io.InputStream;
import java.io.InputStreamReader;
import org.apache.commons.codec.binary.Base64InputStream;

class DeleteMyThemeCallback implements ResponseParser{
    final DeleteMyThemeTask task;
    DeleteMyThemeCallback(DeleteMyThemeTask task) {
        this.task = task;
    }

    @Override
    public Object onResponse(InputStream input){
        return parseResult(input);
    }

    @Override
    public Object onFailure(Exception exception) {
        return errorResult(exception);
    }

    public ResultData parseResult(InputStream input){
        JsonReader reader = new JsonReader(new InputStreamReader(new Base64InputStream(input)));
        ResultData result = Bean.readFromJSON(reader, ResultData.class);
        return result;
    }
    public ResultData errorResult(Exception exception){
        // The exception is dropped without logging; the task only sees a ResultData with default
        // fields.
        ResultData result = new ResultData();
        return result;
    }
}
