/*
 * Sends the user's invite data to the account service and posts the outcome to the handler. run
 * makes one signed request. When AccountApi reports its error code as retryable, it fetches a new
 * token into user.token and sends once more. The final result carries the invite as its data.
 */
package app.download;

import android.os.Handler;

import com.velvito.android.account.bean.InviteData;
import com.velvito.android.account.bean.ResultData;
import com.velvito.android.account.bean.UserData;

public class EnsureInviteTask extends HandlerTask {

	private final TimeSource clock;
	private final UserData user;
	private final InviteData invite;

	public EnsureInviteTask(Handler handler, TimeSource clock, UserData user,
			InviteData invite) {
		super(handler, "ensure-invite-task");
		this.clock = clock;
		this.user = user;
		this.invite = invite;
	}

	@Override
	public void run() {
		ResultData result = requestInvite();
		if (AccountApi.isRetryableError(result.errorCode)) {
			user.token = AccountApi.fetchToken(user, getHandler(), clock, true);

			result = requestInvite();
		}

		result.data = invite;
		getHandler().obtainMessage(1881145362, result)
				.sendToTarget();
	}

	private ResultData requestInvite() {
		// One timestamp per attempt keeps sign and ts in agreement; the retry gets a fresh one.
		long currentTime = clock.now();
		String sign = AccountApi.userSign(user, currentTime);
		UrlBuilder r = new UrlBuilder("http://account.example/in_invite_code");
		r.addLongParam("uid", user.uid);
		r.addParam("sign", sign);
		r.addLongParam("ts", currentTime);
		invite.appendParams(r);

		return AccountApi.executeGeneric(r);
	}
}
