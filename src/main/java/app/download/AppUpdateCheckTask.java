/*
 * Posts the package name and version code of each installed non-system package to the CheckUpdate
 * endpoint and turns the reply into a list of AppInfo. run() builds the request JSON, sends it as
 * the form field "data" through HttpUtils2, and parses the reply with Bean. A well-formed reply
 * reaches the dispatcher as message 1879114001, carrying the list, the result code and the total.
 * Every failure sends message 35 instead.
 */
package app.download;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Message;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velvito.android.bean.Bean;
import com.velvito.android.theme.bean.AppInfo;

import java.util.List;
import okhttp3.FormBody;
import okhttp3.RequestBody;
import okhttp3.Response;

public class AppUpdateCheckTask extends Task{

    private MessageDispatcher handler;
    private String resultJson;
    private PackageManager packageManager;
    /**
     * Filled by buildInstalledAppsJson with the installed packages, minus system ones, on each
     * run.
     */
    private List<PackageInfo> installedPackages;

    public AppUpdateCheckTask(MessageDispatcher handler, PackageManager packageManager) {
        super("com.velvito.android.theme.pages.DownAppUpdate");
        this.handler = handler;
        this.packageManager = packageManager;
    }

    /**
     * Example output: {"aid":…,"sdkVersion":"…","appList":"[{\"pn\":\"a.b\",\"versionCode\":3}]"}.
     * The package array is added as a string, so the server receives it as escaped JSON text
     * inside the outer object.
     */
    private String buildInstalledAppsJson() {
        installedPackages = packageManager.getInstalledPackages(0);
        // Walks backwards so that removing the package at i only shifts entries that were already
        // visited.
        for (int i=installedPackages.size()-1; i>=0; --i) {
            PackageInfo packageInfo = installedPackages.get(i);
            try {
                ApplicationInfo info = packageManager.getApplicationInfo(packageInfo.packageName, PackageManager.GET_META_DATA);
                boolean isSystem = (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                if (isSystem) {
                    installedPackages.remove(packageInfo);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        JsonArray onLineList = new JsonArray();
        for (PackageInfo packageInfo :installedPackages) {
            JsonObject params = new JsonObject();
            params.addProperty("pn", packageInfo.packageName);
            params.addProperty("versionCode", packageInfo.versionCode);
            onLineList.add(params);
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("aid", ConfigManager.mallAppKey);
        jsonObject.addProperty("sdkVersion", Build.VERSION.SDK);
        jsonObject.addProperty("appList", onLineList.toString());
        return jsonObject.toString();
    }

    @Override public void run() {
        resultJson = buildInstalledAppsJson();
        RequestBody body = new FormBody.Builder().add("data", resultJson).build();
        Response response = HttpUtils2.executeRequest(ConfigManager.mallOpenUrl + "action=CheckUpdate", body);
        try {
            // A success status whose body parses to null, or has no object under "data", sends
            // message 35.
            if (response.isSuccessful()) {
                // The cast expects the body to parse to a JSON object. Any other JSON type throws
                // and ends in message 35.
                JsonObject jsonObject = (JsonObject) Bean.parseJson(response.body().string());
                if (jsonObject != null) {
                    // A missing resultCode makes get return null and getAsInt throw, which the
                    // catch below turns into message 35.
                    int resultCode = jsonObject.get("resultCode").getAsInt();
                    JsonElement dataElement = jsonObject.get("data");
                    if (dataElement != null && dataElement.isJsonObject()) {
                        JsonObject data = dataElement.getAsJsonObject();
                        JsonElement totalElement = data.get("total");
                        // A missing total counts as 0. A missing or non-array appList throws and
                        // ends in message 35.
                        int total = totalElement != null ? totalElement.getAsInt() : 0;
                        JsonArray jsonArray = data.get("appList").getAsJsonArray();
                        List<AppInfo> appList = Bean.fromJSONArray(jsonArray, AppInfo.class);

                        final Message m = handler.obtainMessage();
                        m.what = 1879114001;
                        m.obj = appList;
                        m.arg1 = resultCode;
                        m.arg2 = total;
                        handler.sendMessage(m);
                    } else {
                        handler.sendEmptyMessage(35);
                    }
                } else {
                    handler.sendEmptyMessage(35);
                }
            } else {
                response.close();
                handler.sendEmptyMessage(35);
            }
        }  catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(35);
        }
    }
}
