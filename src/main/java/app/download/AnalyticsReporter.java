/*
 * Sends analytics events through MobclickAgent and logs each one; the static block turns the
 * agent's debug mode off when the class loads.
 */
package app.download;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

public class AnalyticsReporter {

    private final static boolean enabled = true;

    public static void reportEvent(Context context, String id, String label) {
        if (enabled) {
            try {
                MobclickAgent.onEvent(context, id, label);
                IconLog.debug("umeng_params_account", "onEvent:" + id + " ,label:" + label);
            } catch (Throwable e) {
                IconLog.info("umeng_params_account", Log.getStackTraceString(e));
            }
        }
    }

    static {
        if (enabled) {
            MobclickAgent.setDebugMode(false);
        }
    }
}
