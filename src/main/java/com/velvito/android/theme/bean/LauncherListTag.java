/*
 * Pairs a tag id with its display name under the JSON keys id and name. Gson finds no no-arg
 * constructor, so parsed objects skip the 0 and "" defaults.
 */
package com.velvito.android.theme.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velvito.android.bean.Bean;

public class LauncherListTag extends Bean {

    @Expose
    @SerializedName("id")
    private int type_id = 0;
    @Expose
    @SerializedName("name")
    private String type_name = "";

    public LauncherListTag(int type_id, String type_name) {
        this.type_id = type_id;
        this.type_name = type_name;
    }

    public int getTypeId() {
        return type_id;
    }

    public String getTypeName() {
        return type_name;
    }
}
