/*
 * Declares account operations for setting identity fields, obtaining tokens, reading server time,
 * login state and user data, logging in and out, refreshing, and clearing the cache. Every method
 * declares RemoteException, so each caller must catch it or pass it on.
 */
package app.download;

import android.os.RemoteException;

import com.velvito.android.account.LoginState;
import com.velvito.android.account.bean.BaseUserData;
import com.velvito.android.account.bean.UserData;

public interface IAccountService {

    public void setCounter(int key, long value) throws RemoteException;

    public void setUserId(long userId) throws RemoteException;

    public long getServerTime() throws RemoteException;

    public String requestToken(String requestKey, String requestSecret)
            throws RemoteException;

    public void setToken(String token) throws RemoteException;

    public void setNickName(String nickName) throws RemoteException;

    public UserData getCurrentUserData() throws RemoteException;

    public BaseUserData getLocalBaseUserData() throws RemoteException;

    public void setLoginType(int loginType) throws RemoteException;

    public LoginState getLoginState() throws RemoteException;

    public void login() throws RemoteException;

    public void logout() throws RemoteException;

    public void refreshUser() throws RemoteException;

    public void refresh() throws RemoteException;

    public BaseUserData getBaseUserData() throws RemoteException;

    public UserData getUserData() throws RemoteException;

    public void clearCache() throws RemoteException;

}
