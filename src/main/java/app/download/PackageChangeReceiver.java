package app.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes package added, removed, replaced and changed broadcasts to PackageEventNotifier.
 */
public class PackageChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action != null) {
            PackageEventNotifier.getInstance().onReceive(context, intent, action);
        }
    }
}
