/*
 * Serves as the app-wide entry point for icon-entry change events: callers invoke the
 * IconEntryListener methods on the singleton. Each method wraps its argument in a Message and
 * posts it to an IconEntryHandler on the main looper. That handler later reads this object's weak
 * listener list and calls each live listener. Delivery is therefore asynchronous, on the UI thread
 * and in posting order.
 */
package app.download;

import android.os.Handler;
import android.os.Message;

import com.velvito.android.theme.bean.IconEntryInfoBean;

import java.util.List;

/**
 * IconEntry变更事件通知封装
 * 
 */
public class IconEntryNotifier extends WeakListeners<IconEntryListener>
		implements IconEntryListener {
	/**
	 * Created in the constructor with this notifier as its owner, so the handler always reads this
	 * instance's listener list.
	 */
	private Handler handler;

	private static IconEntryNotifier instance = null;

	private IconEntryNotifier() {
		// 事件处理器
		handler = new IconEntryHandler(this);
	}

	public synchronized static IconEntryNotifier getInstance() {
		if (instance == null) {
			instance = new IconEntryNotifier();
		}
		return instance;
	}

	@Override
	public void onIconRemoved(IconEntryInfoBean iconEntry) {
		final Message message = handler.obtainMessage(
				1879113863, iconEntry);
		if (message != null) {
			message.sendToTarget();
		}
	}

	@Override
	public void onIconChanged(IconEntryInfoBean iconEntry) {
		final Message message = handler.obtainMessage(
				1879113864, iconEntry);
		if (message != null) {
			message.sendToTarget();
		}
	}

	@Override
	public void onIconAdded(IconEntryInfoBean iconEntry) {
		final Message message = handler.obtainMessage(
				1879113865, iconEntry);
		if (message != null) {
			message.sendToTarget();
		}
	}

	@Override
	public void onIconsAdded(List<IconEntryInfoBean> iconEntries) {
		final Message message = handler.obtainMessage(
				1879113868, iconEntries);
		if (message != null) {
			message.sendToTarget();
		}
	}

	@Override
	public void onIconsRemoved(List<IconEntryInfoBean> iconEntries) {
		final Message message = handler.obtainMessage(
				1879113866, iconEntries);
		if (message != null) {
			message.sendToTarget();
		}
	}

	@Override
	public void onIconsChanged(List<IconEntryInfoBean> iconEntries) {
		final Message message = handler.obtainMessage(
				1879113867, iconEntries);
		if (message != null) {
			message.sendToTarget();
		}
	}

}
