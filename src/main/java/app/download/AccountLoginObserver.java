/*
 * When a login-state event moves from NOT_LOGIN to LOGIN, it tells the owning AccountManager it
 * logged in and unregisters itself from the owner's event bus; other transitions are ignored.
 */
package app.download;

import com.velvito.android.account.LoginState;

class AccountLoginObserver {
	final AccountManager owner;
	
	AccountLoginObserver(AccountManager owner) {
		this.owner = owner;
	}
	
	@EventTag(value = "acc-act-4")
	private void onLoginStateChanged(@EventParam(value = "acc-param-4") LoginState oldState,
			@EventParam(value = "acc-param-5") LoginState newState) {
		if (newState == LoginState.LOGIN && oldState == LoginState.NOT_LOGIN) {
			owner.onLoggedIn();
			owner.eventBus.unregister(this);
		}
	}
}
