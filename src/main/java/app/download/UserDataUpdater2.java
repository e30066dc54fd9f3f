/*
 * On event "acc-act-2", derives a string from the owner's listeners and user-data source, stores
 * it as userData and hands it on, then unregisters after the first event.
 */
package app.download;

class UserDataUpdater2 {
    final AccountManager owner;

    UserDataUpdater2(AccountManager accountManager) {
        this.owner = accountManager;
    }

    @EventTag(value = "acc-act-2")
    private void onBaseUserDataUpdate() {
        String url = AccountManager.access$4800(this.owner.userDataListeners, this.owner.userDataSource);
        AccountManager accountManager = this.owner;
        String homeUrl = url;
        accountManager.userData = url;
        AccountManager.access$6700(accountManager, homeUrl);
        this.owner.userDataListeners.unregister(this);
    }
}
