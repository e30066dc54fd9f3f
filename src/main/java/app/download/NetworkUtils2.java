/*
 * Answers connectivity questions about the active network: whether it is available, and whether it
 * is available with type 1. A null Context or no active network gives false.
 */
package app.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils2 {

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo2(context);
        return info != null && info.isAvailable();
    }

    public static boolean isWifiAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo2(context);
        return info != null && info.isAvailable() && info.getType() == 1;
    }

    private static NetworkInfo getActiveNetworkInfo2(Context context) {
        NetworkInfo info = null;
        if (context != null) {
            // The manager is looked up by its service name. The active network may be null.
            ConnectivityManager manager = (ConnectivityManager)context.getSystemService("connectivity");
            info = manager.getActiveNetworkInfo();
        }

        return info;
    }
}
