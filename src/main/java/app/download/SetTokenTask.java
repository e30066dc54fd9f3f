package app.download;

import android.os.Handler;

import com.velvito.android.account.bean.ResultData;
import com.velvito.android.account.bean.UserData;

/**
 * Registers a device (push) token for the user with the account server. On a retryable error it
 * refreshes the user's token once and sends the request again. Nothing waits for the reply.
 */
public class SetTokenTask extends HandlerTask {

	private final UserData user;
	private final String token;
	private final TimeSource timeSource;

	public SetTokenTask(Handler handler, UserData user, String token, TimeSource timeSource) {
		super(handler, "set-token-task#" + token);
		this.user = user;
		this.token = token;
		this.timeSource = timeSource;
	}

	@Override
	public void run() {
		ResultData result = requestSetToken();
		if (AccountApi.isRetryableError(result.errorCode)) {
			String userToken = AccountApi.fetchToken(user, getHandler(), timeSource, true);
			if (userToken != null) {
				user.token = userToken;
				requestSetToken();
			}
		}
	}

	private ResultData requestSetToken() {
		long ts = timeSource.now();
		String sign = AccountApi.userSign(user, ts);
		UrlBuilder r = new UrlBuilder("http://account.service.example/set_token");
		r.addLongParam("uid", user.uid);
		r.addParam("device_token", token);
		r.addParam("sign", sign);
		r.addLongParam("ts", ts);
		return AccountApi.executeGeneric(r);
	}
}
