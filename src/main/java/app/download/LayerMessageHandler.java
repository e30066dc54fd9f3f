/*
 * Main-thread Handler that LocalLayerManager posts to. For each message it unpacks the Intent and
 * applies the matching operation to the owner's in-process manager, so layer changes run on the UI
 * thread in the order they were sent.
 */
package app.download;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

@SuppressLint("HandlerLeak")
class LayerMessageHandler extends Handler {

    final LocalLayerManager owner;

    LayerMessageHandler(LocalLayerManager manager) {
        // Bound to the main looper whichever thread constructs it, so view work in the in-process
        // manager runs on the UI thread.
        super(Looper.getMainLooper());
        this.owner = manager;
    }

    @Override
    public void handleMessage(Message msg) {

        // Messages without an Intent payload, and messages with a code not listed below, are
        // dropped silently.
        if (msg != null && msg.obj != null && msg.obj instanceof Intent) {
            Intent intent = (Intent) msg.obj;
            // These what codes must stay equal to the ones LocalLayerManager passes to
            // sendLayerMessage.
            switch (msg.what) {
                case 1884291084:
                    owner.localManager.addLayer(intent);
                    break;
                case 1884291085:
                    owner.localManager.showLayer(intent);
                    break;
                case 1884291086:
                    owner.localManager.hideLayer(intent);
                    break;
                case 1884291087:
                    owner.localManager.removeLayer(intent);
                    break;
                case 1884291088:
                    owner.localManager.updateLayer(intent);
                    break;
                default:
                    break;
            }
        }
    }

}
