/*
 * Loads store list data for one action, either from a cache file or from the store server, and
 * posts the result as a Message to the given handler. The constructor builds the request URL and
 * marks the cache usable when the file is non-empty, and run then reads the cache or fetches. A
 * fetch parses resultCode and data, stores the data object in the cache file for the three list
 * actions, converts the list to beans, and sends a code per action. arg1 holds the result, or 201
 * for an empty list, and arg2 holds the total where present. setTopicId must be called before run
 * to affect the fetch.
 */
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

public class DownAppInfoTask extends Task {
    private String action;
    private String responseJson;
    private String topicId;
    private String requestParams;
    private MessageDispatcher handler;
    private File cacheFile;
    /**
     * Decided once in the constructor and read by run.
     */
    private boolean cacheValid;

    public DownAppInfoTask(String action, String data, MessageDispatcher handler, int nameSuffix, File cacheFile) {
        super("com.velvito.android.theme.activities.DownAppInfo" + nameSuffix);
        // buildRequest reads topicId, which is still null here, so the first URL has no tid.
        this.requestParams = buildRequest(action, data);
        this.action = action;
        this.handler = handler;
        this.cacheFile = cacheFile;
        // The cache counts as valid when the file exists and is not empty. A null file always
        // forces a network fetch.
        if (this.cacheFile != null) {
            this.cacheValid = this.cacheFile.exists() && this.cacheFile.length() > 0;
            return;
        }
        this.cacheValid = false;
    }

    public void run() {
        // The cache and network paths send the same message codes for the cached actions, so
        // receivers handle both alike.
        if (this.cacheValid) {
            loadFromCache();
        } else {
            fetchAndDispatch();
        }
    }

