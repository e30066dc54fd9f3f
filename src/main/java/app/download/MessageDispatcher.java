/*
 * Tasks in this package receive a dispatcher and report back either by obtaining a message,
 * null-checking it and calling sendToTarget, or by calling sendEmptyMessage for plain failure
 * codes.
 */
package app.download;

import android.os.Looper;
import android.os.Message;

/**
 * 消息的发送者，提供与{@link android.os.Handler}类似的消息创建、发送和移除接口
 */
public interface MessageDispatcher {

	public Looper getLooper();

	public Message obtainMessage();

	public Message obtainMessageFull(int what, int arg0, int arg1, Object obj);

	public Message obtainMessageArgs(int what, int arg0, int arg1);

	public Message obtainMessageObj(int what, Object obj);

	public void removeCallbacks(Runnable runnable);

	public boolean post(Runnable runnable);

	public boolean postDelayed(Runnable runnable, long delayMillis);

	public boolean sendEmptyMessage(int what);

	public boolean sendEmptyMessageDelayed(int what, long delayMillis);

	public boolean sendMessage(Message msg);

	public boolean sendMessageAtTime(Message msg, long uptimeMillis);

	public boolean sendMessageDelayed(Message msg, long delayMillis);

	public void removeMessages(int what);

	/**
	 * Callers here treat a null result as nothing to send and skip delivery.
	 */
	public Message obtainMessageWhat(int what);

	/**
	 * 创建一个新的拷贝
	 */
	public MessageDispatcher copy();
}
