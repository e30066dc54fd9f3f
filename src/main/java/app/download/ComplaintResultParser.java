/*
 * Parses the complaint response for CommentComplaintTask. The Base64 body is decoded as a stream
 * and read as a JSON object: data becomes a CommentInfo, error the code and msg the message.
 * onFailure logs the exception and returns an empty ResultData instead.
 */
package app.download;

import com.google.gson.stream.JsonReader;
import com.velvito.android.account.bean.ResultData;
import com.velvito.android.bean.Bean;
import com.velvito.android.theme.bean.CommentInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import org.apache.commons.codec.binary.Base64InputStream;

class ComplaintResultParser implements ResponseParser {

	final CommentComplaintTask task;

	ComplaintResultParser(CommentComplaintTask task) {
		this.task = task;
	}

	@Override
	public Object onResponse(InputStream stream) throws IOException {
		return readResult(stream);
	}

	@Override
	public Object onFailure(Exception e) {
		return errorResult(e);
	}

	/**
	 * Fields are read in the order they arrive and unknown ones are skipped. The outer value must
	 * be one well-formed object; otherwise the reader throws and nothing is returned.
	 */
	public ResultData<CommentInfo> readResult(InputStream in) throws IOException {
		ResultData<CommentInfo> data = new ResultData<CommentInfo>();
		JsonReader reader = new JsonReader(new InputStreamReader(new Base64InputStream(in)));
		reader.beginObject();
		while (reader.hasNext()) {
			switch (reader.nextName()) {
				case "data":
					data.data = Bean.readFromJSON(reader, CommentInfo.class);
					break;
				case "error":
					data.errorCode = reader.nextInt();
					IconLog.debug("test_account", "GetTokenTask error: %d",
							data.errorCode);
					break;
				case "msg":
					data.message = reader.nextString();
					IconLog.debug("test_account", "GetTokenTask msg: %s",
							data.message);
					break;
				default:
					reader.skipValue();
			}
		}
		reader.endObject();
		IconLog.info("CommentComplaintTask", "complaint comment  result:"
				+ data);
		return data;
	}

	public ResultData<CommentInfo> errorResult(Exception e) {
		IconLog.info("CommentComplaintTask", e);
		return new ResultData<CommentInfo>();
	}

}
