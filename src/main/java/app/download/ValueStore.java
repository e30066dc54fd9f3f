package app.download;

import android.os.RemoteException;

public interface ValueStore {
    boolean containsGroup(String group) throws RemoteException;

    boolean containsKey(String group, String key) throws RemoteException;

    boolean putBoolean(String group, String key, boolean value) throws RemoteException;

    boolean putFloat(String group, String key, float value) throws RemoteException;

    boolean putInt(String group, String key, int value) throws RemoteException;

    boolean putLong(String group, String key, long value) throws RemoteException;

    boolean removeValue(String group) throws RemoteException;

    boolean removeKey(String group, String key) throws RemoteException;

    String getString(String group, String key, String defValue) throws RemoteException;

    boolean getBoolean(String group, String key, boolean defValue) throws RemoteException;

    float getFloat(String group, String key, float defValue) throws RemoteException;

    int getInt(String group, String key, int defValue) throws RemoteException;

    long getLong(String group, String key, long defValue) throws RemoteException;

    boolean putString(String group, String key, String value) throws RemoteException;
}
