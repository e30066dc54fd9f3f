/*
 * Implements MessageCallback with a handler that ignores every message.
 */
package app.download;

import android.os.Message;

class NoOpHandler implements MessageCallback {
	@Override
	public void handleMessage(Message msg) {}
}
