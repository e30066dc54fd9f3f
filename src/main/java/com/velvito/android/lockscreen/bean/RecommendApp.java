/*
 * Describes one recommended app read from JSON under short keys: name, description, download and
 * icon URLs, package name, rank, digest, tips and title. It also carries a local display state,
 * and its natural order puts higher rank first.
 */
package com.velvito.android.lockscreen.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velvito.android.bean.Bean;

public class RecommendApp extends Bean implements
        Comparable {

    public static int STATE_NORMAL = 0;
    public static int STATE_TOP = 2;
    public static int STATE_SPECIAL = 1;

    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("n")
    public String name;

    @Expose
    @SerializedName("de")
    public String desc;

    @Expose
    @SerializedName("du")
    public String downloadUrl;

    @Expose
    @SerializedName("pn")
    public String pkName;

    @Expose
    @SerializedName("iu")
    public String iconUrl;

    @Expose
    @SerializedName("r")
    public int rank;

    @Expose
    @SerializedName("md5")
    public String md5;

    @Expose
    @SerializedName("onu")
    public boolean onlyNewUser = false;

    @Expose
    @SerializedName("tp")
    public String tips;

    @Expose
    @SerializedName("ti")
    public String title;

    /**
     * state has no JSON key, starts as STATE_NORMAL and takes one of the STATE_ values above.
     */
    public int state = STATE_NORMAL;

    /**
     * Sorts by descending rank: ranks 3 and 7 compare so that 7 comes before 3, and equal ranks
     * compare as 0.
     */
    @Override
    public int compareTo(Object another) {
        RecommendApp c = (RecommendApp) another;
        return rank > c.rank ? -1 : rank == c.rank ? 0 : 1;
    }

}
