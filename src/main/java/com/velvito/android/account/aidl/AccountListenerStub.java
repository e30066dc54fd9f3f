/*
 * Receiving side of the account listener interface: it decodes incoming transactions and
 * dispatches them to the AccountListener callbacks a subclass implements. User data arrives as a
 * JSON string that is parsed back into UserData or BaseUserData. An account type change arrives as
 * two ints mapped through AccountType.fromValue. asInterface returns the local object for an
 * in-process binder and otherwise wraps the binder in a proxy.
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
import unnamed.AccountListenerProxy;
import com.velvito.android.account.AccountType;
import unnamed.JsonUtils;

public abstract class AccountListenerStub extends BaseStub implements AccountListener {

	public AccountListenerStub() {
		super("com.velvito.android.account.ACCOUNT_LISTENER");
	}

	public static AccountListener asInterface(IBinder iBinder) {
		if (iBinder == null) {
			return null;
		} else {
			IInterface iInterface = iBinder.queryLocalInterface("com.velvito.android.account.ACCOUNT_LISTENER");
			// A local interface that is not an AccountListener also gets a proxy, rather than
			// failing the cast.
			return (AccountListener) (((iInterface == null) || (!(iInterface instanceof AccountListener))) ? new AccountListenerProxy(iBinder) : iInterface);
		}
	}

	@Override
	protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch (code) {
			case 1: {
				this.checkInterface(data);
				UserData userData = (UserData) JsonUtils.fromJson(data.readString(), UserData.class);
				this.onUserData(userData);
				reply.writeNoException();
				return true;
			}
			case 2: {
				this.checkInterface(data);
				BaseUserData baseUserData = (BaseUserData) JsonUtils.fromJson(data.readString(), BaseUserData.class);
				this.onBaseUserData(baseUserData);
				reply.writeNoException();
				return true;
			}
			case 3: {
				this.checkInterface(data);
				// The sender must write the old type before the new one, since both are read back
				// in that order.
				int oldType = data.readInt();
				int newType = data.readInt();
				this.onAccountTypeChanged(AccountType.fromValue(oldType), AccountType.fromValue(newType));
				reply.writeNoException();
				return true;
			}
		}
		// Codes other than 1 to 3 fall through to BaseStub.
		return super.onTransact(code, data, reply, flags);
	}
}
