/*
 * Phone model match rule: a model name, URL, description and a keyword array under the Gson keys
 * ptn, url, d and kws.
 */
package com.velvito.android.lockscreen.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velvito.android.bean.Bean;

public class PhoneTypeMatcher extends Bean {
    @Expose
    @SerializedName("ptn")
    private String phoneTypeName;

    @Expose
    @SerializedName("url")
    private String url;

    @Expose
    @SerializedName("d")
    private String desc;

    @Expose
    @SerializedName("kws")
    private String[] keyWords;
}
