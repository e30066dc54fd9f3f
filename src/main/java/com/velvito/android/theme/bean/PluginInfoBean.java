/*
 * Holds one placed plugin, both mapped through Gson and stored as a row whose @ColumnMeta indexes
 * run from 0 to 12. It refers to its launcher and workspace by id and stores its own position,
 * scale, kind, widget id, package and class. Defaults apply when nothing is loaded: position 0.5
 * and 0.4, scale 1 and kind 0. The cursor constructor fills every mapped field through
 * DataBaseBean.loadFromCursor.
 */
package com.velvito.android.theme.bean;

import android.database.Cursor;
import android.provider.BaseColumns;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velvito.android.bean.DataBaseBean;

import app.download.ColumnMeta;
import app.download.FieldFlag;

public class PluginInfoBean extends DataBaseBean {
    @FieldFlag
    @Expose
    @SerializedName("id")
    @ColumnMeta(name = BaseColumns._ID, index = 0)
    public long id = -1;
    @Expose
    @SerializedName("t")
    @ColumnMeta(name = "type", index = 1)
    public String type;
    @Expose
    @SerializedName("en")
    @ColumnMeta(name = "enable", index = 2)
    public boolean enable;
    @Expose
    @SerializedName("r")
    @ColumnMeta(name = "rank", index = 3)
    public int rank;
    @Expose
    @SerializedName("lid")
    @ColumnMeta(name = "launcher_id", index = 4)
    public long launcherId;
    @Expose
    @SerializedName("wid")
    @ColumnMeta(name = "workspace_id", index = 5)
    public long workspaceId;
    @Expose
    @SerializedName("widid")
    @ColumnMeta(name = "widget_id", index = 6)
    public int appWidgetId;
    @Expose
    @SerializedName("kid")
    @ColumnMeta(name = "kind", index = 7)
    public int kind = 0;
    @Expose
    @SerializedName("px")
    @ColumnMeta(name = "persent_x", index = 8)
    public double positionX = 0.5;
    @Expose
    @SerializedName("py")
    @ColumnMeta(name = "persent_y", index = 9)
    public double positionY = 0.4;
    @Expose
    @SerializedName("sc")
    @ColumnMeta(name = "scale", index = 10)
    public float scale = 1;
    @Expose
    @SerializedName("pk")
    @ColumnMeta(name = "pkgname", index = 11)
    public String packagename;
    @Expose
    @SerializedName("cls")
    @ColumnMeta(name = "cls", index = 12)
    public String clazz;

    public PluginInfoBean() {

    }

    public PluginInfoBean(Cursor cursor) {
        loadFromCursor(cursor);
    }

}
