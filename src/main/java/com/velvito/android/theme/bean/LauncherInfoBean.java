/*
 * Holds one launcher configuration, both mapped through Gson and stored as a row whose @ColumnMeta
 * indexes run from 0 to 8. That row covers name, availability and enable flags, wallpaper path and
 * the scale, rotate and page settings. The wallpaper settings are stored as plain ints whose
 * meanings are not defined here. source, target, dirty and adData have no annotations, so they
 * exist only in memory. The cursor constructor fills the mapped fields through
 * DataBaseBean.loadFromCursor.
 */
package com.velvito.android.theme.bean;

import android.database.Cursor;
import android.provider.BaseColumns;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velvito.android.bean.DataBaseBean;
import com.qq.e.ads.nativ.NativeADDataRef;

import app.download.ColumnMeta;
import app.download.FieldFlag;

public class LauncherInfoBean extends DataBaseBean {
    @FieldFlag
    @Expose
    @SerializedName("id")
    @ColumnMeta(name = BaseColumns._ID, index = 0)
    public long id = -1;

    @Expose
    @SerializedName("n")
    @ColumnMeta(name = "name", index = 1)
    public String name;
    @Expose
    @SerializedName("avb")
    @ColumnMeta(name = "available", index = 2)
    public boolean available;
    @Expose
    @SerializedName("en")
    @ColumnMeta(name = "enable", index = 3)
    public boolean enable;

    @Expose
    @SerializedName("wp")
    @ColumnMeta(name = "wallpaper_path", index = 4)
    public String wallpaperPath;
    @Expose
    @SerializedName("wst")
    @ColumnMeta(name = "wallpaper_scale_type", index = 5)
    public int wallpaperScaleType;
    @Expose
    @SerializedName("wrt")
    @ColumnMeta(name = "wallpaper_rotate_type", index = 6)
    public int wallpaperRotateType;
    @Expose
    @SerializedName("wpi")
    @ColumnMeta(name = "wallpaper_page_index", index = 7)
    public int wallpaperPageIndex;
    @Expose
    @SerializedName("uid")
    @ColumnMeta(name = "user_id_index", index = 8)
    public int userId;

    public String source;
    public String target;
    /**
     * Starts false, and nothing in this class changes it.
     */
    public boolean dirty = false;

    public NativeADDataRef adData;

    public LauncherInfoBean() {
    }

    public LauncherInfoBean(Cursor cursor) {
        loadFromCursor(cursor);
    }
}
