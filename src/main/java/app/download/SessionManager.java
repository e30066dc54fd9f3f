/*
 * Eagerly created singleton. initialize attaches a SessionListener for this manager to the
 * callback, then requests an ad sign from the server with the given keys.
 */
package app.download;

import android.content.Context;

public class SessionManager {

	private static SessionManager instance = new SessionManager();
	public boolean ready = false;

	private SessionManager() {
		
	}

	public static SessionManager getInstance() {
		return instance;
	}

	public void initialize(Context context, String appkey, String fontkey, String guid,
			final Listener<BlockConfig> callback) {
		callback.setListener(new SessionListener(this));
		ServerRequests.requestAdSign(context, appkey, fontkey, guid, callback);
	}

}
