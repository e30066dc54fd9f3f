/*
 * Turns package broadcast intents into main-thread callbacks for weakly held PackageListeners.
 * onReceive takes the package name from the intent's data URI. dispatchPackageAction then picks a
 * message code and payload by action and posts the message to PackageEventHandler, which unpacks
 * it and calls the forwarder that walks this object's listener list. The private constructor
 * creates the handler and the forwarder with this singleton as their owner.
 */
package app.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;

public class PackageEventNotifier extends
		WeakListeners<PackageListener> {
	private static PackageEventNotifier instance = null;
	private final PackageEventHandler handler;
	final PackageListener forwarder;

	private PackageEventNotifier() {
		// 事件处理器
		handler = new PackageEventHandler(this);
		forwarder = new PackageEventForwarder(this);
	}

	public synchronized static PackageEventNotifier getInstance() {
		if (instance == null) {
			instance = new PackageEventNotifier();
		}
		return instance;
	}
	
	public void onReceive(Context context, Intent intent, String action) {
		Uri data = intent.getData();
		// Intents with no data URI or no scheme-specific part are ignored, because no package name
		// can be taken from them.
		if(data!=null){
			String pkg = data.getSchemeSpecificPart();
			if (pkg != null) {
				dispatchPackageAction(intent, action, pkg);
			}
		}
	}

	private void dispatchPackageAction(Intent intent, String action, String pkg) {
		Message message = null;
		switch (action) {
		case "android.intent.action.PACKAGE_ADDED":
			message = handler
					.obtainMessage(1879113957, pkg);
			// For one fixed package name an extra widget message is also sent, and it is queued
			// before the main package message posted below.
			if ("com.velvito.android.theme".equals(pkg)) {
				notifyWidgetAction(action);
			}
			break;
		case "android.intent.action.PACKAGE_REPLACED":
			message = handler
					.obtainMessage(1879113958,
							pkg);
			if ("com.velvito.android.theme".equals(pkg)) {
				notifyWidgetAction(action);
			}
			break;
		case "android.intent.action.PACKAGE_REMOVED":
			boolean remove = intent.getBooleanExtra(Intent.EXTRA_DATA_REMOVED,
					false);
			message = handler.obtainMessage(
					1879113959,
					remove ? 0 : 1, 0, pkg);
			if ("com.velvito.android.theme".equals(pkg)) {
				notifyWidgetAction(action);
			}
			break;
		case "android.intent.action.PACKAGE_CHANGED":
			String[] components = intent
					.getStringArrayExtra(Intent.EXTRA_CHANGED_COMPONENT_NAME_LIST);
			// Package name and component list travel in a pooled RecycledInfo because a Message
			// has only one obj slot; the handler recycles the holder after reading it.
			RecycledInfo info = RecycledInfo.obtain();
			info.objectArg1 = pkg;
			info.objectArg2 = components;
			message = handler.obtainMessage(
					1879113960, info);
			break;
		}
		if (message != null) {
			message.sendToTarget();
		}
	}
	

	private void notifyWidgetAction(String action) {
		int what = 0;
		switch (action) {
		case "android.intent.action.PACKAGE_ADDED":
			what = 1879113961;
			break;
		case "android.intent.action.PACKAGE_REPLACED":
			what = 1879113962;
			break;
		case "android.intent.action.PACKAGE_REMOVED":
			what = 1879113963;
			break;
		}
		if(what!=0){
			handler.sendEmptyMessage(what);
		}
	}

}
