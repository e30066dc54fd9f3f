package com.velvito.android.configure;

import android.os.IInterface;
import android.os.RemoteException;

public interface IEnvironment extends IInterface
{
    double getDouble(int key , double def) throws android.os.RemoteException;

    float getFloat(int key , float def) throws android.os.RemoteException;

    int getInt(int key , int def) throws android.os.RemoteException;

    long getLong(int key , long def) throws android.os.RemoteException;

    java.lang.String getString(int key , java.lang.String def) throws android.os.RemoteException;

    boolean getBoolean(int key , boolean def) throws android.os.RemoteException;

    void registerListener(java.lang.String pkg , IEnvironmentListener listener) throws android.os.RemoteException;

	void setInt(int key, int value) throws RemoteException;
	void setDouble(int key, double value) throws RemoteException;
	void setFloat(int key, float value) throws RemoteException;
	void setLong(int key, long value) throws RemoteException;
	void setString(int key, String value) throws RemoteException;
	void setBoolean(int key, boolean value) throws RemoteException;
}
