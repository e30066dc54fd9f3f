/*
 * Calls LoginActivity.a with a message's two ints and its Intent, and repeats the call every 100
 * ms until it returns true.
 */
package app.download;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.velvito.android.account.activity.LoginActivity;

public class LoginHandler extends Handler{
    public LoginHandler(EmptyPlaceholder mAccountManager) {

    }

    @Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1881145365:
			removeMessages(1881145365);
			if (!LoginActivity.a(msg.arg1, msg.arg2, (Intent) msg.obj)) {
				// A copy is sent because the handled message is recycled once handleMessage
				// returns.
				sendMessageDelayed(Message.obtain(msg), 100);
			}
			break;

		}
	}
}
