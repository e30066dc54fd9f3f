/*
 * Parses rawResponse as a JSON object and fills code, message and dataString from its code, msg
 * and data keys.
 */
package app.download;

import org.quatetix.library.okhttpapi.exception.UnParseableResponseDataException;
import org.json.JSONObject;

public class JsonResponse<T> extends BaseResponse<T> {

	@Override
	public void parse() throws UnParseableResponseDataException {
		try {
			JSONObject j = new JSONObject(rawResponse);
			code = j.optInt("code");
			message = j.optString("msg");
			// A missing code or msg defaults to 0 or "". A missing data key makes opt return null,
			// so this throws and parse reports the response unparseable.
			dataString = j.opt("data").toString();
			LogUtil.log("", ">>>>response>>> " + "code:" + code + "; errormsg:"
					+ message + "; dataString:" + dataString + "<<<<<");
		} catch (Exception e) {
			e.printStackTrace();
			throw new UnParseableResponseDataException(e.getMessage());
		}
	}

	@Override
	public String getDataString() {
		return dataString;
	}
}
