package app.download;

import android.content.Context;
import android.content.pm.PackageManager;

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
		// The check sends this package's installed version code, which the server compares with
		// the latest version it holds.
		String versionCode = "";
		try {
			versionCode = String.valueOf(context.getPackageManager().getPackageInfo(packageName, 0).versionCode);
		} catch (PackageManager.NameNotFoundException e) {
		}
		ServerRequests.checkUpdate(context, versionCode, packageName, callback);
	}
}
