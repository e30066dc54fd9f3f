/*
 * Base for named binder callbacks: each instance builds a BaseStub around itself, subclasses
 * answer incoming calls in onTransact, and asBinder hands out the stub's binder.
 */
package app.download;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.velvito.android.aidl.BaseStub;

public abstract class AidlCallbackBase {

    private final String name;
    private final BaseStub stub;

    public AidlCallbackBase(String name) {
        this.name = name;
        this.stub = new BaseStub(this);
    }

    public abstract boolean onTransact(BaseStub stub, int code, Parcel data, Parcel reply, int flags) throws RemoteException;

    public final IBinder asBinder() {
        return stub.asBinder();
    }

    public final String getName() {
        return name;
    }

}
