/*
 * Icon category record with id, name, description, cover image name, version and a new flag,
 * mapped to short Gson keys; it has no accessors.
 */
package com.velvito.android.lockscreen.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velvito.android.bean.Bean;

public class IconCategory extends Bean {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("n")
    private String name;

    @Expose
    @SerializedName("d")
    private String description;

    @Expose
    @SerializedName("cin")
    private String coverImgName;

    @Expose
    @SerializedName("v")
    private int version;

    /**
     * Starts true, so a category read without the "new" key still counts as new.
     */
    @Expose
    @SerializedName("new")
    private boolean isNew = true;



}
