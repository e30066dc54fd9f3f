/*
 * Holds the sections of one weather JSON reply, filled once by parse from single-letter keys.
 * parse copies each top-level section as a JSON object or array. It also splits the "f", "j" and
 * "jn" objects into their array and string parts and pulls the "k4" string out of "k". Missing
 * top-level keys leave fields null, while a missing string part inside a present object becomes an
 * empty string.
 */
package app.download;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherJsonPayload
{
	/**
	 * {
	 *     "a" : [],
	 *     "c" : {},
	 *     "f" : {
	 *         "f0" : "",
	 *         "f1" : []
	 *     },
	 *     "i" : {},
	 *     "j" : {
	 *         "j0" : "",
	 *         "j1" : []
	 *     },
	 *     "jn" : {
	 *         "j0" : "",
	 *         "j1" : []
	 *     },
	 *     "l" : {},
	 *     "p" : [],
	 *     "r" : {},
	 *     "t" : [],
	 *     "w" : [],
	 *     "k" : {
	 *         "k4" : ""
	 *     }
	 * }
	 */

	private JSONArray alerts;
	/**
	 * Filled by parse from t tips, c conditions, l liveData, i indexInfo, w warnings, a alerts, r
	 * extra, k keyInfo and p dailyAdvice.
	 */
	private JSONArray tips;
	private JSONObject keyInfo;
	private String keyValue;
	private JSONObject extra;
	private JSONObject conditions;
	private JSONArray dailyAdvice;
	private JSONArray warnings;
	/**
	 * forecastDays and forecastNote come from "f1" and "f0" of the "f" object.
	 */
	private JSONArray forecastDays;
	private String forecastNote;
	/**
	 * temperatures and jumpUrl come from "j1" and "j0" of "j"; hourly and lifeIndex take the same
	 * sub-keys from "jn".
	 */
	private JSONArray temperatures;
	private String jumpUrl;
	private JSONArray hourly;
	private JSONObject indexInfo;
	private String lifeIndex;
	private JSONObject liveData;

	public void setAlerts(JSONArray alerts) {
		this.alerts = alerts;
	}

	public void setKeyInfo(JSONObject keyInfo) {
		this.keyInfo = keyInfo;
	}

	public void setKeyValue(String keyValue) {
		this.keyValue = keyValue;
	}

	public void setConditions(JSONObject conditions) {
		this.conditions = conditions;
	}

	public void setTemperatures(JSONArray temperatures) {
		this.temperatures = temperatures;
	}

	public void setJumpUrl(String jumpUrl) {
		this.jumpUrl = jumpUrl;
	}

	public void setForecastNote(String forecastNote) {
		this.forecastNote = forecastNote;
	}

	public void setHourly(JSONArray hourly) {
		this.hourly = hourly;
	}

	public void setIndexInfo(JSONObject indexInfo) {
		this.indexInfo = indexInfo;
	}

	public void setLifeIndex(String lifeIndex) {
		this.lifeIndex = lifeIndex;
	}

	public void setDailyAdvice(JSONArray dailyAdvice) {
		this.dailyAdvice = dailyAdvice;
	}

	public void setTips(JSONArray tips) {
		this.tips = tips;
	}

	public void setExtra(JSONObject extra) {
		this.extra = extra;
	}

	public void setWarnings(JSONArray warnings) {
		this.warnings = warnings;
	}

	public JSONObject getLiveData() {
		return liveData;
	}

	public void setLiveData(JSONObject liveData) {
		this.liveData = liveData;
	}

	public void setForecastDays(JSONArray forecastDays) {
		this.forecastDays = forecastDays;
	}

	/**
	 * Returns null only when the text does not parse as a JSON object, because the payload is
	 * created after the root parses and nothing later in the block can throw.
	 */
	public static WeatherJsonPayload parse(final String jsonString) {
		WeatherJsonPayload payload = null;
		try {

			JSONObject root = new JSONObject(jsonString);
			payload = new WeatherJsonPayload();

			// Each opt call yields null when the key is absent or holds another type, so a section
			// of the wrong type is silently dropped.
			payload.setTips(root.optJSONArray("t"));
			payload.setConditions(root.optJSONObject("c"));
			payload.setLiveData(root.optJSONObject("l"));
			payload.setIndexInfo(root.optJSONObject("i"));
			payload.setWarnings(root.optJSONArray("w"));
			payload.setAlerts(root.optJSONArray("a"));
			payload.setExtra(root.optJSONObject("r"));
			payload.setKeyInfo(root.optJSONObject("k"));
			payload.setDailyAdvice(root.optJSONArray("p"));

			JSONObject forcast = root.optJSONObject("f");
			if (null != forcast) {
				payload.setForecastDays(forcast.optJSONArray("f1"));
				payload.setForecastNote(forcast.optString("f0"));
			}


			JSONObject temp = root.optJSONObject("j");
			if (null != temp) {
				payload.setTemperatures(temp.optJSONArray("j1"));
				payload.setJumpUrl(temp.optString("j0"));
			}

			JSONObject hourly = root.optJSONObject("jn");
			if (null != hourly) {
				payload.setHourly(hourly.optJSONArray("j1"));
				payload.setLifeIndex(hourly.optString("j0"));
			}

			// "k" is used twice: kept whole as keyInfo above, and reduced here to its "k4" string.
			JSONObject key = root.optJSONObject("k");
			if (null != key) {
				payload.setKeyValue(key.optString("k4"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return payload;
	}

}
