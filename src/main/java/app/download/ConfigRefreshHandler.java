/*
 * A Handler bound to the main looper that keeps a reference to the ConfigRefreshGate whose
 * constructor creates it.
 */
package app.download;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

@SuppressLint("HandlerLeak")
class ConfigRefreshHandler extends Handler {

    final ConfigRefreshGate gate;

    ConfigRefreshHandler(ConfigRefreshGate gate) {
        super(Looper.getMainLooper());
        this.gate = gate;
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
    }
}
