/*
 * Sends a praise request for one theme and posts the outcome to the handler under 1879113789.
 * There PageMessageHandler marks the theme praised on code 0 and dispatches an event either way.
 * The request is signed with an MD5 over kubaId, a fixed string, kubaToken and the timestamp given
 * at construction.
 */
package app.download;

import android.os.Handler;

import com.velvito.android.account.bean.BaseUserData;
import com.velvito.android.account.bean.ResultData;
import com.velvito.android.theme.bean.OnlineThemeData;

class ThemePraiseTask extends HandlerTask {
    private final BaseUserData user;
    private final long timestamp;
    private final OnlineThemeData theme;
    final OnlineThemeListManager owner;

    public ThemePraiseTask(OnlineThemeListManager owner, Handler handler, BaseUserData user, OnlineThemeData theme, long timestamp) {
        super(handler, "praise-task");
        this.owner = owner;
        this.user = (BaseUserData) user.clone();
        this.theme = theme;
        // The timestamp is fixed when the task is built, not read at run time.
        this.timestamp = timestamp;
    }


    @Override
    public void run() {
        ResultData<OnlineThemeData> result;
        long ts = this.timestamp;
        String sign = Digests.md5Hex(this.user.kubaId + "YOUR_SIGN_SALT" + this.user.kubaToken + ts);
        UrlBuilder request = new UrlBuilder("http://json.theme.example/lc_praise?");
        request.addParam("kbid", this.user.kubaId);
        request.addParam("sign", sign);
        request.addLongParam("ts", ts);
        request.addLongParam("tid", this.theme.getId());
        if ((result = (ResultData<OnlineThemeData>) request.fetchStream(new PraiseResultParser(this))) == null) {
            // A null response becomes an empty ResultData, so the handler never receives null.
            result = new ResultData<OnlineThemeData>();
        }
        RecycledInfo msg = RecycledInfo.obtain();
        // intArg1 repeats result.errorCode, and the handler switches on it.
        msg.intArg1 = result.errorCode;
        msg.objectArg1 = this.theme;
        msg.objectArg2 = result;
        getHandler().obtainMessage(1879113789, msg).sendToTarget();

    }

}
