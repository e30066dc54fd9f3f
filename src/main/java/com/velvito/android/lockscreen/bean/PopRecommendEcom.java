package com.velvito.android.lockscreen.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velvito.android.bean.Bean;

/**
 * Recommendation popup settings: enabled, Wi-Fi only, needs confirmation, and title and text,
 * under short Gson keys.
 */
public class PopRecommendEcom extends Bean {

    @Expose
    @SerializedName("id")
    public int id;

    @Expose
    @SerializedName("en")
    public boolean enable;

    @Expose
    @SerializedName("ow")
    public boolean onlyWifi;

    @Expose
    @SerializedName("nc")
    public boolean needConfirm;

    @Expose
    @SerializedName("rti")
    public String recommendTitle;

    @Expose
    @SerializedName("rte")
    public String recommendText;

    /**
     * Equality depends only on id. Two entries with id 7 but different text are equal, so a
     * HashSet keeps just one.
     */
    @Override
    public boolean equals(Object o) {
        return o != null
                && (o instanceof PopRecommendEcom)
                && (id == ((PopRecommendEcom) o).id);
    }

    /**
     * Returns id, so equal objects share a hash code, as equals requires.
     */
    @Override
    public int hashCode() {
        return id;
    }
}
