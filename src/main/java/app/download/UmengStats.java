/*
 * Thin wrappers over the Umeng analytics agent for page start, page end and events with an
 * optional label. Each call checks the ENABLED flag and catches any Throwable, logging its stack
 * trace, so analytics errors never reach the caller. Page calls skip null or empty names, while
 * event calls pass their arguments through unchecked.
 */
package app.download;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

public class UmengStats {


    /**
     * A compile-time constant: when false, every method does nothing and debug mode is never set.
     */
    private static final boolean ENABLED = true;

    static {
        if (ENABLED) {
            // Runs once, when the class is first loaded.
            MobclickAgent.setDebugMode(false);
        }
    }


    public static void trackPageStart(String pageName) {
        if (ENABLED && !TextUtils.isEmpty(pageName)) {

            try {
                MobclickAgent.onPageStart(pageName);
            } catch (Throwable t) {
                IconLog.info("umeng_params", Log.getStackTraceString(t));
            }
        }
    }

    public static void trackPageEnd(String pageName) {
        if (ENABLED && !TextUtils.isEmpty(pageName)) {

            try {
                MobclickAgent.onPageEnd(pageName);
            } catch (Throwable t) {
                IconLog.info("umeng_params", Log.getStackTraceString(t));
            }
        }
    }

    public static void trackEvent(Context context, String event) {
        if (ENABLED) {

            try {
                MobclickAgent.onEvent(context, event);
            } catch (Throwable t) {
                IconLog.info("umeng_params", Log.getStackTraceString(t));
            }
        }
    }

    public static void trackEventLabel(Context context, String event, String label) {
        if (ENABLED) {

            try {
                MobclickAgent.onEvent(context, event, label);
            } catch (Throwable t) {
                IconLog.info("umeng_params", Log.getStackTraceString(t));
            }
        }
    }
}
