// Stand-in for the Tencent QQ Open SDK (com.tencent.connect.auth.QQToken), which no registry serves.
// Holds the app id and the session's access token and open id.
package com.tencent.connect.auth;

public class QQToken {
    private final String appId;
    private String accessToken;
    private long expireTimeMillis = -1;
    private String openId;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expireTimeMillis = -1;
        if (expiresIn != null && !"0".equals(expiresIn)) {
            this.expireTimeMillis = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
        }
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }

    public boolean isSessionValid() {
        return accessToken != null && (expireTimeMillis == -1 || System.currentTimeMillis() < expireTimeMillis);
    }
}
