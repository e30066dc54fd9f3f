/*
 * Gson-mapped topic entry with a title, banner, intro and counts, plus up to three nested AppInfo
 * records under "app1" to "app3". Getters cover the id, title, banner, app count and the three
 * apps; dcount and intro have no getters.
 */
package com.velvito.android.theme.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velvito.android.bean.Bean;

public class TopicItemInfo extends Bean {
    /**
     * Both counts, this one and appCount, are kept as strings, so callers must parse them to use
     * them as numbers.
     */
    @SerializedName("dcount")
    @Expose
    private String dcount;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("banner")
    @Expose
    private String banner;

    @SerializedName("intro")
    @Expose
    private String intro;

    /**
     * Each of app1, app2 and app3 is null when its key is absent, so callers of the getters must
     * check for null.
     */
    @SerializedName("app1")
    @Expose
    private AppInfo app1;

    @SerializedName("app2")
    @Expose
    private AppInfo app2;

    @SerializedName("app3")
    @Expose
    private AppInfo app3;

    @SerializedName("appCount")
    @Expose
    private String appCount;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBanner() {
        return banner;
    }

    public String getAppCount() {
        return appCount;
    }

    public AppInfo getApp1() {
        return app1;
    }

    public AppInfo getApp2() {
        return app2;
    }

    public AppInfo getApp3() {
        return app3;
    }
}
