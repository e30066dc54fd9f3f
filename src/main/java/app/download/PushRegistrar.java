package app.download;

import android.content.Context;

/**
 * Registers the app with the server at start; the answer is the update information for this
 * package, handed to the callback on the main thread (null when the request fails).
 */
public class PushRegistrar {

	private static PushRegistrar instance = new PushRegistrar();

	private PushRegistrar() {
	}

	public static PushRegistrar getInstance() {
		return instance;
	}

	public void register(Context context, String appkey, String packageName, final Listener<UpdateInfo> callback) {
		ServerRequests.checkUpdate(context, appkey, packageName, callback);
	}
}
