/*
 * Gson-mapped data for a push message, read from JSON keys such as "type", "from_uid", "tid" and
 * "msg". Only the three fields filled from the "user_id", "user_name" and "user_logo" keys have
 * getters; the rest are held but not read here.
 */
package com.velvito.android.theme.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velvito.android.bean.Bean;

public class PushMsgInfo extends Bean {

    /**
     * Defaults to 0 and stays 0 when the JSON has no "type" key; the logo fields below likewise
     * stay empty strings rather than null.
     */
    @SerializedName("type")
    @Expose
    private int type = 0;
    @SerializedName("from_logo")
    @Expose
    private String fromLogo = "";
    @SerializedName("from_uid")
    @Expose
    private long fromUid;

    @SerializedName("from_name")
    @Expose
    private String fromUserName;

    @SerializedName("to_logo")
    @Expose
    private String toLogo = "";

    @SerializedName("tid")
    @Expose
    private long tid;//theme id


    @SerializedName("user_name")
    @Expose
    private String themeUname = "";


    @SerializedName("user_id")
    @Expose
    private long themeUid;


    @SerializedName("user_logo")
    @Expose
    private String themeLogo = "";

    @SerializedName("to_name")
    @Expose
    private String toUserName;

    @SerializedName("to_uid")
    @Expose
    private long toUid;

    @SerializedName("ts")
    @Expose
    private long timestamp;

    @SerializedName("msg")
    @Expose
    private String message;

    /**
     * The key contains a hyphen, so it cannot match a Java field name and must be mapped
     * explicitly.
     */
    @SerializedName("msg-id")
    @Expose
    private long messageId;

    /**
     * Comes from the "user_id" key, not from "from_uid" or "to_uid".
     */
    public long getThemeUid() {
        return themeUid;
    }

    public String getThemeUname() {
        return themeUname;
    }

    public String getThemeLogo() {
        return themeLogo;
    }
}
