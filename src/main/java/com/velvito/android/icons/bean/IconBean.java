package com.velvito.android.icons.bean;

import android.graphics.Bitmap;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velvito.android.bean.Bean;

/**
 * An icon: either one of the store (icon names its file on the server) or a picked or edited
 * picture kept at path. The bitmap and the scan count are never written to JSON.
 */
public class IconBean extends Bean {

    @SerializedName("id")
    @Expose
    private int id;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("ver")
    @Expose
    private int version;

    @SerializedName("icon")
    @Expose
    private String icon;

    @SerializedName("path")
    @Expose
    private String path;

    @SerializedName("category")
    @Expose
    private IconCategoryBean category;

    @SerializedName("sub_category")
    @Expose
    private IconSubCategoryBean subCategory;

    private Bitmap bitmap;

    private int scanCount;

    public IconBean() {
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

    public String getIcon() {
        return icon;
    }

    public boolean hasIconUrl() {
        return icon != null && icon.length() > 0;
    }

    public boolean isOnline() {
        return hasIconUrl();
    }

    public IconCategoryBean getCategory() {
        return category;
    }

    public void setCategory(IconCategoryBean category) {
        this.category = category;
    }

    public IconSubCategoryBean getSubCategory() {
        return subCategory;
    }

    public void setSubCategory(IconSubCategoryBean subCategory) {
        this.subCategory = subCategory;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getIconPath() {
        return path;
    }

    public void setIconPath(String path) {
        this.path = path;
    }

    public String getIconFilePath() {
        return path;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setIconBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getScanCount() {
        return scanCount;
    }

    public void setScanCount(int scanCount) {
        this.scanCount = scanCount;
    }

    /**
     * Frees the bitmap; the path stays.
     */
    public void release() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }

}
