/*
 * Row bean for a table of workspace entries with "_id", "launcher_id" and "rank" columns, each
 * also mapped to a short JSON key. It can be built empty or filled from a database Cursor.
 */
package com.velvito.android.theme.bean;

import android.database.Cursor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velvito.android.bean.DataBaseBean;

import app.download.ColumnMeta;
import app.download.FieldFlag;

public class WorkspaceInfoBean extends DataBaseBean {

    /**
     * Column position 0. The -1 default marks a bean that has not been loaded from a row or from
     * JSON.
     */
    @ColumnMeta(name = "_id", index = 0)
    @SerializedName("id")
    @Expose
    @FieldFlag
    public long id = -1;

    /**
     * Column index 1, JSON key "lid"; the field name is spelled as it stands.
     */
    @ColumnMeta(name = "launcher_id", index = 1)
    @SerializedName("lid")
    @Expose
    public long laucnherId = -1;

    @ColumnMeta(name = "rank", index = 2)
    @SerializedName("r")
    @Expose
    public int rank = -1;


    public WorkspaceInfoBean() {

    }

    /**
     * Fills the fields through loadFromCursor, inherited from DataBaseBean.
     */
    public WorkspaceInfoBean(Cursor cursor) {
        loadFromCursor(cursor);
    }

}
