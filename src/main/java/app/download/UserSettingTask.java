package app.download;

import android.os.Handler;

import com.velvito.android.account.bean.ResultData;
import com.velvito.android.account.bean.UserData;

/**
 * Commits a user action (100 is the daily sign-in) to the account server. On a retryable error it
 * refreshes the user's token once and sends the request again. On success the returned profile
 * fields are merged into the user, so the reply always carries a whole user. The action comes back
 * as arg1.
 */
public class UserSettingTask extends HandlerTask {

	private final int action;
	private final UserData user;
	private final TimeSource timeSource;

	public UserSettingTask(Handler handler, int action, UserData user, TimeSource timeSource) {
		super(handler, "commit-user-action-task#" + action);
		this.action = action;
		this.user = user;
		this.timeSource = timeSource;
	}

	@Override
	public void run() {
		ResultData<UserData> result = commitAction();
		if (AccountApi.isRetryableError(result.errorCode)) {
			String token = AccountApi.fetchToken(user, getHandler(), timeSource, true);
			if (token != null) {
				user.token = token;
				result = commitAction();
			}
		}
		if (result.errorCode == 0) {
			if (result.data != null) {
				AccountApi.copyUserFields(result.data, user);
				user.signExp = result.data.signExp;
				user.signBonus = result.data.signBonus;
			}
			result.data = user;
		}
		getHandler().obtainMessage(1881145366, action, 0, result).sendToTarget();
	}

	private ResultData<UserData> commitAction() {
		long ts = timeSource.now();
		String sign = AccountApi.userSign(user, ts);
		UrlBuilder r = new UrlBuilder("http://account.service.example/commit_action");
		r.addLongParam("uid", user.uid);
		r.addIntParam("action", action);
		r.addParam("sign", sign);
		r.addLongParam("ts", ts);
		return AccountApi.executeUserData(r);
	}
}
