package com.velvito.android.configure;

import android.os.IInterface;
import android.os.RemoteException;

public interface ISwitch extends IInterface
{
    void registerCallback(java.lang.String name , com.velvito.android.configure.ISwitchCallback callback) throws android.os.RemoteException;

    boolean isEnabled(java.lang.String name) throws android.os.RemoteException;

    boolean isAvailable(java.lang.String name) throws android.os.RemoteException;
}
