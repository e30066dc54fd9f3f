/*
 * Action callback that the user center page passes to AccountManager2.openDuiBa; it ignores every
 * action it receives.
 */
package app.download;

import com.velvito.android.account.duiba.DuiBaActionListener;

class DuiBaActionHandler implements DuiBaActionListener {

	final UserCenterPage userPage;

	DuiBaActionHandler(UserCenterPage userPage){
		this.userPage = userPage;
	}
	@Override
	public void onDuiBaAction(AccountManager2 manager, DuiBaActionListener.DuiBaAction action) {
	}
}
