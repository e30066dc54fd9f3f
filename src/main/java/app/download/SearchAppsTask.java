/*
 * Fetches search suggestions in the background. The constructor builds the request URL from the
 * action and the JSON parameters; run fetches that URL with HttpUtils2.getText and parses the JSON
 * reply. For the "SearchApps" action, it collects the app names and posts them to the callback,
 * with the reply's result code in arg1. A null parse result or any exception is only logged, so in
 * those cases no message is sent and the page gets no reply.
 */
package app.download;

import android.os.Message;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velvito.android.bean.Bean;
import com.velvito.android.theme.bean.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class SearchAppsTask extends Task {
    private MessageDispatcher callback;
    private String requestUrl;
    private String responseBody;
    private String action;

    /**
     * 请求数据时所使用的线程
     */
    public SearchAppsTask(String action, String params, MessageDispatcher callback, int actionId) {
        // The task name ends with the caller's actionId, which AppSearchPage draws from 0..99.
        super("com.velvito.android.theme.activities.DownAppInfo" + actionId);
        requestUrl = buildRequestUrl(action, params);
        this.action = action;
        this.callback = callback;
    }

    /**
     * 线程执行时是干什么的
     */
    @Override
    public void run() {
        parseResponse();
    }

    /**
     * 解析响应数据
     */
    private boolean parseResponse() {
        try {
            responseBody = HttpUtils2.getText(requestUrl);
            JsonElement je = Bean.parseJson(responseBody);
            if (je == null)
                return false;
            JsonObject root = je.getAsJsonObject();
            // The result code is passed on unchanged. AppSearchPage uses the names only when it
            // equals 200.
            int resultCode = root.get("resultCode").getAsInt();
            JsonObject data = root.get("data").getAsJsonObject();
            List<String> infos;
            switch (action) {
                case "SearchApps":
                    // Only the names are kept from the parsed AppInfo list under data.appList.
                    List<AppInfo> appInfos = Bean.fromJSONArray(data.getAsJsonArray("appList"), AppInfo.class);
                    infos = new ArrayList<String>();
                    for (AppInfo appInfo : appInfos) {
                        infos.add(appInfo.getName());
                    }
                    Message message = callback.obtainMessage();
                    message.what = 1879113998;
                    message.obj = infos;
                    message.arg1 = resultCode;
                    callback.sendMessage(message);
                    break;
                default:
                    IconLog.debug("------", "default");
                    break;

            }


        } catch (Exception e) {
            IconLog.debug("------", e.toString());
        }
        // run ignores this return value.
        return true;
    }

    /**
     * 构造请求URL
     */
    private String buildRequestUrl(String action, String params) {
        // The request URL combines the configured base URL, the action, the app key and the JSON
        // parameters as "data".
        UrlBuilder urlBuilder = new UrlBuilder(ConfigManager.mallOpenUrl);
        urlBuilder.addParam("action", action);
        urlBuilder.addParam("aid", ConfigManager.mallAppKey);
        urlBuilder.addParam("data", params);
        return urlBuilder.build();
    }
}
