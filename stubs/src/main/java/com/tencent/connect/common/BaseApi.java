// Stand-in for the Tencent QQ Open SDK (com.tencent.connect.common.BaseApi), which no registry serves.
package com.tencent.connect.common;

import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

public abstract class BaseApi {
    protected QQToken mToken;

    public BaseApi(QQToken token) {
        this.mToken = token;
    }

    /** The common parameters of an Open API call: response format and, for a valid session, its token. */
    protected Bundle composeCGIParams() {
        Bundle bundle = new Bundle();
        bundle.putString("format", "json");
        if (mToken != null && mToken.isSessionValid()) {
            bundle.putString("access_token", mToken.getAccessToken());
            bundle.putString("oauth_consumer_key", mToken.getAppId());
            bundle.putString("openid", mToken.getOpenId());
            bundle.putString("appid_for_getting_config", mToken.getAppId());
        }
        return bundle;
    }
}
