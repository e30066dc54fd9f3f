package app.download;

import android.os.Message;

/**
 * 用于表示消息处理函数
 */
public interface MessageCallback {
	/**
	 * 处理指定的消息
	 * 
	 * @param msg
	 *            需要处理的消息
	 */
	public void handleMessage(Message msg);
}
