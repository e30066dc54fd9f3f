/*
 * Handles, on the main looper, the results that the comment tasks post, one case per message code.
 * Each case unpacks a RecycledInfo holding a ResultData and the request argument. If
 * isSupportedType accepts the error code and consumeRetry returns false, the request is cached as
 * a command for replay and a token refresh is asked of the account manager. Otherwise the retry
 * budget is reset to 5. Codes 0 and 8 are then dispatched as events keyed "cm-*", and any other
 * code is reported through sendCommentEvent with a per-operation category.
 */
package app.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velvito.android.account.bean.ResultData;
import com.velvito.android.theme.bean.CommentInfo;

class CommentMessageHandler extends Handler {

	final CommentManager controller;

	CommentMessageHandler(CommentManager controller) {
		super(Looper.getMainLooper());
		this.controller = controller;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		// This is the code GetCommentsListTask posts. Its objectArg2 is the long id passed to that
		// task. This case refreshes the kuba token, while the other three refresh the user token.
		case 1879113791:
			RecycledInfo respMsg = (RecycledInfo) msg.obj;
			ResultData result = (ResultData) respMsg.objectArg1;
			long themeId = (Long) respMsg.objectArg2;

			if (controller.isSupportedType(result.errorCode)
					&& !controller.consumeRetry()) {
				controller.cacheCommand(new FetchCommentsCommand(controller,
						themeId));
				controller.accountManager.updateKubaToken();
			} else {
				// The budget is put back to 5 whenever no retry is queued, so each new request
				// starts from the full budget.
				controller.retryBudget = 5;
				switch (result.errorCode) {
				case 0:
				case 8:
					controller.handler
							.dispatch("cm-2",
									"cm-p-1",
									result.errorCode,
									"cm-p-2",
									result.data);
					break;
				default:
					// 展示错误信息
					controller.sendCommentEvent(result.errorCode,
							2,
							result.message);
					break;
				}
			}
			break;
		case 1879113792:
			RecycledInfo addMsg = (RecycledInfo) msg.obj;
			result = (ResultData) addMsg.objectArg1;
			CommentInfo commentInfo = (CommentInfo) addMsg.objectArg2;
			// Both fields are copied into locals before recycling, and the wrapper is not touched
			// after this point.
			addMsg.recycle();
			if (controller.isSupportedType(result.errorCode)
					&& !controller.consumeRetry()) {
				controller.cacheCommand(new AddCommentCommand(controller,
						commentInfo));
				controller.accountManager.updateUserToken();
			} else {
				controller.retryBudget = 5;
				switch (result.errorCode) {
				case 0:
				case 8: {
					// On success the message id carried in result.data is copied into the local
					// CommentInfo, so listeners of "cm-1" receive it with its id.
					commentInfo.setMessageId(((CommentInfo) result.data)
							.getMessageId());

					controller.handler.dispatch("cm-1",
							"cm-p-1", result.errorCode,
							"cm-p-2", commentInfo);
					break;
				}
				// Code 7 also copies the returned id, but it is reported as comment event 7 with
				// category 6 instead of being dispatched.
				case 7:
					commentInfo.setMessageId(((CommentInfo) result.data)
							.getMessageId());

					controller
							.sendCommentEvent(
									7,
									6,
									result.message);
					break;
				default:
					// 展示错误信息
					controller.sendCommentEvent(result.errorCode,
							3,
							result.message);
					break;
				}
			}
			break;

		case 1879113793:
			RecycledInfo rmMsg = (RecycledInfo) msg.obj;
			result = (ResultData) rmMsg.objectArg1;
			// The comment id is read as a boxed Long, so the task must post a Long here and not
			// another number type.
			long commentId = (Long) rmMsg.objectArg2;
			rmMsg.recycle();
			if (controller.isSupportedType(result.errorCode)
					&& !controller.consumeRetry()) {
				controller.cacheCommand(new RemoveCommentCommand(controller,
						commentId));
				controller.accountManager.updateUserToken();
			} else {
				controller.retryBudget = 5;
				switch (result.errorCode) {
				case 0:
				case 8:
					controller.handler.dispatch("cm-3",
							"cm-p-1", result.errorCode,
							"cm-p-4", commentId);

					break;
				default:
					// 展示错误信息
					controller.sendCommentEvent(result.errorCode,
							4,
							result.message);
					break;
				}
			}
			break;
		case 1879113794:
			// The complaint reuses the same CommentInfo that it returns in "cm-5" on success, and
			// the same one is queued again as a ComplaintCommand on retry.
			RecycledInfo comMsg = (RecycledInfo) msg.obj;
			result = (ResultData) comMsg.objectArg1;
			commentInfo = (CommentInfo) comMsg.objectArg2;
			comMsg.recycle();
			if (controller.isSupportedType(result.errorCode)
					&& !controller.consumeRetry()) {
				controller.cacheCommand(new ComplaintCommand(controller,
						commentInfo));
				controller.accountManager.updateUserToken();
			} else {
				controller.retryBudget = 5;
				switch (result.errorCode) {
				case 0:
				case 8: {

					controller.handler.dispatch("cm-5",
							"cm-p-1", result.errorCode,
							"cm-p-2", commentInfo);
					break;
				}
				default:
					// 展示错误信息
					controller.sendCommentEvent(result.errorCode,
							7,
							result.message);
					break;
				}
			}
			break;
		}
	}
}
