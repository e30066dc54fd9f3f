package app.download;

import android.app.Application;

public abstract class LayerManagerFactory implements LayerController {

    /**
     * The names are crossed: this returns the remote manager, and getRemoteManager below returns
     * the local one.
     */
    public static LayerManagerFactory getLocalLayerManager(Application context) {
        return RemoteLayerManager.getInstance(context);
    }

    public static LayerManagerFactory getRemoteLayerManager(Application context) {
        return LocalLayerManager.getInstance(context);
    }
}
