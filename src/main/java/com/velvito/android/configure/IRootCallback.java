package com.velvito.android.configure;

import android.os.IInterface;
import android.os.RemoteException;

public interface IRootCallback extends IInterface
{
    void onResult(final boolean result) throws RemoteException;
}
