/*
 * Thin wrappers around MobclickAgent analytics calls, all gated by one flag that is fixed once
 * when the class loads. The static block reads the UMENG_CHANNEL meta-data through
 * AppUtils.getMetaData and turns analytics off only for the "testin" channel. Each wrapper catches
 * any Throwable from the library and logs its stack trace under the "umeng_params" tag, so
 * analytics failures never reach callers. The page start and end calls are skipped for empty page
 * names, and preload does nothing.
 */
package app.download;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

public class UmengAnalytics {
    // Analytics stays off for the "testin" channel build.
    private static final boolean enabled;

    public static void onKillProcess(Context context) {
        if (enabled) {
            try {
                MobclickAgent.onKillProcess(context);
            } catch (Throwable exc) {
                IconLog.info("umeng_params", Log.getStackTraceString(exc));
            }
        }
    }

    public static void preload(Context context) {
    }

    public static void onResume(Context context) {
        if (enabled) {
            try {
                MobclickAgent.onResume(context);
            } catch (Throwable exc) {
                IconLog.info("umeng_params", Log.getStackTraceString(exc));
            }
        }
    }

    public static void onPause(Context context) {
        if (enabled) {
            try {
                MobclickAgent.onPause(context);
            } catch (Throwable exc) {
                IconLog.info("umeng_params", Log.getStackTraceString(exc));
            }
        }
    }

    public static void onPageStart(String pageName) {
        // Both null and empty page names are skipped, so the library is never handed an unnamed
        // page.
        if (enabled && !TextUtils.isEmpty(pageName)) {
            try {
                MobclickAgent.onPageStart(pageName);
            } catch (Throwable exc) {
                IconLog.info("umeng_params",
                        Log.getStackTraceString(exc));
            }
        }
    }

    public static void onPageEnd(String pageName) {
        if (enabled && !TextUtils.isEmpty(pageName)) {
            try {
                MobclickAgent.onPageEnd(pageName);
            } catch (Throwable exc) {
                IconLog.info("umeng_params", Log.getStackTraceString(exc));
            }
        }
    }

    public static void onEvent(Context context, String eventId) {
        if (enabled) {
            try {
                MobclickAgent.onEvent(context, eventId);
            } catch (Throwable exc) {
                IconLog.info("umeng_params", new Object[]{Log.getStackTraceString(exc)});
            }
        }
    }

    public static void onEventWithLabel(Context context, String eventId,
            String value) {
        if (enabled) {
            try {
                MobclickAgent.onEvent(context, eventId, value);
            } catch (Throwable exc) {
                IconLog.info("umeng_params",
                        Log.getStackTraceString(exc));
            }
        }
    }

    static {
        // When the meta-data is missing, getMetaData returns null and "testin".equals(null) is
        // false, so analytics stays enabled.
        CharSequence channel = "testin";
        enabled = !channel.equals(AppUtils.getMetaData("UMENG_CHANNEL"));
        if (enabled) {
            MobclickAgent.setDebugMode(false);
        }
    }
}
