// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent), which no registry serves.
// Analytics record nothing: every analytics call is a no-op. Online parameters: the SDK keeps the
// parameters the Umeng server last sent in preferences of its own and answers from them; with no
// Umeng server here, a refresh leaves them as they are.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void setDebugMode(boolean debug) {
    }

    public static void openActivityDurationTrack(boolean track) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onKillProcess(Context context) {
    }

    public static void updateOnlineConfig(Context context) {
    }

    /**
     * The parameter the SDK holds under the key, or "" when it holds none.
     */
    public static String getConfigParams(Context context, String key) {
        return context.getSharedPreferences("mobclick_agent_online_setting_" + context.getPackageName(),
                Context.MODE_PRIVATE).getString(key, "");
    }
}
