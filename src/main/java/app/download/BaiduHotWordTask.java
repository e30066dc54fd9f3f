package app.download;

import android.os.Message;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches the current search hot words for the partner id and a category (the drawer asks for
 * the next category on each request), and posts them as a map
 * of word to link (message 1879113988). Nothing is posted when the request fails, so the drawer
 * keeps its previous hints.
 */
public class BaiduHotWordTask extends Task {
	static final String HOT_WORD_URL = "http://hotword.example/hotwords";
	private final MessageDispatcher handler;
	private final String nsid;
	private int categoryIndex;

	public BaiduHotWordTask(MessageDispatcher handler, String nsid) {
		super("AppDrawerPanel2.BaiduHotWordTask");
		this.handler = handler;
		this.nsid = nsid;
	}

	public void setCategoryIndex(int index) {
		this.categoryIndex = index;
	}

	@Override
	public void run() {
		OkHttpClient client = new OkHttpClient.Builder()
				.connectTimeout(10, TimeUnit.SECONDS)
				.readTimeout(10, TimeUnit.SECONDS)
				.build();
		Request request = new Request.Builder()
				.url(HOT_WORD_URL + "?nsid=" + (nsid == null ? "" : nsid) + "&category=" + categoryIndex)
				.build();
		Response response = null;
		try {
			response = client.newCall(request).execute();
			if (!response.isSuccessful() || response.body() == null) {
				return;
			}
			JsonElement json = new JsonParser().parse(response.body().string());
			if (json == null || !json.isJsonObject()) {
				return;
			}
			// Either a plain object of word to link, or that object under "data".
			JsonObject words = json.getAsJsonObject();
			if (words.has("data") && words.get("data").isJsonObject()) {
				words = words.getAsJsonObject("data");
			}
			Map<String, String> map = new LinkedHashMap<String, String>();
			for (Map.Entry<String, JsonElement> entry : words.entrySet()) {
				if (entry.getValue().isJsonPrimitive()) {
					map.put(entry.getKey(), entry.getValue().getAsString());
				}
			}
			if (map.size() > 0) {
				Message message = handler.obtainMessageObj(1879113988, map);
				if (message != null) {
					message.sendToTarget();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (response != null) {
				response.close();
			}
		}
	}
}
