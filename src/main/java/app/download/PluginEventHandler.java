/*
 * Receives icon-entry and plugin messages posted by PluginEventNotifier and, on the main thread,
 * passes each one to every live PluginEventListener the notifier still holds. handleMessage maps
 * the code to one of six callbacks. Each callback calls all listeners in turn and ORs their
 * boolean results, so it reports true when at least one listener handled the event. The
 * non-short-circuit |= means every listener is called, even after one has returned true.
 * handleMessage discards the result, so the code that posted the message never sees it.
 */
package app.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velvito.android.theme.bean.IconEntryInfoBean;
import com.velvito.android.theme.bean.PluginInfoBean;

import java.lang.ref.WeakReference;

/**
 * IconEntry和插件变更事件处理器
 * 
 */
class PluginEventHandler extends Handler implements
		PluginEventListener {

	final PluginEventNotifier notifier;

	PluginEventHandler(PluginEventNotifier notifier) {
		// Binding to the main looper puts every listener call on the UI thread.
		super(Looper.getMainLooper());
		this.notifier = notifier;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// The first three codes have the same values as in IconEntryHandler but reach a different
		// listener type. The plugin codes 1879113869 to 1879113871 carry a PluginInfoBean.
		switch (msg.what) {
		case 1879113863:
			onIconEntryRemoved((IconEntryInfoBean) msg.obj);
			break;
		case 1879113864:
			onIconEntryChanged((IconEntryInfoBean) msg.obj);
			break;
		case 1879113865:
			onIconEntryAdded((IconEntryInfoBean) msg.obj);
			break;
		case 1879113870:
			onPluginChanged((PluginInfoBean) msg.obj);
			break;
		case 1879113869:
			onPluginAdded((PluginInfoBean) msg.obj);
			break;
		case 1879113871:
			onPluginRemoved((PluginInfoBean) msg.obj);
			break;
		}
	}

	/**
	 * 删除了一个主题实体
	 * 
	 * @param iconEntry
	 */
	@Override
	public boolean onIconEntryRemoved(IconEntryInfoBean iconEntry) {
		// Starts false, so with no live listeners the result is false. For example, listeners
		// returning false, true and false give true.
		boolean handled = false;
		for (WeakReference<PluginEventListener> reference : notifier
				.getListeners()) {
			PluginEventListener l = reference.get();
			if (l != null) {
				handled |= l.onIconEntryRemoved(iconEntry);
			}
		}
		return handled;
	}

	/**
	 * 变更了一个主题实体
	 * 
	 * @param iconEntry
	 */
	@Override
	public boolean onIconEntryChanged(IconEntryInfoBean iconEntry) {
		boolean handled = false;
		for (WeakReference<PluginEventListener> reference : notifier
				.getListeners()) {
			PluginEventListener l = reference.get();
			if (l != null) {
				handled |= l.onIconEntryChanged(iconEntry);
			}
		}
		return handled;
	}

	/**
	 * 添加了一个插件
	 * 
	 * @param pluginInfo
	 */
	@Override
	public boolean onPluginAdded(PluginInfoBean pluginInfo) {
		boolean handled = false;
		for (WeakReference<PluginEventListener> reference : notifier
				.getListeners()) {
			PluginEventListener l = reference.get();
			if (l != null) {
				handled |= l.onPluginAdded(pluginInfo);
			}
		}
		return handled;
	}
	
	/**
	 * 移除了一个插件
	 * 
	 * @param pluginInfo
	 */
	@Override
	public boolean onPluginRemoved(PluginInfoBean pluginInfo) {
		boolean handled = false;
		for (WeakReference<PluginEventListener> reference : notifier
				.getListeners()) {
			PluginEventListener l = reference.get();
			if (l != null) {
				handled |= l.onPluginRemoved(pluginInfo);
			}
		}
		return handled;
	}

	/**
	 * 更新了一个插件信息
	 * 
	 * @param pluginInfo
	 */
	@Override
	public boolean onPluginChanged(PluginInfoBean pluginInfo) {
		boolean handled = false;
		for (WeakReference<PluginEventListener> reference : notifier
				.getListeners()) {
			PluginEventListener l = reference.get();
			if (l != null) {
				handled |= l.onPluginChanged(pluginInfo);
			}
		}
		return handled;
	}

	/**
	 * 添加了一个主题实体
	 * 
	 * @param iconEntry
	 */
	@Override
	public boolean onIconEntryAdded(IconEntryInfoBean iconEntry) {
		boolean handled = false;
		for (WeakReference<PluginEventListener> reference : notifier
				.getListeners()) {
			PluginEventListener l = reference.get();
			if (l != null) {
				handled |= l.onIconEntryAdded(iconEntry);
			}
		}
		return handled;
	}

}
