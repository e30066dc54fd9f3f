/*
 * One-shot task callback for tag "acc-act-1". It reloads the account's user data, passes it on,
 * then unregisters itself.
 */
package app.download;

class UserDataUpdater {

	final AccountManager owner;

	UserDataUpdater(AccountManager accountManager) {
		this.owner = accountManager;
	}

	@TaskCallback(tag = "acc-act-1")
	private void onUserDataUpdate() {
		owner.userData = AccountManager.access$4800(owner.taskCenter,
				owner.accountKey);
		AccountManager.access$6700(owner, owner.userData);
		owner.taskCenter.unregister(this);
	}
}
