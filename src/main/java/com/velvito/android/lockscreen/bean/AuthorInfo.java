/*
 * Author record annotated for Gson under the JSON keys uid, contract, name and type; normalize
 * gives name a non-null value.
 */
package com.velvito.android.lockscreen.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velvito.android.bean.Bean;

public class AuthorInfo extends Bean {
    @Expose
    @SerializedName("uid")
    public long uid;

    @Expose
    @SerializedName("contract")
    public String contract;

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("type")
    public int themeType;

    /**
     * After this runs, name is never null; a missing name becomes an empty string.
     */
    public void normalize() {
        if (name == null) {
            name = "";
        }
        if (contract == null) {
            contract = null;
        }
    }
}
