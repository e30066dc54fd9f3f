/*
 * Server side of the account manager interface: it maps transaction codes 1 to 9 onto the
 * AccountManager methods and writes each result to the reply. Bean results cross as JSON strings,
 * and the account type crosses as its enum ordinal. Every case checks the interface token first.
 * Codes without a case go to BaseStub.
 */
package com.velvito.android.account.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.velvito.android.account.bean.BaseUserData;
import com.velvito.android.account.bean.UserData;
import com.velvito.android.aidl.BaseStub;

import unnamed.AccountListener;
import unnamed.AccountManager;
import unnamed.AccountManagerProxy;
import com.velvito.android.account.AccountType;

public abstract class AccountManagerStub extends BaseStub implements AccountManager {

	public AccountManagerStub() {
		super("com.velvito.android.account.ACCOUNT_MANAGER");
	}

	public static AccountManager asInterface(IBinder iBinder) {
		if (iBinder == null) {
			return null;
		} else {
			IInterface iInterface = iBinder.queryLocalInterface("com.velvito.android.account.ACCOUNT_MANAGER");
			return (AccountManager) (((iInterface == null) || (!(iInterface instanceof AccountManager))) ? new AccountManagerProxy(iBinder) : iInterface);
		}
	}

	@Override
	protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch (code) {
			case 1: {
				this.checkInterface(data);
				UserData userData = this.getUserData();
				reply.writeNoException();
				// A missing bean is sent as a null string, so the caller can tell no data from an
				// empty object.
				reply.writeString(userData != null ? userData.toJson() : null);
				return true;
			}
			case 2: {
				this.checkInterface(data);
				BaseUserData baseUserData = this.getBaseUserData();
				reply.writeNoException();
				reply.writeString(baseUserData != null ? baseUserData.toJson() : null);
				return true;
			}
			case 3: {
				this.checkInterface(data);
				this.refresh();
				reply.writeNoException();
				return true;
			}
			case 4: {
				this.checkInterface(data);
				this.clear();
				reply.writeNoException();
				return true;
			}
			case 5: {
				this.checkInterface(data);
				this.sync();
				reply.writeNoException();
				return true;
			}
			case 6: {
				this.checkInterface(data);
				this.reset();
				reply.writeNoException();
				return true;
			}
			case 7: {
				this.checkInterface(data);
				// The raw binder is passed alongside the wrapped listener so that the
				// implementation can watch that binder for the client's death.
				IBinder binder = data.readStrongBinder();
				this.registerListener(AccountListenerStub.asInterface(binder), binder);
				reply.writeNoException();
				return true;
			}
			case 8: {
				this.checkInterface(data);
				String first = data.readString();
				String second = data.readString();
				String token = this.getToken(first, second);
				reply.writeNoException();
				reply.writeString(token);
				return true;
			}
			case 9: {
				this.checkInterface(data);
				AccountType type = this.getType();
				reply.writeNoException();
				// The value sent is ordinal(), while the listener side decodes with
				// AccountType.fromValue, so reordering the enum constants changes what crosses the
				// wire; a null type would throw NullPointerException here.
				reply.writeInt(type.ordinal());
				return true;
			}
		}
		return super.onTransact(code, data, reply, flags);
	}

	/**
	 * Implementations receive the listener together with the binder it came from; code 7 is the
	 * only caller here.
	 */
	public abstract void registerListener(AccountListener accountListener, IBinder iBinder);
}
