/*
 * Before passing the login result to the base listener, copies the access token, expiry and open
 * id from a JSON result into host.tencent's QQ token, only when all three are non-empty.
 */
package app.download;

import android.text.TextUtils;

import org.json.JSONObject;

class QqAuthCallback extends app.download.LoginListener {
    final app.download.AccountManager3 host;

    QqAuthCallback(app.download.AccountManager3 host) {
        super(host);
        this.host = host;

    }

    @Override
    public void onComplete(Object value) {
        // A missing key makes getString throw; the exception is dropped, the token stays unchanged
        // and super.onComplete still runs.
        try {
            if (value != null && value instanceof JSONObject) {
                JSONObject json = (JSONObject) value;
                String accessToken = json.getString("access_token");
                String expiresIn = json.getString("expires_in");
                String openId = json.getString("openid");
                if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expiresIn) && !TextUtils.isEmpty(openId)) {
                    // 设置Access Token
                    host.tencent.getQQToken().setAccessToken(accessToken, expiresIn);
                    // 设置openid
                    host.tencent.getQQToken().setOpenId(openId);
                }
            }
        } catch (Exception e) {

        }
        super.onComplete(value);
    }
}
