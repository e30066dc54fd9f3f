/*
 * Sends a complaint about one comment on a worker thread and posts the parsed result back through
 * a Handler. The constructor keeps a clone of the user data and the timestamp it is given. run
 * builds a signed query from the uid, token and that timestamp and lets ComplaintResultParser read
 * the response. It then sends message 1879113794 carrying the result and the original comment.
 */
package app.download;

import android.os.Handler;

import com.velvito.android.account.bean.ResultData;
import com.velvito.android.account.bean.UserData;
import com.velvito.android.theme.bean.CommentInfo;

class CommentComplaintTask extends HandlerTask {

	final CommentManager manager;
	private final UserData userData;
	private final CommentInfo comment;
	private final long timestamp;

	public CommentComplaintTask(
			CommentManager manager,
			Handler handler, UserData userData, CommentInfo comment,
			long timestamp) {
		super(handler, "comment-complaint-task");
		this.manager = manager;
		this.userData = (UserData) userData.clone();
		this.comment = comment;
		this.timestamp = timestamp;
	}

	@Override
	public void run() {
		IconLog.info("CommentComplaintTask", "compliant comment data:"
				+ this.comment.toJSONString() + "\n  mUserData:"
				+ this.userData.toJSONString());

		final long ts = this.timestamp;
		IconLog.info("CommentComplaintTask", "compliant comment sign加密前:"
				+ this.userData.uid + ts);
		// The signature is the MD5 hex of uid, a fixed salt, token and ts, and the same ts is sent
		// as its own parameter, so both carry one timestamp.
		String sign = Digests.md5Hex(this.userData.uid + "SIGN_SALT_PLACEHOLDER"
				+ this.userData.token + ts);

		IconLog.info("CommentComplaintTask", "compliant comment sign加密后:"
				+ sign);

		ResultData<CommentInfo> result = null;
		UrlBuilder evoker = new UrlBuilder("http://json.theme.apps.example//up_complaint?");
		evoker.addLongParam("uid", this.userData.uid);
		evoker.addLongParam("comment_id", this.comment.getMessageId());
		evoker.addLongParam("receiver_id", this.comment.getAuthorId());
		evoker.addParam("msg", this.comment.getMessage());
		evoker.addIntParam("msg_type", this.comment.getType());
		evoker.addLongParam("ts", ts);
		evoker.addParam("sign", sign);
		// transaction_id is the MD5 hex of the comment's JSON, so the same comment gives the same
		// id on every attempt.
		evoker.addParam("transaction_id", Digests.md5Hex(this.comment
				.toJSONString()));

		IconLog.info("CommentComplaintTask", "compliant comment data:"
				+ evoker.build());

		result = (ResultData<CommentInfo>) evoker.fetchStream(new ComplaintResultParser(this));
		// A null from fetchStream becomes an empty ResultData, so the receiver of 1879113794
		// always finds a non-null objectArg1.
		if (result == null) {
			result = new ResultData<CommentInfo>();
		}

		RecycledInfo responseMessage = RecycledInfo.obtain();
		// objectArg1 carries the result and objectArg2 the comment the complaint was about, so the
		// receiver gets both in one message.
		responseMessage.objectArg1 = result;
		responseMessage.objectArg2 = comment;

		getHandler().obtainMessage(1879113794,
				responseMessage).sendToTarget();
	}

}
