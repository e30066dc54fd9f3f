/*
 * Handles the outcome of a login request through the IUiListener callbacks. Each outcome logs,
 * clears the owner's in-progress flag, closes the login screen and refreshes the owner. Error and
 * cancel also call updateLoginState, which success does not.
 */
package app.download;

import com.velvito.android.account.activity.LoginActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class LoginListener implements IUiListener {
	final AccountManager3 owner;
	LoginListener(AccountManager3 owner) {
		this.owner = owner;
	}

	@Override
	public void onComplete(Object response) {
		IconLog.info("test_account", "login onComplete: ", response);
		owner.setLoginInProgress(false);
		LoginActivity.closeLogin();
		owner.refreshAll();
	}

	@Override
	public void onError(UiError uiError) {
		IconLog.debug("test_account", "login onError: %s", uiError.errorMessage);
		owner.setLoginInProgress(false);
		LoginActivity.closeLogin();
		owner.refreshAll();
		owner.updateLoginState();
	}

	@Override
	public void onCancel() {
		IconLog.debug("test_account", "login onCancel");
		owner.setLoginInProgress(false);
		LoginActivity.closeLogin();
		owner.refreshAll();
		owner.updateLoginState();
	}
}
