package com.velvito.android.configure;

import android.os.IInterface;
import android.os.RemoteException;

public interface IEnvironmentListener extends IInterface
{
    void onChanged(final boolean value) throws RemoteException;
}
