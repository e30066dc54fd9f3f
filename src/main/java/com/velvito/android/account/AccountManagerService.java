/*
 * Exposes an account controller over Binder by forwarding each AccountManager call from the stub
 * to the AccountController built in attach. attach must therefore run before any other call, or
 * manager is still null. A remote listener is tied to its binder's death through an
 * AccountDeathRecipient and kept in a synchronized list before it is handed to the controller.
 * start and stop do nothing.
 */
package com.velvito.android.account;

import android.app.Service;
import android.os.IBinder;
import android.os.RemoteException;

import com.velvito.android.account.aidl.AccountManagerStub;
import com.velvito.android.account.bean.BaseUserData;
import com.velvito.android.account.bean.UserData;
import com.velvito.android.service.IService;
import com.velvito.android.service.ServiceManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountController;
import unnamed.AccountDeathRecipient;
import unnamed.AccountListener;
import com.velvito.android.account.AccountType;
import unnamed.ValuesService;

public class AccountManagerService extends AccountManagerStub implements IService {

	private final List deathRecipients = new ArrayList();

	private AccountController manager;

	/**
	 * Static accessor to the recipient list; anyone changing it should lock on the list itself, as
	 * registerListener does.
	 */
	public static List getDeathRecipients(AccountManagerService service) {
		return service.deathRecipients;
	}

	public static AccountController getController(AccountManagerService service) {
		return service.manager;
	}

	@Override
	public final UserData getUserData() {
		return manager.getUserData();
	}

	@Override
	public final BaseUserData getBaseUserData() {
		return manager.getBaseUserData();
	}

	@Override
	public final void refresh() {
		manager.refresh();
	}

	@Override
	public final void clear() {
		manager.clear();
	}

	@Override
	public final AccountType getType() {
		return manager.getType();
	}

	@Override
	public final void sync() {
		manager.sync();
	}

	@Override
	public final void reset() {
		manager.reset();
	}

	@Override
	public final String getToken(String first, String second) {
		return manager.getToken(first, second);
	}

	@Override
	public final void start() {
	}

	@Override
	public final void stop() {
	}

	@Override
	public final void attach(Service service, ServiceManager serviceManager) {
		// The lookup uses the registry key; a missing entry fails with NullPointerException at
		// getValues, and a different stored type fails with ClassCastException.
		ValuesService vs = (ValuesService) serviceManager.services.get("values_service");
		manager = AccountController.create(service.getApplication(), vs.getValues());
	}

	@Override
	public final void registerListener(
			AccountListener listener, IBinder binder) {
		// Both are required, so a null in either drops the registration without any error.
		if (listener == null || binder == null) {
			return;
		}
		// ok turns true only after linkToDeath succeeds and the recipient is stored; if the client
		// is already dead, linkToDeath throws RemoteException and the listener is never added to
		// the controller.
		boolean ok = false;
		AccountDeathRecipient recipient = new AccountDeathRecipient(this, listener, binder);
		try {
			binder.linkToDeath(recipient, 0);
			synchronized (deathRecipients) {
				deathRecipients.add(recipient);
				ok = true;
			}
		} catch (RemoteException e) {
		}
		if (ok) {
			addListener(listener);
		}
	}

	@Override
	public final void addListener(AccountListener listener) {
		manager.addListener(listener);
	}

}
