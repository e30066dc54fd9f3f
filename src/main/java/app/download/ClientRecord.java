/*
 * Keeps, per client ID, the callback registered with the manager, the death recipient and the
 * binder it is linked to, so all three can be undone together.
 */
package app.download;

import android.os.IBinder;

/**
 * 客户端记录，主要用于记录通信的Binder和Callback用。
 */
class ClientRecord {
	final DownloadCallback3 callback;
	
	/**
	 * 绑定到客户端Binder上的死亡通知。
	 */
	final BinderDeathRecipient recipient;
	
	/**
	 * 用于绑定死亡的 Binder
	 */
	final IBinder binder;
	
	public ClientRecord(DownloadCallback3 callback, BinderDeathRecipient recipient, IBinder binder){
		this.callback = callback;
		this.recipient = recipient;
		this.binder = binder;
	}
}
