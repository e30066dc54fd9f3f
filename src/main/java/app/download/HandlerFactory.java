package app.download;

import android.os.Looper;

public final class HandlerFactory {
	public static MessageDispatcher create(MessageCallback handle) {
		return new HandlerProxy(handle);
	}

	public static MessageDispatcher createOnMainLooper(MessageCallback handle) {
		return new HandlerProxy(handle, Looper.getMainLooper());
	}

	public static MessageDispatcher createForMainLooper() {
		return new HandlerProxy(Looper.getMainLooper());
	}
	
	public static MessageDispatcher createOnLooper(MessageCallback handle, Looper looper) {
		return new HandlerProxy(handle, looper);
	}
}
