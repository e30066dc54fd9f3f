package com.velvito.android.configure;

import android.os.IInterface;
import android.os.RemoteException;

public interface IUmengParams extends IInterface
{
    void refresh() throws android.os.RemoteException;

    java.lang.String getParam(java.lang.String key , java.lang.String def) throws android.os.RemoteException;
}
