package app.download;

import android.os.Handler;

import com.velvito.android.account.bean.ResultData;
import com.velvito.android.account.bean.UserData;

/**
 * Sends the new nickname for the user. On a retryable error it refreshes the user's token once and
 * sends the request again. The reply carries the nickname as its data when it succeeded.
 */
public class SetNickNameTask extends HandlerTask {

	private final String nickName;
	private final UserData user;
	private final TimeSource timeSource;

	public SetNickNameTask(Handler handler, String nickName, UserData user, TimeSource timeSource) {
		super(handler, "set-nick-name-task#" + nickName);
		this.nickName = nickName;
		this.user = user;
		this.timeSource = timeSource;
	}

	@Override
	public void run() {
		ResultData result = requestSetNickName();
		if (AccountApi.isRetryableError(result.errorCode)) {
			String token = AccountApi.fetchToken(user, getHandler(), timeSource, true);
			if (token != null) {
				user.token = token;
				result = requestSetNickName();
			}
		}
		if (result.errorCode == 0) {
			result.data = nickName;
		}
		getHandler().obtainMessage(1881145359, result).sendToTarget();
	}

	private ResultData requestSetNickName() {
		long ts = timeSource.now();
		String sign = AccountApi.userSign(user, ts);
		UrlBuilder r = new UrlBuilder("http://account.service.example/set_nickname");
		r.addLongParam("uid", user.uid);
		r.addParam("nickname", nickName);
		r.addParam("sign", sign);
		r.addLongParam("ts", ts);
		return AccountApi.executeGeneric(r);
	}
}
