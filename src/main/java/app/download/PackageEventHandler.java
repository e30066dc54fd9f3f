/*
 * Unpacks package-event messages posted by PackageEventNotifier on the main looper and hands them
 * to the owner's forwarder, which passes them to the listeners.
 */
package app.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 包事件处理器
 * 
 */
class PackageEventHandler extends Handler {

	final PackageEventNotifier owner;

	PackageEventHandler(PackageEventNotifier owner) {
		super(Looper.getMainLooper());
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1879113957:
			owner.forwarder.onPackageAdded((String) msg.obj);
			break;
		case 1879113958:
			owner.forwarder.onPackageReplaced((String) msg.obj);
			break;
		case 1879113959:
			// arg1 is turned back into a boolean: any non-zero value means true.
			owner.forwarder.onPackageRemoved((String) msg.obj, msg.arg1 != 0);
			break;
		case 1879113960:
			RecycledInfo info = (RecycledInfo) msg.obj;
			String pkg = (String) info.objectArg1;
			String[] components = (String[]) info.objectArg2;
			// Both fields are copied to locals before recycle(), because the holder may be reused
			// after that call.
			info.recycle();
			owner.forwarder.onComponentsChanged(pkg, components);
			break;
		}
	}

}
