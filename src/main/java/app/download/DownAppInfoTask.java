package app.download;

import android.os.Message;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velvito.android.bean.Bean;
import com.velvito.android.theme.bean.AppInfo;
import com.velvito.android.theme.bean.TopicItemInfo;
import com.velvito.android.utils.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Loads one store list either from a local cache file or from the network. Results go to the
 * handler as a Message whose what depends on the action.
 */
public class DownAppInfoTask extends Task {
    private String action;
    private String responseJson;
    private String topicId;
    private String requestParams;
    private MessageDispatcher handler;
    private File cacheFile;
    private boolean cacheValid;

    /**
     * The request is built before topicId is set, so it never carries a tid parameter.
     */
    public DownAppInfoTask(String str, String str2, MessageDispatcher messageDispatcher, int i, File file) {
        super("com.velvito.android.theme.activities.DownAppInfo" + i);
        boolean z = false;
        this.requestParams = buildRequest(str, str2);
        this.action = str;
        this.handler = messageDispatcher;
        this.cacheFile = file;
        // The cache counts as valid when the file exists and is not empty. A null file always
        // forces a network fetch.
        if (this.cacheFile != null) {
            if (this.cacheFile.exists() && this.cacheFile.length() > 0) {
                z = true;
            }
            this.cacheValid = z;
            return;
        }
        this.cacheValid = false;
    }

    public void run() {
        if (this.cacheValid) {
            loadFromCache();
        } else {
            fetchAndDispatch();
        }
    }

