package com.velvito.android.configure;

import android.os.IInterface;
import android.os.RemoteException;

public interface IRoot extends IInterface
{
    boolean runAsRoot(java.lang.String command) throws android.os.RemoteException;

    boolean isRooted() throws android.os.RemoteException;

    boolean requestRoot(com.velvito.android.configure.IRootCallback callback) throws android.os.RemoteException;

    boolean checkRootAccess() throws android.os.RemoteException;
}
