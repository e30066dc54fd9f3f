/*
 * Calls the account HTTP service for profile data and tokens, signing each request through
 * signString, which hashes an id, a fixed constant and a token or timestamp with Digests.md5Hex.
 * syncUserData drives the main path. It fetches the profile, refreshes the token with fetchToken
 * and retries once on a retryable error code. It then merges the reply into the caller's UserData
 * with copyUserFields. Results reach callers as return values and, when asked, as Handler
 * messages.
 */
package app.download;

import android.os.Handler;

import com.velvito.android.account.bean.BaseUserData;
import com.velvito.android.account.bean.ResultData;
import com.velvito.android.account.bean.UserData;

public class AccountApi {

    /**
     * Sends the request and parses the reply with a UserDataParser, so the result's data is a
     * UserData read from the reply's data field.
     */
    public static ResultData<UserData> executeUserData(UrlBuilder urlBuilder) {
        return urlBuilder.fetchProcessed(new UserDataParser(true));
    }

    /**
     * Like executeUserData, but the plain ResultParser skips the data value, so only errorCode and
     * message are filled.
     */
    public static ResultData executeGeneric(UrlBuilder urlBuilder) {
        return (ResultData) urlBuilder.fetchProcessed(new ResultParser(true));
    }

    /**
     * True only for codes 1, 2 and 4, which syncUserData and UploadPhotoTask take as the cue to
     * fetch a new token and try once more; 0 and every other value give false.
     */
    public static boolean isRetryableError(int code) {
        return code == 2
                || (code == 1)
                || (code == 4);
    }

    /**
     * ts is sent as a parameter and also mixed into sign through userSign, which reads the current
     * userData.token, so a refreshed token needs a new call here.
     */
    private static ResultData<UserData> fetchMyInfo(TimeSource timeSource, UserData userData) {
        final long ts = timeSource.now();
        final String sign = userSign(userData, ts);
        UrlBuilder urlBuilder = new UrlBuilder("http://account.service.example/my_info");
        urlBuilder.addLongParam("uid", userData.uid);
        urlBuilder.addLongParam("ts", ts);
        urlBuilder.addParam("sign", sign);
        return executeUserData(urlBuilder);
    }

    /**
     * Returns the same userData instance it was given, updated in place only when the final fetch
     * reports error 0 with data.
     */
    public static UserData syncUserData(UserData userData, TimeSource timeSource, Handler handler, boolean asynchronously) {
        ResultData<UserData> resultData = fetchMyInfo(timeSource, userData);
        // Only one retry. The token is fetched with asynchronously=false, so no token message is
        // posted, and it is stored before the second fetch because the sign uses it. A null token
        // also replaces the old one.
        if (isRetryableError(resultData.errorCode)) {
            userData.token = fetchToken(userData, handler, timeSource, false);
            resultData = fetchMyInfo(timeSource, userData);
        }
        if (resultData.errorCode == 0) {
            UserData fetched = resultData.data;
            if (fetched != null) {
                // Throws only when both uids are positive and differ: local 7 with fetched 8
                // throws, while local 7 with fetched 0 passes.
                if (fetched.uid > 0 && userData.uid>0 && userData.uid!=fetched.uid) {
                    // userId not match
                    throw new RuntimeException("用户信息不匹配");
                }
                // copyUserFields never touches uid or token, so the local identity survives the
                // merge.
                copyUserFields(fetched, userData);
                if (asynchronously) {
                    handler.obtainMessage(1881145355, userData).sendToTarget();
                }
            }
        }
        return userData;
    }

    /**
     * Each of openid, nickname, gender and pic is sent only when non-null; ts is always sent.
     */
    public static String fetchToken(UserData user, Handler handler, TimeSource timeSource, boolean asynchronously) {
        long ts = timeSource.now();
        UrlBuilder builder = new UrlBuilder("http://account.service.example/gettoken");
        if (user.openId != null) {
            builder.addParam("openid", user.openId);
        }
        if (user.nickName != null) {
            builder.addParam("nickname", user.nickName);
        }
        if (user.gender != null) {
            builder.addParam("gender", user.gender);
        }
        if (user.pic != null) {
            builder.addParam("pic", user.pic);
        }
        builder.addLongParam("ts", ts);
        // With a null openId, string concatenation puts the text "null" in its place before
        // hashing.
        String sign = signString(user.openId, String.valueOf(ts));
        sign = signString(user.openId, String.valueOf(ts));
        if (sign != null) {
            builder.addParam("sign", sign);
        }
        ResultData<UserData> resultData = executeUserData(builder);
        // Null when there is no parsed result or no data; only the token of the parsed UserData is
        // kept.
        String token = resultData != null && resultData.data!=null? resultData.data.token: null;
        if (asynchronously && token!=null) {
            handler.obtainMessage(1881145356, token).sendToTarget();
        }
        return token;
    }

    /**
     * Same pattern as fetchToken, keyed by kbId, with TokenParser reading data.token.
     */
    public static String fetchKubaToken(String kbId, Handler handler, TimeSource timeSource, boolean asynchronously) {
        long ts = timeSource.now();
        String sign = signString(kbId, String.valueOf(ts));
        UrlBuilder builder = new UrlBuilder("http://account.service.example/getkbtoken");
        builder.addParam("sign", sign);
        builder.addLongParam("ts", ts);
        builder.addParam("kbid", kbId);
        ResultData<String> resultData = builder.fetchProcessed(new TokenParser(true));
        String token = resultData.data;
        if (asynchronously && token!=null) {
            handler.obtainMessage(1881145353, token).sendToTarget();
        }
        return token;
    }

    /**
     * Token and ts are joined as text: kubaToken "abc" with ts 42 signs "abc42" against kubaId.
     */
    public static String kubaSign(BaseUserData userData, long ts) {
        return signString(userData.kubaId, userData.kubaToken + ts);
    }

    /**
     * Example: uid 7, token "t", ts 100 gives signString("7", "t100").
     */
    public static String userSign(UserData userData, long ts) {
        return signString(String.valueOf(userData.uid), userData.token + ts);
    }

    public static String signString(String uid, String token) {
        return Digests.md5Hex(uid + "<sign-salt>" + token);
    }

    /**
     * Each field is copied only when it looks set; otherwise to keeps its old value.
     */
    public static void copyUserFields(UserData from, UserData to) {
        if (from.nickName != null) {
            to.nickName = from.nickName;
        }
        if (from.gender != null) {
            to.gender = from.gender;
        }
        if (from.pic != null) {
            to.pic = from.pic;
        }
        if (from.age != null) {
            to.age = from.age;
        }
        // level and exp count as set only above zero, while the later numbers accept zero:
        // from.level 0 keeps to.level, but from.bonus 0 sets to.bonus to 0.
        if (from.level>0) {
            to.level = from.level;
        }
        if (from.exp>0) {
            to.exp = from.exp;
        }
        if (from.bonus>=0) {
            to.bonus = from.bonus;
        }
        if (from.signDay>=0) {
            to.signDay = from.signDay;
        }
        if (from.signOrder>=0) {
            to.signOrder = from.signOrder;
        }
        if (from.currentLevelExp>=0) {
            to.currentLevelExp = from.currentLevelExp;
        }
        if (from.nextLevel>=0) {
            to.nextLevel = from.nextLevel;
        }
        if (from.nextLevelExp>=0) {
            to.nextLevelExp = from.nextLevelExp;
        }
        // vip is copied with no check.
        to.vip = from.vip;
    }

}
