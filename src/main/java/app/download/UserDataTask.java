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
        final UserData user;
        // Works on a separate instance, so the caller's userData fields are not assigned here.
        if (null == userData) {
            user = new UserData();
        } else {
            user = (UserData) userData.clone();
        }
        QQUserInfoApi qqUserInfoApi = createQqClient();
        // get meinfo - openId
        if (null == user.openId) {
            final String openId;
            // Uses the SDK's cached openId first and calls the remote me-info API only when it has
            // none. The id is stored lowercased.
            openId = tencent.getOpenId();
            if (null == openId) {
                fillOpenId(qqUserInfoApi, user);
            } else {
                user.openId = toLowerCaseOrNull(openId);
            }
        }
        // get userInfo
        if (null == user.nickName
                || null == user.pic
                || null == user.gender
                ) {
            fillProfile(qqUserInfoApi, user);
        }
        // fetch token
        final String profilePic = user.pic;
        // ensure profile pic entry removed
        user.pic = null;
        // A token fetch needs forceRefresh and all four identity fields. Otherwise syncing needs
        // an openId, a positive uid and a token. If neither applies, the data is sent back
        // unchanged.
        if ((forceRefresh
                && null != user.openId
                && null != user.nickName
                && null != profilePic
                && null != user.gender
        )
        ) {
            // token; a logged-out session gets no user back
            if (!fetchToken(user, profilePic, session.getServerTime())) {
                return;
            }
        } else if (
                null != user.openId
                        && user.uid > 0
                        && null != user.token
                ) {
            AccountApi.syncUserData(user, session, getHandler(), false);
        }
        // reply with the updated user data
        final Message msg = getHandler().obtainMessage(1881145355, user);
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
    private void fillOpenId(QQUserInfoApi qqUserInfoApi, UserData user) {
        JSONObject me = qqUserInfoApi.getMeInfo();
        if (null != me && me.has("openid")) {
            try {
                user.openId = toLowerCaseOrNull(me.getString("openid"));
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Each field is read on its own, so one bad field does not stop the others.
     */
    private static void fillProfile(QQUserInfoApi qqUserInfoApi, UserData user) {
        JSONObject userInfo = qqUserInfoApi.getUserInfo();
        if (null != userInfo) {
            if (userInfo.has("nickname")) {
                try {
                    user.nickName = userInfo.getString("nickname");
                } catch (JSONException e) {
                }
            }
            if (userInfo.has("gender")) {
                try {
                    user.gender = userInfo.getString("gender");
                } catch (JSONException e) {
                }
            }
            if (userInfo.has("figureurl_qq_2")) {
                try {
                    user.pic = userInfo.getString("figureurl_qq_2");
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
    private boolean fetchToken(UserData user, String profilePic, long loadTimestamp) {
        String openId = user.openId;
        // build url
        UrlBuilder url = new UrlBuilder("https://account.example/gettoken");
        // openid
        url.addParam("openid", openId);
        // nick name
        url.addParam("nickname", user.nickName);
        // gender
        url.addParam("gender", user.gender);
        // pic
        url.addParam("pic", profilePic);
        // timestamp
        url.addLongParam("ts", loadTimestamp);
        // sign
        url.addParam("sign", AccountApi.signString(openId, String.valueOf(loadTimestamp)));
        // send request
        UserData newUserData = AccountApi.executeUserData(url).data;
        // remove pic
        user.pic = null;
        if (null != newUserData) {
            // A server uid is adopted only when none is held locally. A different positive uid
            // logs out the session.
            if (newUserData.uid > 0 && user.uid <= 0) {
                user.uid = newUserData.uid;
            } else if (newUserData.uid > 0 && user.uid > 0 && user.uid != newUserData.uid) {
                session.logout();
                return false;
            }
            if (null != newUserData.token) {
                user.token = newUserData.token;
            }
            AccountApi.copyUserFields(newUserData, user);
        }
        return true;
    }

}
