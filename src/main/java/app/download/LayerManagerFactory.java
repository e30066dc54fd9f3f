/*
 * Abstract base for layer managers. Its static accessors return one of two process-wide
 * singletons: one posts operations to the main thread, and the other forwards them to a bound
 * service. The abstract overrides drop the RemoteException declared by LayerController, so callers
 * holding this type need no try block.
 */
package app.download;

import android.app.Application;
import android.content.Intent;

public abstract class LayerManagerFactory implements LayerController {

    public static LayerManagerFactory getLocalLayerManager(Application context) {
        return RemoteLayerManager.getInstance(context);
    }

    public static LayerManagerFactory getRemoteLayerManager(Application context) {
        return LocalLayerManager.getInstance(context);
    }

    @Override
    public abstract void addLayer(Intent intent);

    @Override
    public abstract void showLayer(Intent intent);

    @Override
    public abstract void hideLayer(Intent intent);

    @Override
    public abstract void removeLayer(Intent intent);

    @Override
    public abstract boolean isLayerVisible(Intent intent);

    @Override
    public abstract void updateLayer(Intent intent);
}
