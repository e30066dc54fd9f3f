/*
 * Callback that receives an account manager and an action, whose only value is
 * START_USER_TASK_PAGE.
 */
package com.velvito.android.account.duiba;

import app.download.AccountManager2;

public interface DuiBaActionListener {

	enum DuiBaAction {
		START_USER_TASK_PAGE,
	}
	
	void onDuiBaAction(AccountManager2 am, DuiBaAction action);
}
