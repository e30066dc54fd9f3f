/*
 * Notification data passed from the accessibility service to receivers, serialized under the keys
 * pkgName, appName and tickerText; appName is set only once a label is found.
 */
package com.velvito.android.lockscreen.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velvito.android.bean.Bean;

public class NotificationInfo extends Bean {

    @Expose
    @SerializedName("pkgName")
    private String pkgName;

    @Expose
    @SerializedName("appName")
    private String appName;

    @Expose
    @SerializedName("tickerText")
    private String tickerText;

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * The ticker text has no getter here; it leaves this object only through serialization.
     */
    public void setTickerText(String tickerText) {
        this.tickerText = tickerText;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }
}
