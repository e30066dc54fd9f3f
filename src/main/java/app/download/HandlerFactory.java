/*
 * Four factory methods wrap MessengerHandler constructors: callback only, callback on the main
 * looper, main looper with no callback, or callback on a supplied looper.
 */
package app.download;

import android.os.Looper;

public final class HandlerFactory {
	public static MessageDispatcher create(MessageCallback handle) {
		return new MessengerHandler(handle);
	}

	public static MessageDispatcher createOnMainLooper(MessageCallback handle) {
		return new MessengerHandler(handle, Looper.getMainLooper());
	}

	public static MessageDispatcher createForMainLooper() {
		return new MessengerHandler(Looper.getMainLooper());
	}
	
	public static MessageDispatcher createOnLooper(MessageCallback handle, Looper looper) {
		return new MessengerHandler(handle, looper);
	}
}
