/*
 * Queries ConnectivityManager on each call to report whether the active network is usable and to
 * map it to a small integer type code.
 */
package app.download;

import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

/**
 * 网络相关工具类
 */
public class NetworkUtils
{
    public static String apnName = null;
    public static ComponentName apnComponent = null;
    public static int apnType = -1;
    public static int lastType = 0;
    public static int lastState = -1;

    /**
     * 判断网络连接是否可用
     * @param context Context
     * @return true表示网络可用
     */
    public static boolean isNetworkAvailable(Context context)
    {
        // A null context, a missing ConnectivityManager or no active network all give false; a
        // null NetworkInfo throws inside the try and is caught.
        boolean sNetworkAvailable = false;

        if (context != null)
        {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null)
            {
                return false;
            }
            try
            {
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                // True needs both available and connected; a network that is available but still
                // connecting counts as false.
                if (networkInfo.isAvailable() && networkInfo.isConnected())
                {
                    sNetworkAvailable = true;
                }
                else
                {
                    sNetworkAvailable = false;
                }
            }
            catch (Exception e)
            {
                sNetworkAvailable = false;
            }
        }
        return sNetworkAvailable;
    }

    /**
     * Returns 0 for no network or another type, 1 for Wi-Fi, 3 for mobile whose extra info is
     * "cmnet" in any case, and 2 for other mobile extra info. Mobile with empty extra info stays
     * 0, and a null context throws.
     */
    public static int getNetworkType(Context context)
    {
        int netType = 0;
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return netType;
        }
        int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_MOBILE) {
            String extraInfo = networkInfo.getExtraInfo();
            if (!TextUtils.isEmpty(extraInfo)) {
                if (extraInfo.toLowerCase().equals("cmnet")) {
                    netType = 3;
                } else {
                    netType = 2;
                }
            }
        } else if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = 1;
        }
        return netType;
    }

}
