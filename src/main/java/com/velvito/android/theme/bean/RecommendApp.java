/*
 * Gson-mapped recommended-app entry read from short JSON keys, built from a JSON string by
 * fromJsonString. Instances compare by rank with higher ranks first, so sorting a list of them
 * puts the highest rank at the front.
 */
package com.velvito.android.theme.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velvito.android.bean.Bean;

public class RecommendApp extends Bean implements Comparable {
    public static int TYPE_NORMAL = 0;
    public static int TYPE_HOT = 1;
    public static int TYPE_NEW = 2;

    /**
     * The short keys map to names, so the download link is read from "du2".
     */
    @SerializedName("id")
    @Expose
    public String id;

    @SerializedName("n")
    @Expose
    public String name;

    @SerializedName("pn")
    @Expose
    public String pkName;

    @SerializedName("iu")
    @Expose
    public String iconUrl;

    @SerializedName("ti")
    @Expose
    public String title;

    @SerializedName("tp")
    @Expose
    public String tips;

    @SerializedName("du2")
    @Expose
    public String downloadUrl;

    @SerializedName("de")
    @Expose
    public String desc;

    @SerializedName("md5")
    @Expose
    public String md5;

    @SerializedName("si")
    @Expose
    public int size;

    @SerializedName("r")
    @Expose
    public int rank;

    //用于显示新用户才能点击安装
    @SerializedName("onu")
    @Expose
    public boolean onlyNewUser = false;


    public int type = TYPE_NORMAL;

    @Override
    public int compareTo(Object another) {
        // Throws ClassCastException when another is not a RecommendApp.
        RecommendApp app = (RecommendApp) another;
        return compareRank(app);
    }

    public int compareRank(RecommendApp app) {
        return compareValues(this.rank, app.rank);
    }

    /**
     * Gives a descending order: compareValues(5, 3) is -1, so rank 5 sorts before rank 3; equal
     * ranks give 0.
     */
    public static int compareValues(int v1, int v2) {
        return v1 > v2 ? -1 : (v1 == v2 ? 0 : 1);
    }

    /**
     * Delegates to Bean.fromJSON with this class as the target type.
     */
    public static RecommendApp fromJsonString(String jsonStr) {
        return fromJSON(jsonStr, RecommendApp.class);
    }
}
