/*
 * Dynamic broadcast receiver that replays the manager's queued commands when connectivity changes
 * and a network is available again.
 */
package app.download;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.velvito.android.receiver.DynamicReceiver;

class ConnectivityReceiver extends DynamicReceiver {
    final OnlineThemeListManager owner;

    ConnectivityReceiver(OnlineThemeListManager owner) {
        this.owner = owner;
    }

    @Override
    protected void configureFilter(IntentFilter f) {
        f.addAction("android.net.conn.CONNECTIVITY_CHANGE");
    }

    @Override
    protected void onActionReceived(Context context, Intent intent, String action) {
        // Both checks must pass, so a change that leaves the device offline runs nothing and
        // queued retries wait for a later broadcast.
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action) && NetworkUtils.isNetworkAvailable(owner.application)) {
            owner.runCacheCommands();
        }
    }

}
