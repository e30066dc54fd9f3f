/*
 * Starts a check for a new app version through the Umeng update agent. checkForUpdate stores the
 * activity in a static field that both listeners read later. It configures the agent, registers
 * the download and response listeners, and only then starts the check, so the callbacks reach
 * those listeners. On Wi-Fi the update runs silently; otherwise a normal check is made. Automatic
 * popups are turned off, so any prompt comes from UpdateResponseListener.
 */
package app.download;

import android.app.Activity;

import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateConfig;

public class UmengUpdateHelper {
    private static boolean silentUpdateStarted = false;

    private static UmengDownloadListener downloadListener = new UpdateDownloadListener();

    private static UmengUpdateListener updateListener = new UpdateResponseListener();

    static Activity activity;

    public static void checkForUpdate(Activity activity){
        // Must be set before the update starts, because both listener callbacks use this field as
        // their activity.
        UmengUpdateHelper.activity = activity;

        UpdateConfig.setDebug(false);
        UmengUpdateAgent.setUpdateFromPushMessage(true);
        UmengUpdateAgent.setUpdateCheckConfig(false);
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setDownloadListener(downloadListener);
        UmengUpdateAgent.setUpdateListener(updateListener);

        boolean wifi = AppUtils.isWifiConnected(activity);
        if (wifi) {
            UmengUpdateAgent.silentUpdate(activity);
            silentUpdateStarted = true;
        } else {
            UmengUpdateAgent.update(activity);
        }
    }
}
