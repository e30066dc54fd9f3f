/*
 * Contract for a component hosted in an Android Service: it is attached with the service and a
 * ServiceManager, detached, exposed as an IBinder and released.
 */
package app.download;

import android.app.Service;
import android.os.IBinder;

import com.velvito.android.service.ServiceManager;

public interface ServiceHost {
	public abstract void attach(Service service, ServiceManager mgr);
	public abstract void detach();
	public abstract IBinder asBinder();
	public abstract void release();
}
