/*
 * Binder service that fans switch-state changes out to registered callbacks and tracks the known
 * theme processes that are running. Callbacks are stored by the name given at registration, but
 * isEnabled and isAvailable look clients up by each name in ThemeProcess.processNames, so only
 * entries under those names are reached. Both maps are created only in detach(), which also fills
 * the process map from ActivityManager. attach() stores the Service that refreshProcesses uses to
 * reach the system service.
 */
package com.velvito.android.configure;

import android.app.ActivityManager;
import android.app.Service;
import android.os.RemoteException;

import com.velvito.android.service.ServiceManager;

import app.download.SwitchDeathRecipient;
import app.download.ServiceHost;
import app.download.ThemeProcess;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SwitchImpl extends ISwitch$Stub implements ServiceHost {
	private Service service;

	private Map<String, SwitchDeathRecipient> clients;

	private Map<String, ActivityManager.RunningAppProcessInfo> processes;

	/**
	 * Returns the live map, not a copy, so callers see and can change the registrations.
	 */
	public static Map getClients(SwitchImpl impl) {
		return impl.clients;
	}

	@Override
	public boolean isEnabled(String packageName) throws RemoteException {
		// Notifies with checkAvailable false and always returns true. A RemoteException from a
		// callback ends the loop and propagates to the caller.
		for (String processName : ThemeProcess.processNames) {
			notifyClient(clients.get(processName), false, packageName);
		}
		return true;
	}

	@Override
	public boolean isAvailable(String packageName) throws RemoteException {
		for (String processName : ThemeProcess.processNames) {
			notifyClient(clients.get(processName), true, packageName);
		}
		return true;
	}

	@Override
	public void registerCallback(String packageName, ISwitchCallback callback)
			throws RemoteException {
		if (packageName == null || callback == null) {
			return;
		}
		// A second registration under the same name replaces the first entry; null name or
		// callback is ignored.
		this.clients.put(packageName,
				new SwitchDeathRecipient(this, packageName, callback));
	}

	private void refreshProcesses() {
		ActivityManager am = (ActivityManager) this.service.getApplication()
				.getSystemService(Service.ACTIVITY_SERVICE);
		if (am == null) {
			return;
		}
		List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
		if (list == null) {
			return;
		}
		// Cleared only after a non-null list arrives, so a failed query keeps the previous
		// snapshot.
		processes.clear();
		int i = 0;
		for (ActivityManager.RunningAppProcessInfo process : list) {
			if (process != null
					&& ThemeProcess.isKnownProcessName(process.processName)) {
				processes.put(process.processName, process);
				i++;
			}
			// Stops scanning once processCount known processes are stored; with a count of 2, the
			// first two matches end the loop.
			if (i >= ThemeProcess.processCount) {
				break;
			}
		}
	}

	private void notifyClient(SwitchDeathRecipient switchDeathRecipient,
			boolean checkAvailable, String packageName)
			throws RemoteException {
		if (switchDeathRecipient == null) {
			return;
		}
		// The callback runs only when the binder is alive and answers a ping; otherwise the call
		// is skipped silently.
		if (SwitchDeathRecipient.getBinder(switchDeathRecipient).isBinderAlive()
				&& SwitchDeathRecipient.getBinder(switchDeathRecipient).pingBinder()) {
			SwitchDeathRecipient.getCallback(switchDeathRecipient).onSwitchChanged(checkAvailable,
					packageName);
		}
	}

	@Override
	public void release() {

	}

	@Override
	public void attach(Service service, ServiceManager manager) {
		this.service = service;
	}

	@Override
	public void detach() {
		this.processes = new ConcurrentHashMap<String, ActivityManager.RunningAppProcessInfo>(
				ThemeProcess.processCount);
		this.clients = new ConcurrentHashMap<String, SwitchDeathRecipient>();
		this.refreshProcesses();
	}
}
