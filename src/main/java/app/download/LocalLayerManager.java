/*
 * Process-wide singleton that turns each layer mutation into a main-thread message, which
 * LayerMessageHandler handles by calling the in-process manager. Mutations therefore return at
 * once and take effect later, in call order, on the UI thread. The visibility query instead calls
 * the in-process manager directly on the caller's thread.
 */
package app.download;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * 提供本地图层管理，操作经主线程Handler转交给本地实现
 */
class LocalLayerManager extends LayerManagerFactory {

    /**
     * Target of the dispatched operations; package-visible so that LayerMessageHandler can reach
     * it.
     */
    final LayerManagerFactory localManager;

    private final Handler handler;

    private static LayerManagerFactory instance = null;

    /**
     * Synchronized so that concurrent first calls create only one instance; the Application passed
     * on later calls is ignored.
     */
    public synchronized static final LayerManagerFactory getInstance(Application context) {
        if (instance == null) {
            instance = new LocalLayerManager(context);
        }
        return instance;
    }

    private LocalLayerManager(Application context) {
        localManager = new InProcessLayerManager(context);
        handler = new LayerMessageHandler(this);
    }

    @Override
    public void addLayer(Intent intent) {
        this.sendLayerMessage(1884291084, intent);
    }

    @Override
    public void showLayer(Intent intent) {
        this.sendLayerMessage(1884291085, intent);
    }

    @Override
    public void hideLayer(Intent intent) {
        this.sendLayerMessage(1884291086, intent);
    }

    @Override
    public void removeLayer(Intent intent) {
        this.sendLayerMessage(1884291087, intent);
    }

    @Override
    public void updateLayer(Intent intent) {
        this.sendLayerMessage(1884291088, intent);
    }

    @Override
    public boolean isLayerVisible(Intent intent) {
        // Not queued, so the result may not yet reflect add or show calls still waiting in the
        // handler queue.
        return localManager.isLayerVisible(intent);
    }

    /**
     * A null intent is queued as well, but the handler drops any message whose obj is not an
     * Intent.
     */
    private void sendLayerMessage(int what, Intent intent) {
        Message msg = handler.obtainMessage(what);
        msg.obj = intent;
        msg.sendToTarget();
    }
}
