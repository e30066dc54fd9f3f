package app.download;

import android.app.Application;
import android.os.Handler;
import android.os.Message;

import com.velvito.android.account.bean.UserData;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.Tencent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills in the missing QQ identity and profile fields, then either fetches an account token or
 * syncs existing data. Replies to the handler with the result.
 */
public class UserDataTask extends HandlerTask {

    private final Application application;
    private final PeriodicTask session;
    private final UserData userData;
    private final boolean forceRefresh;
    private final Tencent tencent;

    public UserDataTask(Handler handler, UserData userData, PeriodicTask session, Application application, Tencent tencent) {
        this(handler, userData, session, application, tencent, true);
    }

    public UserDataTask(Handler handler, UserData userData, PeriodicTask session, Application application, Tencent tencent, boolean forceRefresh) {
        super(handler, "get-user-data-" + forceRefresh);
        this.userData = userData;
        this.session = session;
        this.application = application;
        this.tencent = tencent;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public void run() {
        // setup
        final UserData userData2;
        // Works on a separate instance, so the caller's userData fields are not assigned here.
        if (null == userData) {
            userData2 = new UserData();
        } else {
            userData2 = (UserData) userData.clone();
        }
        QQUserInfoApi qqUserInfoApi = createQqClient();
        // get meinfo - openId
        if (null == userData2.openId) {
            final String openId;
            // Uses the SDK's cached openId first and calls the remote me-info API only when it has
            // none. The id is stored lowercased.
            openId = tencent.getOpenId();
            if (null == openId) {
                fillOpenId(qqUserInfoApi, userData2);
            } else {
                userData2.openId = toLowerCaseOrNull(openId);
            }
        }
        // get userInfo
        if (null == userData2.nickName
                || null == userData2.pic
                || null == userData2.gender
                ) {
            fillProfile(qqUserInfoApi, userData2);
        }
        // fetch token
        final String profilePic = userData2.pic;
        // ensure profile pic entry removed
        userData2.pic = null;
        // A token fetch needs forceRefresh and all four identity fields. Otherwise syncing needs
        // an openId, a positive uid and a token. If neither applies, the data is sent back
        // unchanged.
        if ((forceRefresh
                && null != userData2.openId
                && null != userData2.nickName
                && null != profilePic
                && null != userData2.gender
        )
        ) {
            // token; a logged-out session gets no user back
            if (!fetchToken(userData2, profilePic, session.getServerTime())) {
                return;
            }
        } else if (
                null != userData2.openId
                        && userData2.uid > 0
                        && null != userData2.token
                ) {
            AccountApi.syncUserData(userData2, session, getHandler(), false);
        }
        // reply with the updated user data
        final Message msg = getHandler().obtainMessage(1881145355, userData2);
        if (null != msg) {
            msg.sendToTarget();
        }
    }

    private QQUserInfoApi createQqClient() {
        QQToken accessToken = tencent.getQQToken();
        return new QQUserInfoApi(application, accessToken);
    }

    /**
     * JSON errors or a missing "openid" leave openId null, so the token branch in run is skipped.
     */
    private void fillOpenId(QQUserInfoApi qqUserInfoApi, UserData userData2) {
        JSONObject me = qqUserInfoApi.getMeInfo();
        if (null != me && me.has("openid")) {
            try {
                userData2.openId = toLowerCaseOrNull(me.getString("openid"));
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Each field is read on its own, so one bad field does not stop the others.
     */
    private static void fillProfile(QQUserInfoApi qqUserInfoApi, UserData userData2) {
        JSONObject userInfo = qqUserInfoApi.getUserInfo();
        if (null != userInfo) {
            if (userInfo.has("nickname")) {
                try {
                    userData2.nickName = userInfo.getString("nickname");
                } catch (JSONException e) {
                }
            }
            if (userInfo.has("gender")) {
                try {
                    userData2.gender = userInfo.getString("gender");
                } catch (JSONException e) {
                }
            }
            if (userInfo.has("figureurl_qq_2")) {
                try {
                    userData2.pic = userInfo.getString("figureurl_qq_2");
                } catch (JSONException e) {
                }
            }
        }
    }

    private static String toLowerCaseOrNull(String val) {
        return val == null ? null : val.toLowerCase();
    }

    /**
     * The sign covers the openId and the decimal string of ts, so both must match the values sent
     * as parameters. Returns false when the server's uid differs from ours and the session was
     * logged out.
     */
    private boolean fetchToken(UserData userData2, String profilePic, long loadTimestamp) {
        String openId = userData2.openId;
        // build url
        UrlBuilder url = new UrlBuilder("https://account.example/gettoken");
        // openid
        url.addParam("openid", openId);
        // nick name
        url.addParam("nickname", userData2.nickName);
        // gender
        url.addParam("gender", userData2.gender);
        // pic
        url.addParam("pic", profilePic);
        // timestamp
        url.addLongParam("ts", loadTimestamp);
        // sign
        url.addParam("sign", AccountApi.signString(openId, String.valueOf(loadTimestamp)));
        // send request
        UserData newUserData = AccountApi.executeUserData(url).data;
        // remove pic
        userData2.pic = null;
        if (null != newUserData) {
            // A server uid is adopted only when none is held locally. A different positive uid
            // logs out the session.
            if (newUserData.uid > 0 && userData2.uid <= 0) {
                userData2.uid = newUserData.uid;
            } else if (newUserData.uid > 0 && userData2.uid > 0 && userData2.uid != newUserData.uid) {
                session.logout();
                return false;
            }
            if (null != newUserData.token) {
                userData2.token = newUserData.token;
            }
            AccountApi.copyUserFields(newUserData, userData2);
        }
        return true;
    }

}
