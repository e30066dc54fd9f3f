package app.download;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.provider.Settings;

import com.velvito.android.theme.activities.MainActivity;
import com.velvito.android.theme.bean.IconEntryInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Home-screen helpers: start an app, find the launchable activities, and make this app's home
 * screen (MainActivity, which carries the HOME filter) the default home or stop being it.
 */
public class LauncherUtils {

    private static PackageChangeReceiver packageReceiver;

    /**
     * True when this app's activity answers the HOME intent by default.
     */
    public static boolean isThemeInstalled(Context context) {
        ActivityInfo home = AppUtils.getHomeActivityInfo(context);
        return home != null && context.getPackageName().equals(home.packageName);
    }

    public static void enableThemeHome(Context context) {
        setHomeEnabled(context, PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
    }

    /**
     * Turns the home activity off, so the system falls back to the other home app.
     */
    public static void disableThemeHome(Context context) {
        setHomeEnabled(context, PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
    }

    private static void setHomeEnabled(Context context, int state) {
        ComponentName home = new ComponentName(context, MainActivity.class);
        context.getPackageManager().setComponentEnabledSetting(home, state,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * Starts the activity behind a launcher icon; with no class name, the package's launch
     * activity. Returns false when nothing could be started.
     */
    public static boolean launchApp(Activity activity, IconEntryInfoBean item) {
        if (activity == null || item == null || item.getPackageName() == null) {
            return false;
        }
        Intent intent;
        if (item.getName() != null) {
            intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setComponent(new ComponentName(item.getPackageName(), item.getName()));
        } else {
            intent = activity.getPackageManager().getLaunchIntentForPackage(item.getPackageName());
            if (intent == null) {
                return false;
            }
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return IntentUtils.startActivitySafely(activity, intent);
    }

    /**
     * The MAIN/LAUNCHER activities of all installed apps.
     */
    public static List<ActivityInfo> queryLauncherActivities(PackageManager pm) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ActivityInfo> activities = new ArrayList<ActivityInfo>();
        List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
        if (list != null) {
            for (ResolveInfo info : list) {
                if (info != null && info.activityInfo != null) {
                    activities.add(info.activityInfo);
                }
            }
        }
        return activities;
    }

    /**
     * From Android 8 the manifest receiver no longer gets package broadcasts, so the receiver is
     * registered at runtime once per process.
     */
    public static synchronized void checkPackageReceiver(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && packageReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
            filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
            filter.addDataScheme("package");
            packageReceiver = new PackageChangeReceiver();
            context.getApplicationContext().registerReceiver(packageReceiver, filter);
        }
    }

    /**
     * Shows the home screen; the system asks which home app to use when none is the default.
     */
    public static void goToHome(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentUtils.startActivitySafely(activity, intent);
    }

    /**
     * Opens the system's default-home settings, or goes home where there are none.
     */
    public static void goToHomeOrSettings(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = new Intent(Settings.ACTION_HOME_SETTINGS);
            if (IntentUtils.startActivitySafely(activity, intent)) {
                return;
            }
        }
        goToHome(activity);
    }

    /**
     * Nubia ROMs blur the system wallpaper themselves and keep the bitmap handed to them.
     */
    public static boolean hasNubiaBlur() {
        return "nubia".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Huawei EMUI before 3.0 (ro.build.version.emui is "EmotionUI_2.x" there).
     */
    public static boolean isEmuiBelow3() {
        String emui = getSystemProperty("ro.build.version.emui");
        if (emui == null || !emui.startsWith("EmotionUI_") || emui.length() <= 10) {
            return false;
        }
        return emui.charAt(10) >= '0' && emui.charAt(10) < '3';
    }

    public static boolean isVivo() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * The vivo/iQOO security centre, where the default home is set on those phones.
     */
    public static boolean isIqooSecureInstalled(Context context) {
        return AppUtils.isPackageInstalled(context, "com.iqoo.secure");
    }

    private static String getSystemProperty(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            return (String) properties.getMethod("get", String.class).invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
