package com.velvito.android.configure;

import android.os.IInterface;
import android.os.RemoteException;

public interface ISwitchCallback extends IInterface
{
    void onSwitchChanged(final boolean enabled, final String name) throws RemoteException;
}
