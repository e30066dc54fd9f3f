/*
 * Streams the Base64-decoded upload response into a ResultData, reading the error, msg and data
 * keys one by one; a request failure is logged and becomes an empty ResultData.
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

class CommentUploadCallback implements ResponseParser {

	final CommentUploadTask task;

	CommentUploadCallback(CommentUploadTask parent) {
		this.task = parent;
	}

	@Override
	public Object onResponse(InputStream input) throws IOException {
		return parseResult(input);
	}

	@Override
	public Object onFailure(Exception exception) {
		return errorResult(exception);
	}

	/**
	 * Parse common result data from input stream.
	 *
	 * @param input Input stream for parsing
	 * @return Parsed result data
	 * @throws IOException If I/O exception occurred
	 */
	public ResultData parseResult(InputStream input) throws IOException {
		// Starting from a default ResultData means any key missing from the response keeps its
		// default value.
		ResultData result = new ResultData();

		JsonReader reader = new JsonReader(new InputStreamReader(new Base64InputStream(input)));

		// The body must be a single JSON object; anything else makes beginObject throw an
		// IOException, which onResponse passes on to its caller.
		reader.beginObject();
		while(reader.hasNext()) {
			String key = reader.nextName();
			switch (key) {
				case "error":
					result.errorCode = reader.nextInt();
					IconLog.debug("CommentUploadTask", "rest_CommentUploadTask error: %d", result.errorCode);
					break;
				case "msg":
					result.message = reader.nextString();
					IconLog.debug("CommentUploadTask", "rest_CommentUploadTask msg: %s", result.message);
					break;
				case "data":
					// The data value is read as a CommentInfo object and stored as the result
					// payload.
					result.data = Bean.readFromJSON(reader, CommentInfo.class);
					break;
				default: // ignore unknown key
					// Skipping unknown values keeps the reader positioned on the next name, so
					// extra fields in the response do not break parsing.
					reader.skipValue();
					break;
			}
		}
		// endObject requires the closing brace, so a truncated body throws here even after all
		// keys were read.
		reader.endObject();

		return result;
	}

	public ResultData errorResult(Exception exception) {
		IconLog.info("CommentUploadTask", exception);
		return new ResultData();
	}

}
