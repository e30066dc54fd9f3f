/*
 * Gson-mapped recommended-app entry much like RecommendApp, but its download link comes from the
 * "du" key, and it adds long and short introduction texts from the "in" and "sin" keys. Instances
 * compare by rank in descending order. Unlike RecommendApp, it has no fromJsonString helper.
 */
package com.velvito.android.theme.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velvito.android.bean.Bean;

public class RecommendApp2 extends Bean implements Comparable {
    public static int TYPE_NORMAL = 0;
    public static int TYPE_HOT = 1;
    public static int TYPE_NEW = 2;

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

    /**
     * Key "du" here, while RecommendApp reads "du2", so the same JSON fills downloadUrl
     * differently in the two classes.
     */
    @SerializedName("du")
    @Expose
    public String downloadUrl;

    @SerializedName("de")
    @Expose
    public String desc;

    @SerializedName("in")
    @Expose
    public String introduce;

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

    @SerializedName("sin")
    @Expose
    public String shortIntroduce;

    /**
     * Has no JSON annotations and starts as TYPE_NORMAL.
     */
    public int type = TYPE_NORMAL;

    @Override
    public int compareTo(Object another) {
        // Throws ClassCastException when another is not a RecommendApp2.
        RecommendApp2 app = (RecommendApp2) another;
        return compareRank(app);
    }

    public int compareRank(RecommendApp2 app) {
        return compareValues(this.rank, app.rank);
    }

    /**
     * For example, ranks 2 and 7 give 1, so the rank-7 app sorts first; ties give 0.
     */
    public static int compareValues(int v1, int v2) {
        return v1 > v2 ? -1 : (v1 == v2 ? 0 : 1);
    }

}
