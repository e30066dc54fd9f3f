/*
 * Handler that forwards messages to a MessageCallback held only through a WeakReference, so the
 * handler does not keep the callback alive. After forwarding, it recycles a RecycledInfo payload,
 * so receivers must copy out anything they need during handleMessage.
 */
package app.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

class WeakMessageHandler extends Handler {
    WeakReference<MessageCallback> listener;
    
    WeakMessageHandler() {
        super(Looper.myLooper());
    }

    WeakMessageHandler(Looper looper) {
        super(looper);
    }

    WeakMessageHandler(Looper looper, Callback callback) {
        super(looper, callback);
    }

    WeakMessageHandler(Callback callback) {
        super(callback);
    }

    @Override
    public void handleMessage(Message msg) {
    	// With no listener set, nothing is forwarded or recycled; when the callback has been
    	// collected, a RecycledInfo payload is still recycled.
    	if(listener != null) {
    		MessageCallback callback = listener.get();
    		if(callback != null) {
    			callback.handleMessage(msg);
    		}
    		if(msg.obj != null && msg.obj instanceof RecycledInfo) {
    			((RecycledInfo)msg.obj).recycle();
    		}
    	}
    }

}
