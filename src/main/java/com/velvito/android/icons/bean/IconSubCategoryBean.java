package com.velvito.android.icons.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velvito.android.bean.Bean;

/**
 * Icon set inside a category. The scan count is local only: how often the set was shown since the
 * last report.
 */
public class IconSubCategoryBean extends Bean {

    @SerializedName("id")
    @Expose
    private int id;

    @SerializedName("cid")
    @Expose
    private int categoryId;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("ver")
    @Expose
    private int version;

    @SerializedName("cover")
    @Expose
    private String cover;

    private int scanCount;

    public IconSubCategoryBean() {
    }

    public int getId() {
        return id;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getTitle() {
        return title;
    }

    public int getVersion() {
        return version;
    }

    public String getCover() {
        return cover;
    }

    public int getScanCount() {
        return scanCount;
    }

    public void setScanCount(int scanCount) {
        this.scanCount = scanCount;
    }

}
