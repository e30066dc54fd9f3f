package com.velvito.android.lockscreen.bean;

import unnamed.Serialized;
import unnamed.SerializedKey;
import unnamed.BaseBean;

/**
 * An app entry from the recommendation list. Its natural order puts higher rank first.
 */
public class RecommendApp extends BaseBean implements
        Comparable {

    public static int STATE_NORMAL = 0;
    public static int STATE_TOP = 2;
    public static int STATE_SPECIAL = 1;

    @Serialized
    @SerializedKey(key = "id")
    public String id;

    @Serialized
    @SerializedKey(key = "n")
    public String name;

    @Serialized
    @SerializedKey(key = "de")
    public String desc;

    @Serialized
    @SerializedKey(key = "du")
    public String downloadUrl;

    @Serialized
    @SerializedKey(key = "pn")
    public String pkName;

    @Serialized
    @SerializedKey(key = "iu")
    public String iconUrl;

    @Serialized
    @SerializedKey(key = "r")
    public int rank;

    @Serialized
    @SerializedKey(key = "md5")
    public String md5;

    @Serialized
    @SerializedKey(key = "onu")
    public boolean onlyNewUser = false;

    @Serialized
    @SerializedKey(key = "tp")
    public String tips;

    @Serialized
    @SerializedKey(key = "ti")
    public String title;

    /**
     * Not marked Serialized, so this state is never stored and starts at STATE_NORMAL.
     */
    public int state = STATE_NORMAL;

    @Override
    public int compareTo(Object another) {
        RecommendApp c = (RecommendApp) another;
        // Sorts in descending rank order. For example, ranks 3, 7 and 5 sort as 7, 5, 3, and equal
        // ranks compare as 0.
        return rank > c.rank ? -1 : rank == c.rank ? 0 : 1;
    }

}
