/*
 * Sends a signed delete request for one comment and posts the parsed ResultData together with the
 * themeId to the handler.
 */
package app.download;

import android.os.Handler;

import com.velvito.android.account.bean.ResultData;
import com.velvito.android.account.bean.UserData;

/**
 * Delete a comment from server.
 */
public class CommentDeleteTask extends HandlerTask {

    private final UserData user;
    private long themeId;
    private final long timestamp;

    public CommentDeleteTask(Handler handler, UserData userData, long themeId, long timestamp) {
        super(handler, "comment-del-task");
        // Cloning the user keeps later changes to the caller's object from altering the uid and
        // token used when run executes.
        user = (UserData) userData.clone();
        this.themeId = themeId;
        this.timestamp = timestamp;
    }

    @Override
    public void run() {
        final long currentTimestamp = timestamp;
        // The signature hashes uid, a fixed string, token and timestamp in that order, and the
        // same timestamp is sent as ts, so both must come from this one value.
        String sign = Digests.md5Hex(user.uid + "SIGN_SECRET_PLACEHOLDER" + user.token + currentTimestamp);

        String url = "http://json.theme.example//lc_comment_del?";

        UrlBuilder request = new UrlBuilder(url);
        request.addLongParam("uid", user.uid);
        request.addLongParam("id", themeId);
        request.addLongParam("ts", currentTimestamp);
        request.addParam("sign", sign);

        // send request
        IconLog.info("CommentDeleteTask", "data:" + request.build());
        ResultData<?> result = (ResultData<?>) request.fetchStream(new CommentDeleteCallback(this));
        // A null parse result is replaced, so objectArg1 is never null for the handler.
        if (result == null) {
            result = new ResultData();
        }

        // post response
        RecycledInfo message = RecycledInfo.obtain(); // obtain a message from message pool
        message.objectArg1 = result;
        // objectArg2 carries the boxed themeId so the handler can tell which deletion this result
        // belongs to.
        message.objectArg2 = themeId;
        getHandler().obtainMessage(
                1879113793, message)
                .sendToTarget();
    }

}