    public void clearOldCache(File file) {
        // format is today's date under the pattern; the string derived from it marks entries to
        // keep.
        String format = new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5").format(new Date(System.currentTimeMillis()));
        // Files are deleted outright. For a directory, each child whose name lacks the
        // date-derived string is cleared recursively, so subdirectories lose their old files but
        // are not themselves removed. A file passed at the top level is deleted whatever its name.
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
     * and uses the given action with empty data. topicId is cleared again afterwards, so later
     * rebuilds carry no tid. The action field is left unchanged.
     */
    public void setTopicId(String topicId, String action) {
        this.topicId = topicId;
        if (!(topicId == null || topicId.equals(""))) {
            this.requestParams = buildRequest(action, "");
        }
        this.topicId = "";
    }

    private boolean fetchAndDispatch() {
        try {
            int resultCode;
            // The network read runs on the task's thread. The parsed root must hold resultCode and
            // a data object.
            this.responseJson = HttpUtils2.getText(this.requestParams);
            JsonObject asJsonObject;
            JsonElement root = Bean.parseJson(this.responseJson);
            if (root != null) {
                asJsonObject = root.getAsJsonObject();
                resultCode = asJsonObject.get("resultCode").getAsInt();
                asJsonObject = asJsonObject.get("data").getAsJsonObject();
            } else {
                resultCode = 0;
                asJsonObject = null;
            }
            // With no data object the method ends with false and sends no message.
            if (asJsonObject == null) {
                return false;
            }
            int total;
            Message message;
            JsonArray jsonArray;
            File file;
            // Each cached action first clears DATA_DIR of entries lacking today's marker, then
            // writes the data object to cacheFile before checking its list.
            switch (this.action) {
                case "CategoryAppList":
                    file = new File(AppStoreListPage.DATA_DIR);
                    if (file.exists()) {
                        clearOldCache(file);
                    }
                    FileUtils.writeJson(this.cacheFile, asJsonObject);
                    total = asJsonObject.get("total").getAsInt();
                    JsonArray appList = asJsonObject.get("appList").getAsJsonArray();
                    message = this.handler.obtainMessage();
                    message.what = 1879113996;
                    // An empty list deletes the cache just written, so the next task goes to the
                    // network, and sends arg1 201 with no obj. Otherwise obj holds AppInfo beans,
                    // arg1 the server resultCode and arg2 the total.
                    if (appList == null || appList.size() == 0) {
                        this.cacheFile.delete();
                        message.arg1 = 201;
                    } else {
                        message.obj = Bean.fromJSONArray(appList, AppInfo.class);
                        message.arg1 = resultCode;
                        message.arg2 = total;
                    }
                    this.handler.sendMessage(message);
                    break;
                case "SearchApps":
                    // Search results are never cached; obj, arg1 and arg2 are sent whatever the
                    // list size.
                    total = asJsonObject.get("total").getAsInt();
                    Object apps = Bean.fromJSONArray(asJsonObject.get("appList").getAsJsonArray(), AppInfo.class);
                    message = this.handler.obtainMessage();
                    message.what = 1879113997;
                    message.obj = apps;
                    message.arg1 = resultCode;
                    message.arg2 = total;
                    this.handler.sendMessage(message);
                    break;
                case "TopicList":
                    file = new File(AppStoreListPage.DATA_DIR);
                    if (file.exists()) {
                        clearOldCache(file);
                    }
                    FileUtils.writeJson(this.cacheFile, asJsonObject);
                    jsonArray = asJsonObject.get("topicList").getAsJsonArray();
                    message = this.handler.obtainMessage();
                    message.what = 1879114002;
                    // Same handling as the category list, but with TopicItemInfo beans and no
                    // total.
                    if (jsonArray == null || jsonArray.size() == 0) {
                        this.cacheFile.delete();
                        message.arg1 = 201;
                    } else {
                        message.obj = Bean.fromJSONArray(jsonArray, TopicItemInfo.class);
                        message.arg1 = resultCode;
                    }
                    this.handler.sendMessage(message);
                    break;
                case "TopicAppList":
                    file = new File(AppStoreListPage.DATA_DIR);
                    if (file.exists()) {
                        clearOldCache(file);
                    }
                    FileUtils.writeJson(this.cacheFile, asJsonObject);
                    jsonArray = asJsonObject.get("appList").getAsJsonArray();
                    message = this.handler.obtainMessage();
                    message.what = 1879114003;
                    if (jsonArray == null || jsonArray.size() == 0) {
                        this.cacheFile.delete();
                        message.arg1 = 201;
                    } else {
                        message.obj = Bean.fromJSONArray(jsonArray, AppInfo.class);
                        message.arg1 = resultCode;
                    }
                    this.handler.sendMessage(message);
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

    public void loadFromCache() {
        // Lines are joined without newlines. A file that reads as empty sends nothing.
        StringBuffer content = new StringBuffer();
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(FileUtils.openReader(this.cacheFile));
            String line = bufferedReader.readLine();
            while (line != null) {
                content.append(line);
                line = bufferedReader.readLine();
            }
            if (content.toString().equals("")) {
                return;
            }
            // The cast expects the JSON object that fetchAndDispatch wrote. A parse or cast
            // failure is printed and nothing is sent.
            JsonObject jsonObject = (JsonObject) Bean.parseJson(content.toString());
            if (jsonObject != null) {
                JsonArray asJsonArray;
                int total;
                List items;
                Message message = this.handler.obtainMessage();
                if ("CategoryAppList".equals(this.action)) {
                    asJsonArray = jsonObject.get("appList").getAsJsonArray();
                    JsonElement jsonElement = jsonObject.get("total");
                    // A missing total falls back to 0.
                    if (jsonElement != null) {
                        total = jsonElement.getAsInt();
                    } else {
                        total = 0;
                    }
                    items = Bean.fromJSONArray(asJsonArray, AppInfo.class);
                    message.what = 1879113996;
                    message.obj = items;
                    // Cached data always reports arg1 200, whatever resultCode the server sent
                    // when it was written.
                    message.arg1 = 200;
                    message.arg2 = total;
                } else if ("TopicList".equals(this.action)) {
                    asJsonArray = jsonObject.get("topicList").getAsJsonArray();
                    items = Bean.fromJSONArray(asJsonArray, TopicItemInfo.class);
                    message.what = 1879114002;
                    message.obj = items;
                    message.arg1 = 200;
                } else if ("TopicAppList".equals(this.action)) {
                    asJsonArray = jsonObject.get("appList").getAsJsonArray();
                    items = Bean.fromJSONArray(asJsonArray, AppInfo.class);
                    message.what = 1879114003;
                    message.obj = items;
                    message.arg1 = 200;
                }
                this.handler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The reader is closed on every path, including the early return for empty content.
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
     * tid is added only while setTopicId has topicId set. data is always added, even when empty.
     */
    private String buildRequest(String action, String data) {
        UrlBuilder urlBuilder = new UrlBuilder(ConfigManager.mallOpenUrl);
        urlBuilder.addParam("action", action);
        urlBuilder.addParam("aid", ConfigManager.mallAppKey);
        if (!(this.topicId == null || this.topicId.equals(""))) {
            urlBuilder.addParam("tid", this.topicId);
        }
        urlBuilder.addParam("data", data);
        return urlBuilder.build();
    }
}
