/*
 * Declares attach, which receives the host Service and a ServiceManager, plus start and stop;
 * asBinder is inherited from IInterface.
 */
package com.velvito.android.service;

import android.app.Service;
import android.os.IInterface;

public interface IService extends IInterface {

    public void attach(Service base, ServiceManager man);

    public void start();

    public void stop();
}
