/*
 * Runs on the bus's looper and delivers one queued event. For a message with the expected what
 * code and a RecycledInfo payload, it unpacks the listener reference, event name and arguments,
 * then calls dispatchNow.
 */
package app.download;

import android.os.Message;

class MessageHandler implements MessageCallback {

    final WeakEventBus owner;

    MessageHandler(WeakEventBus owner){
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0x19880816 && msg.obj != null && msg.obj instanceof RecycledInfo) {

            RecycledInfo info = (RecycledInfo) msg.obj;
            try {
                ListenerRef listenerRef = (ListenerRef) info.objectArg1;
                String evtName = (String) info.objectArg2;
                Object[] params = (Object[]) info.objectArg3;
                if (params == null) {
                    // A missing argument array becomes the shared empty array, so dispatchNow
                    // always gets a non-null array.
                    params = WeakEventBus.EMPTY_ARGS;
                }

                if (listenerRef != null && evtName != null) {
                    listenerRef.dispatchNow(evtName, params);
                }
            } finally {
                // Recycled in finally, so the payload goes back even when a cast or the dispatch
                // throws.
                info.recycle();
            }
        }
    }
}
