/*
 * Exposes icon-entry and plugin change events as a singleton PluginEventListener that queues
 * events rather than handling them. Each method posts a Message with the event code and bean to a
 * PluginEventHandler on the main looper, then returns true at once. The handler later calls every
 * live listener in this object's weak list. A caller therefore cannot learn from the return value
 * whether any listener acted.
 */
package app.download;

import android.os.Handler;
import android.os.Message;

import com.velvito.android.theme.bean.IconEntryInfoBean;
import com.velvito.android.theme.bean.PluginInfoBean;

public class PluginEventNotifier extends
		WeakListeners<PluginEventListener> implements PluginEventListener {
	/**
	 * Created in the constructor with this notifier as its owner.
	 */
	private Handler handler;

	private static PluginEventNotifier instance = null;

	private PluginEventNotifier() {
		// 事件处理器
		handler = new PluginEventHandler(this);
	}

	public synchronized static PluginEventNotifier getInstance() {
		if (instance == null) {
			instance = new PluginEventNotifier();
		}
		return instance;
	}

	@Override
	public boolean onIconEntryRemoved(IconEntryInfoBean iconEntry) {
		final Message message = handler.obtainMessage(
				1879113863, iconEntry);
		if (message != null) {
			message.sendToTarget();
		}
		// Returns true as soon as the message is queued, before any listener has run.
		return true;
	}

	@Override
	public boolean onIconEntryChanged(IconEntryInfoBean iconEntry) {
		final Message message = handler.obtainMessage(
				1879113864, iconEntry);
		if (message != null) {
			message.sendToTarget();
		}
		return true;
	}

	@Override
	public boolean onPluginAdded(PluginInfoBean pluginInfo) {
		final Message message = handler.obtainMessage(
				1879113869, pluginInfo);
		if (message != null) {
			message.sendToTarget();
		}
		return true;
	}
	
	@Override
	public boolean onPluginRemoved(PluginInfoBean pluginInfo) {
		final Message message = handler.obtainMessage(
				1879113871, pluginInfo);
		if (message != null) {
			message.sendToTarget();
		}
		return true;
	}

	@Override
	public boolean onPluginChanged(PluginInfoBean pluginInfo) {
		final Message message = handler.obtainMessage(
				1879113870, pluginInfo);
		if (message != null) {
			message.sendToTarget();
		}
		return true;
	}

	@Override
	public boolean onIconEntryAdded(IconEntryInfoBean iconEntry) {
		final Message message = handler.obtainMessage(
				1879113865, iconEntry);
		if (message != null) {
			message.sendToTarget();
		}
		return true;
	}

}
