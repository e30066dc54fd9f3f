package app.download;

import android.os.Handler;

import com.velvito.android.account.bean.ResultData;
import com.velvito.android.account.bean.UserData;

/**
 * Tells the account server how the user signed in. On a retryable error it refreshes the user's
 * token once and sends the request again. Nothing waits for the reply.
 */
public class SetLoginTypeTask extends HandlerTask {

	private final int loginType;
	private final UserData user;
	private final TimeSource timeSource;

	public SetLoginTypeTask(Handler handler, int loginType, UserData user, TimeSource timeSource) {
		super(handler, "set-login-type-task#" + loginType);
		this.loginType = loginType;
		this.user = user;
		this.timeSource = timeSource;
	}

	@Override
	public void run() {
		ResultData result = requestSetLoginType();
		if (AccountApi.isRetryableError(result.errorCode)) {
			String token = AccountApi.fetchToken(user, getHandler(), timeSource, true);
			if (token != null) {
				user.token = token;
				requestSetLoginType();
			}
		}
	}

	private ResultData requestSetLoginType() {
		long ts = timeSource.now();
		String sign = AccountApi.userSign(user, ts);
		UrlBuilder r = new UrlBuilder("http://account.service.example/set_login_type");
		r.addLongParam("uid", user.uid);
		r.addIntParam("type", loginType);
		r.addParam("sign", sign);
		r.addLongParam("ts", ts);
		return AccountApi.executeGeneric(r);
	}
}
