package com.velvito.android.icons.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velvito.android.bean.Bean;

/**
 * Top-level category of the icon store. showNew stays on until a later list brings a version no
 * newer than the cached one.
 */
public class IconCategoryBean extends Bean {

    @SerializedName("id")
    @Expose
    private int id;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("ver")
    @Expose
    private int version;

    @SerializedName("show_new")
    @Expose
    private boolean showNew = true;

    public IconCategoryBean() {
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getVersion() {
        return version;
    }

    public boolean isShowNew() {
        return showNew;
    }

    public void setShowNew(boolean showNew) {
        this.showNew = showNew;
    }

}
