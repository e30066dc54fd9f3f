/*
 * An IService whose attach, start and stop do nothing; because it is a Binder, asBinder returns
 * the object itself.
 */
package com.velvito.android.service;

import android.app.Service;
import android.os.Binder;
import android.os.IBinder;

public class EmptyService extends Binder implements
        IService {

    @Override
    public final void attach(Service base, ServiceManager holder) {

    }

    @Override
    public final void start() {

    }

    @Override
    public final void stop() {

    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
