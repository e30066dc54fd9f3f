/*
 * Delivers package events to every live PackageListener held by a PackageEventNotifier.
 * PackageEventHandler calls these methods after unpacking a message. Each method loops over the
 * owner's weak references, calls the same method on each listener still reachable and skips
 * collected ones. It adds no thread switch, so listeners run on the caller's thread.
 */
package app.download;

import java.lang.ref.WeakReference;

/**
 * 包事件转发器
 * 
 */
class PackageEventForwarder implements PackageListener {
	
	final PackageEventNotifier owner;
	
	PackageEventForwarder(PackageEventNotifier owner) {
		this.owner = owner;
	}

	@Override
	public void onPackageAdded(String pkg) {
		for (WeakReference<PackageListener> reference : owner.getListeners()) {
			PackageListener l = reference.get();
			if (l != null) {
				l.onPackageAdded(pkg);
			}
		}
	}

	@Override
	public void onComponentsChanged(String pkg, String[] components) {
		for (WeakReference<PackageListener> reference : owner.getListeners()) {
			PackageListener l = reference.get();
			if (l != null) {
				l.onComponentsChanged(pkg, components);
			}
		}
	}

	@Override
	public void onPackageReplaced(String pkg) {
		for (WeakReference<PackageListener> reference : owner.getListeners()) {
			PackageListener l = reference.get();
			if (l != null) {
				l.onPackageReplaced(pkg);
			}
		}
	}

	@Override
	public void onPackageRemoved(String pkg, boolean remove) {
		for (WeakReference<PackageListener> reference : owner.getListeners()) {
			PackageListener l = reference.get();
			if (l != null) {
				l.onPackageRemoved(pkg, remove);
			}
		}
	}

}
