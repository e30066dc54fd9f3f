/*
 * Holds one app listing as parsed by Gson, with each field bound to its JSON key through
 * @SerializedName and marked @Expose. Icons and screenshots stay raw JsonObject trees and
 * permissions stays a JsonArray, so callers must read their structure themselves. Some mapped
 * fields have no accessor here, including developer, publishTime, market, permissions and the
 * insCount pair. Those fields are reachable only through serialization.
 */
package com.velvito.android.theme.bean;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velvito.android.bean.Bean;

public class AppInfo extends Bean {
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("pn")
    private String pn;
    @Expose
    @SerializedName("desc")
    private String desc;
    /**
     * Stored as a long so sizes above the int limit of 2,147,483,647 still fit.
     */
    @Expose
    @SerializedName("size")
    private long size;
    @Expose
    @SerializedName("versionCode")
    private int versionCode;
    @Expose
    @SerializedName("versionName")
    private String versionName;
    @Expose
    @SerializedName("changelog")
    private String changelog;
    @Expose
    @SerializedName("developer")
    private String developer;
    @Expose
    @SerializedName("rate")
    private int rate;
    /**
     * A string form arrives separately under dlCountStr. Nothing in this class derives one value
     * from the other, so the two can disagree.
     */
    @Expose
    @SerializedName("dlCount")
    private int dlCount;
    @Expose
    @SerializedName("dlCountStr")
    private String dlCountStr;
    @Expose
    @SerializedName("insCount")
    private int insCount;
    @Expose
    @SerializedName("insCountStr")
    private String insCountStr;
    /**
     * Raw number from the JSON. No unit conversion happens here.
     */
    @Expose
    @SerializedName("publishTime")
    private long publishTime;
    @Expose
    @SerializedName("synopsis")
    private String synopsis;
    /**
     * Kept as an unparsed JSON tree and returned as is by getIcons. It stays null when the key is
     * absent.
     */
    @Expose
    @SerializedName("icons")
    private JsonObject icons;
    @Expose
    @SerializedName("screenshots")
    private JsonObject screenshots;
    /**
     * No getter exists for this array in this class.
     */
    @Expose
    @SerializedName("permissions")
    private JsonArray permissions;

    @Expose
    @SerializedName("market")
    private String market;

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getChangelog() {
        return changelog;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getDlCount() {
        return dlCount;
    }

    public int getRate() {
        return rate;
    }

    public JsonObject getIcons() {
        return icons;
    }

    public JsonObject getScreenshots() {
        return screenshots;
    }

    public String getPn() {
        return pn;
    }

    public void setPn(String pn) {
        this.pn = pn;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSynopsis() {
        return synopsis;
    }
}
