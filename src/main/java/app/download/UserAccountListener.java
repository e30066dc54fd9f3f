/*
 * Callback contract for account events: user data loads and updates, login state changes, logins,
 * tokens, user info, errors and string results. Each method declares RemoteException, the checked
 * exception Android binder calls raise, so callers must handle it.
 */
package app.download;

import android.os.RemoteException;

import com.velvito.android.account.LoginState;
import com.velvito.android.account.bean.BaseUserData;
import com.velvito.android.account.bean.ResultData;
import com.velvito.android.account.bean.UserData;

public interface UserAccountListener {


    void onUserDataLoaded(int requestCode, ResultData<UserData> result) throws RemoteException;

    void onUserUpdated(long lastUpdated, UserData userData) throws RemoteException;

    /**
     * Receives both the previous and the new state, so a listener can react to the transition
     * itself.
     */
    void onLoginStateChanged(LoginState oldState, LoginState newState) throws RemoteException;

    void onUserLogin(BaseUserData userData) throws RemoteException;

    void onTokenReceived(ResultData<String> data) throws RemoteException;

    void onUserInfo(UserData data) throws RemoteException;

    void onError(int requestCode) throws RemoteException;

    void onStringResult(ResultData<String> result) throws RemoteException;

    void onStringResultAlt(ResultData<String> result) throws RemoteException;

}
