/*
 * Account service interface that adds registration of a UserAccountListener, which may fail with
 * RemoteException.
 */
package app.download;

import android.os.RemoteException;

public interface DownloadCallback extends IAccountService {
    void addListener(UserAccountListener userAccountListener) throws RemoteException;
}
