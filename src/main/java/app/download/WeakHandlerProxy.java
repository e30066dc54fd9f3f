/*
 * Forwards every MessageDispatcher call to a target held only weakly, so holding the proxy does
 * not keep the target alive. Once the target is collected, obtain methods return null, send and
 * post methods return false, and remove methods do nothing. The looper is read once at
 * construction, so getLooper keeps answering after the target is gone.
 */
package app.download;

import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

class WeakHandlerProxy implements MessageDispatcher {

    /**
     * Read again on every call through getTarget, since the referent can be cleared between calls.
     */
    private final WeakReference<MessageDispatcher> target;

    private final Looper looper;


    WeakHandlerProxy(MessageDispatcher target) {
        this.target = new WeakReference<MessageDispatcher>(target);
        // The target must be non-null here, because its looper is read at once.
        this.looper = target.getLooper();
    }


    @Override
    public Message obtainMessage() {
        MessageDispatcher d = getTarget();
        // Held in a local so the null check and the call use the same referent.
        return (d != null) ? d.obtainMessage() : null;
    }

    @Override
    public Message obtainMessageWhat(int what) {
        MessageDispatcher d = getTarget();
        return (d != null) ? d.obtainMessageWhat(what) : null;
    }

    @Override
    public Message obtainMessageObj(int what, Object obj) {
        MessageDispatcher d = getTarget();
        return (d != null) ? d.obtainMessageObj(what, obj) : null;
    }

    @Override
    public Message obtainMessageArgs(int what, int arg1, int arg2) {
        MessageDispatcher d = getTarget();
        return (d != null) ? d.obtainMessageArgs(what, arg1, arg2) : null;
    }

    @Override
    public Message obtainMessageFull(int what, int arg1, int arg2, Object obj) {
        MessageDispatcher d = getTarget();
        return (d != null) ? d.obtainMessageFull(what, arg1, arg2, obj) : null;
    }

    @Override
    public boolean post(Runnable r) {
        MessageDispatcher d = getTarget();
        // The Runnable is passed on unchanged; any wrapping and tracking is left to the target.
        return (d != null) ? d.post(r) : false;
    }

    @Override
    public boolean postDelayed(Runnable r, long delayMillis) {
        MessageDispatcher d = getTarget();
        return (d != null) ? d.postDelayed(r, delayMillis) : false;
    }

    @Override
    public void removeCallbacks(Runnable r) {
        MessageDispatcher d = getTarget();
        if (d != null) {
            // Does nothing once the target is collected.
            d.removeCallbacks(r);
        }
    }

    @Override
    public boolean sendMessage(Message msg) {
        MessageDispatcher d = getTarget();
        return (d != null) ? d.sendMessage(msg) : false;
    }

    @Override
    public boolean sendEmptyMessage(int what) {
        MessageDispatcher d = getTarget();
        return (d != null) ? d.sendEmptyMessage(what) : false;
    }

    @Override
    public boolean sendEmptyMessageDelayed(int what, long delayMilli) {
        MessageDispatcher d = getTarget();
        return (d != null) ? d.sendEmptyMessageDelayed(what, delayMilli) : false;
    }

    @Override
    public boolean sendMessageDelayed(Message msg, long delayMilli) {
        MessageDispatcher d = getTarget();
        return (d != null) ? d.sendMessageDelayed(msg, delayMilli) : false;
    }

    @Override
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        MessageDispatcher d = getTarget();
        return (d != null) ? d.sendMessageAtTime(msg, uptimeMillis) : false;
    }

    @Override
    public void removeMessages(int what) {
        MessageDispatcher d = getTarget();
        if (d != null) {
            d.removeMessages(what);
        }
    }

    @Override
    public Looper getLooper() {
        // Served from the stored value without touching the target.
        return this.looper;
    }

    @Override
    public MessageDispatcher copy() {
        // The proxy already holds its target weakly, so its copy is itself.
        return this;
    }

    private MessageDispatcher getTarget() {
        return target.get();
    }
}
