/*
 * Static helpers for an Android app: reading manifest meta-data, working out the screen size,
 * converting between pixels and density-independent units, and asking about processes, the network
 * and installed packages. They also cover ending the process. The methods keep no state between
 * calls. Many of them catch exceptions and return null, false or 0 instead of throwing. Screen
 * size prefers a value stored behind the "configure_manager" system service and falls back to
 * measuring the default display.
 */
package app.download;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;
import android.widget.TextView;

import com.velvito.android.bean.Size;
import com.velvito.android.bean.Version;
import com.velvito.android.theme.app.AppContext;

public class AppUtils {

    private static String cachedString = null;

    public static int getSessionTimeout() {
        return 300000;
    }

    public static String getVersionName() {
        return "3.0";
    }

    /**
     * Looks up a string in the application's manifest meta-data bundle. If the package lookup
     * fails, the bundle is absent or the key is missing, the result is null.
     */
    public static String getMetaData(String name) {
        final Context context = AppContext.checkReady();
        String value = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager().
                    getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            value = appInfo.metaData.getString(name);
        } catch (Exception ignore){}
        return value;
    }

    /**
     * A stored size is used only when both sides are positive. A stored 0x1920, for example, falls
     * through to measuring the display.
     */
    public static Size getScreenSize(Context context) {
        Size size = null;
        ConfigManager cfgMan = (ConfigManager)
            context.getSystemService("configure_manager");
        if (cfgMan != null) {
            size = cfgMan.getAlbumStore().getScreenSize();
            if (size != null && size.width > 0 && size.height > 0) {
                return size;
            }
        }
        size = getDisplaySize(context);
        return size;
    }

    /**
     * Puts the smaller side first, so the result is in portrait order whatever the current
     * rotation. A landscape 1920x1080 reading becomes Size(1080, 1920).
     */
    public static Size getDisplaySize(Context context) {
        Point point = new Point();
        fillDisplaySize(context, point);
        if (point.x > point.y) {
            return new Size(point.y, point.x);
        } else {
            return new Size(point.x, point.y);
        }
    }

    @SuppressWarnings("deprecation")
    private static void fillDisplaySize(Context context, Point point) {
        WindowManager wm = (WindowManager)
                context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            readRealSize(point, display);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            readSize(point, display);
        } else {
            readLegacySize(point, display);
        }
    }

    @SuppressWarnings("deprecation")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private static void readSize(final Point point, final Display display) {
        display.getSize(point);
    }

    @SuppressWarnings("deprecation")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static void readRealSize(final Point point, final Display display) {
        display.getRealSize(point);
    }

    @SuppressWarnings("deprecation")
    private static void readLegacySize(final Point point, final Display display) {
        point.x = display.getWidth();
        point.y = display.getHeight();
    }

    /**
     * Divides by the screen density. At density 2.0, 48 px becomes 24 dp.
     */
    public static float pxToDp(float pixelValue, Context context) {
        return pixelValue
                / context.getResources().getDisplayMetrics().density;
    }

    /**
     * The inverse of pxToDp. At density 2.0, 24 dp becomes 48 px.
     */
    public static float dpToPx(float dpValue, Context context) {
        return context.getResources().getDisplayMetrics().density * dpValue;
    }

    /**
     * Finds this process by matching its own pid against the running app processes. It returns
     * null when there is no match or the query throws, including when the list itself is null.
     */
    public static String getCurrentProcessName(final Context context) {
        try {
            int pid = android.os.Process.myPid();
            ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        } catch (Exception ignore) {
        }
        return null;
    }

    /**
     * Resolves the activity that answers a MAIN intent in the HOME and DEFAULT categories, which
     * is the launcher. It returns null when nothing resolves or the lookup throws.
     */
    public static final ActivityInfo getHomeActivityInfo(final Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        ActivityInfo info = null;
        try {
            info = intent.resolveActivityInfo(context.getPackageManager(),
                PackageManager.GET_SHARED_LIBRARY_FILES);
        } catch (Exception ignore) {
        }
        return info;
    }

    /**
     * Does nothing for a null version; otherwise both fields are filled from the two fixed getters
     * above.
     */
    public static void setVersionInfo(Version version) {
        if (version != null) {
            version.versionCode = getSessionTimeout();
            version.versionName = getVersionName();
        }
    }

    /**
     * The analytics call runs first because nothing in this process runs after killProcess takes
     * effect.
     */
    public static void exitApp(Context context) {
        if (context != null) {
            UmengAnalytics.onKillProcess(context);
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * True only when there is an active network and its type is Wi-Fi. With no active network, the
     * result is false.
     */
    public static boolean isWifiConnected(Context context) {
        boolean ret = false;
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                final int type = activeNetworkInfo.getType();
                ret = (type == ConnectivityManager.TYPE_WIFI);
            }
        }
        return ret;
    }

    /**
     * getPackageInfo throws when the package is not installed. The catch leaves packageInfo null,
     * so the method returns false.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception ignore) {
        }
        return packageInfo != null;
    }

    public static void underlineText(TextView textView) {
        Paint p = textView.getPaint();
        // setFlags replaces every existing paint flag with underline alone, so anti-aliasing has
        // to be switched back on afterwards.
        p.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        p.setAntiAlias(true);
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        try {
            // Reads the resource id of the internal status bar height dimension via reflection.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object dimenInstance = c.newInstance();
            Object value = ReflectUtils.getField(dimenInstance, "status_bar_height");
            // The field value's text is parsed as a resource id and resolved to pixels. Any
            // failure along the way leaves the result at 0.
            if (value != null) {
                result = context.getResources().getDimensionPixelSize(
                    Integer.parseInt(value.toString()));
            }
        } catch (Exception ignored) {

        }
        return result;
    }
}
