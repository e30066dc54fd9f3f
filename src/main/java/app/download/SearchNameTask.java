/*
 * Runs a signed keyword search and posts the result to a Handler. run sends one request. If the
 * error code is retryable and the session has a token, it copies that token into userData and
 * retries once. searchRequest signs id, salt, token and server time with MD5, and
 * SearchResponseParser turns the body into lists of SearchBean per category through parseBeans.
 */
package app.download;

import android.os.Handler;

import com.google.gson.JsonElement;
import com.google.gson.stream.JsonReader;
import com.velvito.android.account.bean.BaseUserData;
import com.velvito.android.account.bean.ResultData;
import com.velvito.android.bean.Bean;
import com.velvito.android.theme.bean.SearchBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchNameTask extends HandlerTask {

	private final AccountManager2 userSession;
	private final BaseUserData userData;
	private final String keyword;

	public SearchNameTask(Handler handler, AccountManager2 userSession, BaseUserData userData, String kw) {
		// Putting the keyword in the key gives equal searches the same task key.
		super(handler, "search-name?" + kw);
		this.keyword = kw;
		this.userSession = userSession;
		this.userData = userData;
	}

	@Override
	public void run() {
		ResultData<Map<String, List<SearchBean>>> r = searchRequest();
		if(AccountApi.isRetryableError(r.errorCode)){
			BaseUserData data = userSession.getBaseUserData();
			if(data != null && data.kubaToken != null){
				// This changes the passed-in userData, which searchRequest reads when it signs the
				// retry.
				userData.kubaToken = data.kubaToken;
				r = searchRequest();
			}
		}
		getHandler().obtainMessage(1879114013, r).sendToTarget();
	}
	
	/** 发送网络请求 */
	private ResultData<Map<String, List<SearchBean>>> searchRequest(){
		long ts = userSession.getServerTime();
		// The same ts is both signed and sent as a parameter, so both must come from this single
		// call.
		String sign = Digests.md5Hex(userData.kubaId + "SIGN_SALT_PLACEHOLDER" + userData.kubaToken + ts);
		UrlBuilder builder = new UrlBuilder("http://json.theme.example/search_launcher?");
		builder.addParam("kbid", userData.kubaId);
		builder.addParam("sign", sign);
		builder.addLongParam("ts", ts);
		builder.addParam("kw", keyword);
		return (ResultData<Map<String, List<SearchBean>>>) builder.fetchProcessed(new SearchResponseParser(this, true));
	}

	static List<SearchBean> parseBeans(JsonReader jsonReader) throws IOException{
		String name;
		List<SearchBean> beans = null;
		// Expects an object and skips every key other than "data". Returns null when no "data" key
		// appears, and drops items that fail to parse. Example: {"n":1,"data":[a,b]} with b
		// unparsable gives [a].
		jsonReader.beginObject();
		while (jsonReader.hasNext()) {
			name = jsonReader.nextName();

			if("data".equals(name)){
				beans = new ArrayList<SearchBean> ();
				jsonReader.beginArray();
				while (jsonReader.hasNext()) {
					JsonElement json = Bean.parseJson(jsonReader);
					SearchBean bean = null;
					if(json != null){
						try{
							bean = SearchBean.fromJSON(json, SearchBean.class);
						}catch(Exception e){
						}
					}
					if(bean != null){
						beans.add(bean);
					}
				}
				jsonReader.endArray();
			}else{
				jsonReader.skipValue();
			}
		}
		jsonReader.endObject();
		return beans;
	}
}
