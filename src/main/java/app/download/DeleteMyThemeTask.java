/*
 * Sends a signed request that deletes one of the user's themes, then posts the result, the theme
 * and the fromSearch flag to the handler.
 */
package app.download;

import android.os.Handler;

import com.velvito.android.account.bean.ResultData;
import com.velvito.android.account.bean.UserData;
import com.velvito.android.theme.bean.OnlineThemeData;

public class DeleteMyThemeTask extends Task {
    private final Handler handler;
    private final OnlineThemeData theme;
    private final UserData user;
    private final long timestamp;
    private final boolean fromSearch;

    public DeleteMyThemeTask(Handler handler,UserData userData, OnlineThemeData data,
                             boolean fromSearch, long timestamp) {
        // The key joins the name and theme id. Example: id 42 gives "delete-my-theme-task@42"; the
        // '@' char is appended as text because the left operand is already a String.
        super("delete-my-theme-task" + '@' + data.getId());
        this.handler = handler;
        // The caller's UserData is kept without cloning, so its uid and token are read only when
        // run executes.
        this.user = userData;
        this.theme = data;
        this.fromSearch = fromSearch;
        this.timestamp = timestamp;
    }

    @Override
    public void run() {

        final String API_URL = "http://json.theme.example/lc_my_theme_del?";
        final long currentTimestamp = timestamp;
        // The signature hashes uid, a fixed string, token and timestamp in that order, and the
        // same timestamp is sent as ts.
        String sign = Digests.md5Hex(user.uid + "SIGN_SECRET_PLACEHOLDER" + user.token + currentTimestamp);

        UrlBuilder request = new UrlBuilder(API_URL);
        request.addLongParam("uid", user.uid);
        request.addLongParam("id", theme.getId());
        request.addLongParam("ts", currentTimestamp);
        request.addParam("sign", sign);


        // send request
        ResultData<?> result = (ResultData<?>) request.fetchStream(new DeleteMyThemeCallback(this));
        // A null parse result is replaced so objectArg1 is never null for the handler.
        if (result == null) {
            result = new ResultData();
        }

        // post response
        RecycledInfo message = RecycledInfo.obtain(); // obtain a message from message pool
        message.objectArg1 = result;
        message.objectArg2 = theme;
        // fromSearch travels boxed in objectArg3 alongside the result and theme.
        message.objectArg3 = fromSearch;
        handler.obtainMessage(
                1879113787, message)
                .sendToTarget();
    }
}
