/*
 * Receives account-listener callbacks over Binder. onTransact turns each incoming transaction code
 * into one UserAccountListener call, unpacking the Parcel arguments in a fixed order, and
 * asInterface turns a binder into a listener. Subclasses supply the callback methods. The
 * interface descriptor passed to the base constructor is what enforceDescriptor checks in every
 * case and what asInterface looks up locally. Each handled code writes an empty no-exception reply
 * and returns true, while an unknown code falls through to return false.
 */
package app.download;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.velvito.android.account.LoginState;
import com.velvito.android.account.bean.BaseUserData;
import com.velvito.android.account.bean.ResultData;
import com.velvito.android.account.bean.UserData;
import com.velvito.android.aidl.BaseStub;
import com.velvito.android.bean.Bean;

public abstract class AccountListenerStub extends AidlCallbackBase implements UserAccountListener {
    public AccountListenerStub() {
        super("com.velvito.android.account.ACCOUNT_LISTENER");
    }

    /**
     * Codes 6, 8 and 9 share one layout: a presence int, then, when it is non-zero, an int error
     * code and two strings for message and data; a zero presence flag delivers null to the
     * callback. Reads must follow the sender's write order exactly, because Parcel fields carry no
     * names.
     */
    @Override
    public boolean onTransact(BaseStub realStub, int code, Parcel data,
                              Parcel reply, int flags) throws RemoteException {
        switch (code) {
            default:
                break;

            case 6:
                realStub.enforceDescriptor(data);
                ResultData arg = null;
                if (data.readInt() != 0) {
                    arg = new ResultData<String>();
                    arg.errorCode = data
                            .readInt();
                    arg.message = data.readString();
                    arg.data = data.readString();
                }
                onStringResultAlt(arg);
                reply.writeNoException();
                return true;
            case 8:
                realStub.enforceDescriptor(data);
                ResultData tokenResult = null;
                if (data.readInt() != 0) {
                    tokenResult = new ResultData<String>();
                    tokenResult.errorCode = data
                            .readInt();
                    tokenResult.message = data.readString();
                    tokenResult.data = data.readString();
                }
                onTokenReceived(tokenResult);
                reply.writeNoException();
                return true;
            case 7:
                realStub.enforceDescriptor(data);
                ResultData userDataResult = null;
                if (data.readInt() != 0) {
                    userDataResult = new ResultData<UserData>();
                    userDataResult.errorCode = data
                            .readInt();
                    userDataResult.message = data.readString();
                    // The user payload has its own presence flag, so a result can arrive with an
                    // error code and message but null data; when present it is a JSON string
                    // parsed into UserData.
                    if (data.readInt() != 0) {
                        userDataResult.data = Bean
                                .fromJSON(
                                        data.readString(),
                                        UserData.class);
                    }
                }
                // The request code comes after the whole result, so it is read last even though it
                // is the callback's first argument.
                int requestCode = data.readInt();
                onUserDataLoaded(requestCode, userDataResult);
                reply.writeNoException();
                return true;
            case 1:
                realStub.enforceDescriptor(data);
                UserData user = Bean
                        .fromJSON(data.readString(),
                                UserData.class);
                onUserInfo(user);
                reply.writeNoException();
                return true;
            case 2:
                realStub.enforceDescriptor(data);
                BaseUserData baseUser = Bean
                        .fromJSON(data.readString(),
                                BaseUserData.class);
                onUserLogin(baseUser);
                reply.writeNoException();
                return true;
            case 3:
                realStub.enforceDescriptor(data);
                // Both states travel as ints and are mapped back through LoginState.fromValue, old
                // state first.
                int oldStateValue = data.readInt();
                int newStateValue = data.readInt();
                onLoginStateChanged(
                        LoginState.fromValue(oldStateValue),
                        LoginState.fromValue(newStateValue));
                reply.writeNoException();
                return true;
            case 4:
                realStub.enforceDescriptor(data);
                long userId = data.readLong();
                UserData changedUser = Bean
                        .fromJSON(data.readString(),
                                UserData.class);
                onUserUpdated(userId, changedUser);
                reply.writeNoException();
                return true;
            case 9:
                realStub.enforceDescriptor(data);
                ResultData stringResult = null;
                if (data.readInt() != 0) {
                    stringResult = new ResultData<String>();
                    stringResult.errorCode = data
                            .readInt();
                    stringResult.message = data.readString();
                    stringResult.data = data.readString();
                }
                onStringResult(stringResult);
                reply.writeNoException();
                return true;
            case 5:
                realStub.enforceDescriptor(data);
                int errorCode = data.readInt();
                onError(errorCode);
                reply.writeNoException();
                return true;
        }
        return false;
    }

    /**
     * Returns null for a null binder. For a binder in this process whose local interface is a
     * BaseStub, it returns the stub's delegate directly so calls skip marshalling; otherwise it
     * wraps the remote binder in a proxy.
     */
    public static UserAccountListener asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface("com.velvito.android.account.ACCOUNT_LISTENER");
        if (iin != null && (iin instanceof BaseStub)) {
            return (UserAccountListener) ((BaseStub) iin)
                    .getDelegate();
        }
        return new AccountListenerProxy(obj);
    }
}
