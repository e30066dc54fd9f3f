/*
 * Background task that requests a user's comment list with a signed query. It then posts the
 * parsed ResultData and the user id to the handler under code 1879113791, which
 * CommentMessageHandler handles. The request uses a copy of the user data taken when the task is
 * built.
 */
package app.download;

import android.os.Handler;
import android.support.annotation.NonNull;

import com.velvito.android.account.bean.BaseUserData;
import com.velvito.android.account.bean.ResultData;
import com.velvito.android.theme.bean.CommentInfo;

import java.util.List;

class GetCommentsListTask extends HandlerTask {

	final CommentManager controller;

	private BaseUserData user;
	private long userId;

	public GetCommentsListTask(CommentManager controller, Handler mHandler,
			BaseUserData user, long userId) {
		super(mHandler, "get-comment-list-task");
		this.controller = controller;
		// The task works on a clone taken at construction, so later changes to the caller's object
		// do not reach this request.
		this.user = (BaseUserData) user.clone();
		this.userId = userId;
	}

	@Override
	public void run() {
		ResultData<List<CommentInfo>> result = fetchComments();
		IconLog.info("Comment_list", "GetCommentsListTask: %s, %s", result,
				result.data);
		RecycledInfo msg = RecycledInfo.obtain();
		msg.objectArg1 = result;
		msg.objectArg2 = userId;
		getHandler().obtainMessage(1879113791, msg).sendToTarget();
	}

	@NonNull
	private ResultData<List<CommentInfo>> fetchComments() {
		long ts = TimeUtils.currentSeconds();
		// The signature input is the kuba id, a fixed salt, the kuba token and the timestamp in
		// seconds, concatenated. Its MD5 hex is sent as "sign" together with the same "ts".
		String signBase = user.kubaId + "SIGN_SALT_PLACEHOLDER" + user.kubaToken + ts;
		final String sign_base64 = Digests.md5Hex(signBase);
		final UrlBuilder builder = new UrlBuilder("http://json.theme.example//lc_get_comment?");
		builder.addParam("kbid", user.kubaId);
		builder.addLongParam("user_id", userId);
		builder.addParam("sign", sign_base64);
		builder.addLongParam("ts", ts);
		IconLog.info("CommentsListTask", new Object[] { builder.build() });
		ResultData<List<CommentInfo>> result;
		// A null parse result is replaced with an empty ResultData, so run can always read
		// result.data.
		if ((result = (ResultData<List<CommentInfo>>) builder.fetchStream(new CommentListParser(controller))) == null) {
			result = new ResultData<List<CommentInfo>>();
		}
		return result;
	}

}
