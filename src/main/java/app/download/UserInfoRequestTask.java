/*
 * Background task that fetches simple info for one user, retries once with a fresh token when the
 * first attempt returns a retryable error code, and posts the outcome to the handler.
 */
package app.download;

import android.os.Handler;
import android.os.Message;

import com.velvito.android.account.bean.BaseUserData;
import com.velvito.android.account.bean.ResultData;
import com.velvito.android.account.bean.UserData;

public class UserInfoRequestTask extends HandlerTask {
	
	private final long userId;
	private final BaseUserData userData;
	private final TimeSource timeSource;

	public UserInfoRequestTask(Handler handler, long userId, BaseUserData userData, TimeSource timeSource) {
		// The string literal comes first, so '#' is appended as a character: user 42 yields the
		// name get-simple-user-info#42.
		super(handler, "get-simple-user-info" + '#' + userId);
		
		this.userId = userId;
		// The token refresh in run writes to the object that clone() returned, not to the caller's
		// reference.
		this.userData = (BaseUserData) userData.clone();
		this.timeSource = timeSource;
	}

	@Override
	public void run() {
		ResultData<UserData> result = requestUserInfo();
		// Only one retry happens, and the second result is posted whether or not it succeeded.
		if (AccountApi.isRetryableError(result.errorCode)) {
			userData.kubaToken = AccountApi.fetchKubaToken(
					userData.kubaId, getHandler(), timeSource, true);
			
			result = requestUserInfo();
		}
		
		// result message of the simple user info request
		Message msg = getHandler().obtainMessage(1881145358);
		if (msg != null) {
			RecycledInfo res = RecycledInfo.obtain();
			res.longArg1 = userId;
			res.objectArg1 = result.data;
			msg.obj = res;
			
			msg.sendToTarget();
		}
	}
	
	private ResultData<UserData> requestUserInfo() {
		// One timestamp feeds both the signature and the ts parameter, so the two always agree.
		final long ts = timeSource.now();
		String sign = AccountApi.kubaSign(userData, ts);
		
		UrlBuilder req = new UrlBuilder("https://account.example/simple_user_info");
		req.addParam("kbid", userData.kubaId);
		req.addLongParam("uid", userId);
		req.addParam("sign", sign);
		req.addLongParam("ts", ts);
		
		return AccountApi.executeUserData(req);
	}
}
