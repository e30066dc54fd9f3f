/*
 * Uploads one comment with a signed request and posts the parsed result together with the original
 * CommentInfo to the handler.
 */
package app.download;

import android.os.Handler;

import com.velvito.android.account.bean.ResultData;
import com.velvito.android.account.bean.UserData;
import com.velvito.android.theme.bean.CommentInfo;

/**
 * Upload a new comment to server.
 */
public class CommentUploadTask extends HandlerTask {

    private final UserData user;
    private final CommentInfo comment;
    private final long timestamp;

    public CommentUploadTask(Handler handler, UserData user, CommentInfo comment, long timestamp) {
        super(handler, "comment-upload-task");
        // The cloned user only feeds the signature; the uid sent in the request comes from the
        // comment itself.
        this.user = (UserData) user.clone();
        this.comment = comment;
        this.timestamp = timestamp;
    }

    @Override
    public void run() {
        final long currentTimestamp = timestamp;

        // The signature hashes uid, a fixed string, token and timestamp in that order; ts below
        // must carry the same timestamp for the pair to match.
        String sign = Digests.md5Hex(user.uid + "SIGN_SECRET_PLACEHOLDER" + user.token + currentTimestamp);

        String url = "http://json.theme.example//lc_up_comment?";

        UrlBuilder request = new UrlBuilder(url);
        request.addLongParam("uid", comment.getUid());
        request.addLongParam("tid", comment.getTid());
        request.addLongParam("receiver_id", comment.getToUid());
        request.addLongParam("author_id", comment.getAuthorId());
        request.addParam("msg", comment.getMessage());
        request.addIntParam("msg_type", comment.getType());
        request.addLongParam("ts", currentTimestamp);
        request.addParam("sign", sign);
        // transaction_id is the MD5 of the comment's JSON, so sending the same comment content
        // twice yields the same id.
        request.addParam("transaction_id", Digests.md5Hex(comment.toJSONString()));

        // send request
        ResultData<?> result = (ResultData<?>) request.fetchStream(new CommentUploadCallback(this));
        // A null parse result is replaced, so the handler always receives a ResultData in
        // objectArg1.
        if (result == null) {
            result = new ResultData();
        }

        // post response
        RecycledInfo message = RecycledInfo.obtain(); // obtain a message from message pool
        message.objectArg1 = result;
        // The comment is posted back with the result so the handler can relate the outcome to what
        // was sent.
        message.objectArg2 = comment;
        getHandler().obtainMessage(
                1879113792, message)
                .sendToTarget();
    }

}
