// Stand-in for the Tencent QQ Open SDK (com.tencent.open.utils.ServerSetting), which no registry serves.
// There is one environment only: the default URL.
package com.tencent.open.utils;

import android.content.Context;

public class ServerSetting {
    private static ServerSetting instance;

    public static synchronized ServerSetting getInstance() {
        if (instance == null) {
            instance = new ServerSetting();
        }
        return instance;
    }

    public String getEnvUrl(Context context, String defaultUrl) {
        return defaultUrl;
    }
}
