/*
 * Receives icon-entry change messages posted by IconEntryNotifier and, on the main thread, passes
 * each one to every listener that notifier still holds. handleMessage maps the message code to one
 * of the six IconEntryListener callbacks and casts msg.obj to a single bean or a list. Each
 * callback then walks the notifier's weak references and skips any whose listener has been
 * collected. The notifier and this handler must use the same codes, because a code with no case
 * here is dropped without notice.
 */
package app.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velvito.android.theme.bean.IconEntryInfoBean;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * IconEntry变更事件处理器
 * 
 */
class IconEntryHandler extends Handler implements IconEntryListener {

	/**
	 * Source of the weak listener list, fetched again on every dispatch.
	 */
	final IconEntryNotifier notifier;

	IconEntryHandler(IconEntryNotifier notifier) {
		// Bound to the main looper, so every callback below runs on the UI thread whichever thread
		// posted the message.
		super(Looper.getMainLooper());
		this.notifier = notifier;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// The obj cast must match the code: 1879113863 to 1879113865 carry one IconEntryInfoBean,
		// and 1879113866 to 1879113868 carry a List. A mismatched payload throws
		// ClassCastException here.
		switch (msg.what) {
		case 1879113863:
			onIconRemoved((IconEntryInfoBean) msg.obj);
			break;
		case 1879113864:
			onIconChanged((IconEntryInfoBean) msg.obj);
			break;
		case 1879113865:
			onIconAdded((IconEntryInfoBean) msg.obj);
			break;
		case 1879113866:
			onIconsRemoved((List<IconEntryInfoBean>) msg.obj);
			break;
		case 1879113867:
			onIconsChanged((List<IconEntryInfoBean>) msg.obj);
			break;
		case 1879113868:
			onIconsAdded((List<IconEntryInfoBean>) msg.obj);
			break;
		}
	}

	/**
	 * 删除了一个主题实体
	 * 
	 * @param iconEntry
	 */
	@Override
	public void onIconRemoved(IconEntryInfoBean iconEntry) {
		for (WeakReference<IconEntryListener> reference : notifier
				.getListeners()) {
			IconEntryListener l = reference.get();
			// A null referent means the listener was garbage-collected, so it is skipped.
			if (l != null) {
				l.onIconRemoved(iconEntry);
			}
		}
	}

	/**
	 * 变更了一个主题实体
	 * 
	 * @param iconEntry
	 */
	@Override
	public void onIconChanged(IconEntryInfoBean iconEntry) {
		for (WeakReference<IconEntryListener> reference : notifier
				.getListeners()) {
			IconEntryListener l = reference.get();
			if (l != null) {
				l.onIconChanged(iconEntry);
			}
		}
	}

	/**
	 * 添加了一个主题实体
	 * 
	 * @param iconEntry
	 */
	@Override
	public void onIconAdded(IconEntryInfoBean iconEntry) {
		for (WeakReference<IconEntryListener> reference : notifier
				.getListeners()) {
			IconEntryListener l = reference.get();
			if (l != null) {
				l.onIconAdded(iconEntry);
			}
		}
	}

	/**
	 * 添加多个主题实体
	 * 
	 * @param iconEntries
	 */
	@Override
	public void onIconsAdded(List<IconEntryInfoBean> iconEntries) {
		for (WeakReference<IconEntryListener> reference : notifier
				.getListeners()) {
			IconEntryListener l = reference.get();
			if (l != null) {
				l.onIconsAdded(iconEntries);
			}
		}
	}

	/**
	 * 删除多个主题实体
	 * 
	 * @param iconEntries
	 */
	@Override
	public void onIconsRemoved(List<IconEntryInfoBean> iconEntries) {
		for (WeakReference<IconEntryListener> reference : notifier
				.getListeners()) {
			IconEntryListener l = reference.get();
			if (l != null) {
				l.onIconsRemoved(iconEntries);
			}
		}
	}

	/**
	 * 变更多个主题实体
	 * 
	 * @param iconEntries
	 */
	@Override
	public void onIconsChanged(List<IconEntryInfoBean> iconEntries) {
		for (WeakReference<IconEntryListener> reference : notifier
				.getListeners()) {
			IconEntryListener l = reference.get();
			if (l != null) {
				l.onIconsChanged(iconEntries);
			}
		}
	}

}