    /**
     * Recursively deletes everything under file except directory entries whose name contains the
     * decoded form of today's date string. A plain file passed in is deleted outright.
     */
    public void clearOldCache(File file) {
        String format = new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5").format(new Date(System.currentTimeMillis()));
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
                return;
            }
            if (file.isDirectory()) {
                File[] listFiles = file.listFiles();
                for (int i = 0; i < listFiles.length; i++) {
                    if (!listFiles[i].getName().contains(Base64Utils.legacyDecodeUrlSafe(format))) {
                        clearOldCache(listFiles[i]);
                    }
                }
            }
        }
    }

    /**
     * topicId is only non-empty while buildRequest runs. The rebuilt request gets a tid parameter
     * and uses str2 as the action with empty data. topicId is cleared again afterwards, so later
     * rebuilds carry no tid. The action field is left unchanged.
     */
    public void setTopicId(String str, String str2) {
        this.topicId = str;
        if (!(str == null || str.equals(""))) {
            this.requestParams = buildRequest(str2, "");
        }
        this.topicId = "";
    }

    /**
     * Returns false only when the response cannot be parsed or has no data object. Any other
     * outcome, including an exception, returns true after logging.
     */
    private boolean fetchAndDispatch() {
        try {
            int asInt;
            this.responseJson = HttpUtils2.getText(this.requestParams);
            JsonObject asJsonObject;
            JsonElement parseJson = Bean.parseJson(this.responseJson);
            if (parseJson != null) {
                asJsonObject = parseJson.getAsJsonObject();
                asInt = asJsonObject.get("resultCode").getAsInt();
                asJsonObject = asJsonObject.get("data").getAsJsonObject();
            } else {
                asInt = 0;
                asJsonObject = null;
            }
            // resultCode is read only when parsing succeeded. A missing data object ends here with
            // no message sent.
            if (asJsonObject == null) {
                return false;
            }
            int i;
            Message obtainMessage;
            JsonArray jsonArray;
            File file;
            switch (this.action) {
                case "CategoryAppList":
                    // The old cache is cleared before the new one is written, so this clear cannot
                    // remove the fresh file.
                    file = new File(AppStoreListPage.DATA_DIR);
                    if (file.exists()) {
                        clearOldCache(file);
                    }
                    FileUtils.writeJson(this.cacheFile, asJsonObject);
                    i = asJsonObject.get("total").getAsInt();
                    JsonArray asJsonArray3 = asJsonObject.get("appList").getAsJsonArray();
                    obtainMessage = this.handler.obtainMessage();
                    obtainMessage.what = 1879113996;
                    // An empty or missing list deletes the just-written cache so the next run
                    // fetches again. It reports 201 with no obj.
                    if (asJsonArray3 == null || asJsonArray3.size() == 0) {
                        this.cacheFile.delete();
                        obtainMessage.arg1 = 201;
                    } else {
                        obtainMessage.obj = Bean.fromJSONArray(asJsonArray3, AppInfo.class);
                        // arg1 carries the server resultCode and arg2 the total, the same fields
                        // loadFromCache fills.
                        obtainMessage.arg1 = asInt;
                        obtainMessage.arg2 = i;
                    }
                    this.handler.sendMessage(obtainMessage);
                    break;
                // Search results are never cached, so a search always hits the network.
                case "SearchApps":
                    i = asJsonObject.get("total").getAsInt();
                    Object fromJSONArray = Bean.fromJSONArray(asJsonObject.get("appList").getAsJsonArray(), AppInfo.class);
                    obtainMessage = this.handler.obtainMessage();
                    // Uses its own what value, distinct from the cached list actions.
                    obtainMessage.what = 1879113997;
                    obtainMessage.obj = fromJSONArray;
                    obtainMessage.arg1 = asInt;
                    obtainMessage.arg2 = i;
                    this.handler.sendMessage(obtainMessage);
                    break;
                case "TopicList":
                    file = new File(AppStoreListPage.DATA_DIR);
                    if (file.exists()) {
                        clearOldCache(file);
                    }
                    FileUtils.writeJson(this.cacheFile, asJsonObject);
                    jsonArray = asJsonObject.get("topicList").getAsJsonArray();
                    obtainMessage = this.handler.obtainMessage();
                    // Topic lists carry no total, so arg2 is left unset.
                    obtainMessage.what = 1879114002;
                    if (jsonArray == null || jsonArray.size() == 0) {
                        this.cacheFile.delete();
                        obtainMessage.arg1 = 201;
                    } else {
                        obtainMessage.obj = Bean.fromJSONArray(jsonArray, TopicItemInfo.class);
                        obtainMessage.arg1 = asInt;
                    }
                    this.handler.sendMessage(obtainMessage);
                    break;
                case "TopicAppList":
                    file = new File(AppStoreListPage.DATA_DIR);
                    if (file.exists()) {
                        clearOldCache(file);
                    }
                    FileUtils.writeJson(this.cacheFile, asJsonObject);
                    jsonArray = asJsonObject.get("appList").getAsJsonArray();
                    obtainMessage = this.handler.obtainMessage();
                    obtainMessage.what = 1879114003;
                    if (jsonArray == null || jsonArray.size() == 0) {
                        this.cacheFile.delete();
                        obtainMessage.arg1 = 201;
                    } else {
                        obtainMessage.obj = Bean.fromJSONArray(jsonArray, AppInfo.class);
                        obtainMessage.arg1 = asInt;
                    }
                    this.handler.sendMessage(obtainMessage);
                    break;
                default:
                    IconLog.debug("------", "default");
                    break;
            }
            return true;
        } catch (Exception e) {
            IconLog.debug("------", e);
            return true;
        }
    }

    /**
     * Replays a cached response with the same what values as fetchAndDispatch, but arg1 is fixed
     * at 200. An empty file sends nothing.
     */
    public void loadFromCache() {
        StringBuffer stringBuffer = new StringBuffer();
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(FileUtils.openReader(this.cacheFile));
            String readLine = bufferedReader.readLine();
            // Lines are joined without separators, which is harmless for JSON.
            while (readLine != null) {
                stringBuffer.append(readLine);
                readLine = bufferedReader.readLine();
            }
            if (stringBuffer.toString().equals("")) {
                return;
            }
            // A top-level value that is not an object throws here and is only printed.
            JsonObject jsonObject = (JsonObject) Bean.parseJson(stringBuffer.toString());
            if (jsonObject != null) {
                JsonArray asJsonArray;
                int i;
                List fromJSONArray;
                Message obtainMessage = this.handler.obtainMessage();
                if ("CategoryAppList".equals(this.action)) {
                    asJsonArray = jsonObject.get("appList").getAsJsonArray();
                    // Older cache files may lack total; it then defaults to 0.
                    JsonElement jsonElement = jsonObject.get("total");
                    if (jsonElement != null) {
                        i = jsonElement.getAsInt();
                    } else {
                        i = 0;
                    }
                    fromJSONArray = Bean.fromJSONArray(asJsonArray, AppInfo.class);
                    obtainMessage.what = 1879113996;
                    obtainMessage.obj = fromJSONArray;
                    obtainMessage.arg1 = 200;
                    obtainMessage.arg2 = i;
                } else if ("TopicList".equals(this.action)) {
                    asJsonArray = jsonObject.get("topicList").getAsJsonArray();
                    fromJSONArray = Bean.fromJSONArray(asJsonArray, TopicItemInfo.class);
                    obtainMessage.what = 1879114002;
                    obtainMessage.obj = fromJSONArray;
                    obtainMessage.arg1 = 200;
                } else if ("TopicAppList".equals(this.action)) {
                    asJsonArray = jsonObject.get("appList").getAsJsonArray();
                    fromJSONArray = Bean.fromJSONArray(asJsonArray, AppInfo.class);
                    obtainMessage.what = 1879114003;
                    obtainMessage.obj = fromJSONArray;
                    obtainMessage.arg1 = 200;
                }
                this.handler.sendMessage(obtainMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The data parameter is always added, even when empty. tid is added only while topicId is
     * non-empty.
     */
    private String buildRequest(String str, String str2) {
        UrlBuilder urlBuilder = new UrlBuilder(ConfigManager.mallOpenUrl);
        urlBuilder.addParam("action", str);
        urlBuilder.addParam("aid", ConfigManager.mallAppKey);
        if (!(this.topicId == null || this.topicId.equals(""))) {
            urlBuilder.addParam("tid", this.topicId);
        }
        urlBuilder.addParam("data", str2);
        return urlBuilder.build();
    }
}
