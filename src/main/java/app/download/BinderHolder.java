/*
 * Contract for an object that receives an IBinder, reports an identifier and whether it is alive,
 * and is told when it is detached.
 */
package app.download;

import android.os.IBinder;

public interface BinderHolder {

	public void onDetach();

	public void attachBinder(IBinder binder);

	public String getIdentifier();

	public boolean isAlive();
}
