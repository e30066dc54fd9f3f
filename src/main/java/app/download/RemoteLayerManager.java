/*
 * Process-wide singleton that forwards layer operations, through a bound interface, to a layer
 * service in the app's own package. Binding is asynchronous, so calls made before RemoteConnection
 * stores the interface do nothing and the visibility query returns false. Each such call also
 * triggers another bind attempt. Any exception from a forwarded call is discarded, so callers see
 * no difference between a failed operation and a completed one.
 */
package app.download;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.velvito.android.context.IILayerManager;

/**
 * 提供远程图层管理（即通过图层服务）
 */
class RemoteLayerManager extends LayerManagerFactory {

    private static RemoteLayerManager instance = null;

    /**
     * Set and cleared by RemoteConnection on the main thread; null means not connected.
     */
    IILayerManager remoteManager = null;

    private ServiceConnection connection = new RemoteConnection(this);

    private Context context;

    private RemoteLayerManager(Context context) {
        this.context = context;
    }

    /**
     * The first call creates the instance and starts binding, and every call rebinds again while
     * no interface is connected.
     */
    public static synchronized RemoteLayerManager getInstance(Application context) {
        if (instance == null) {
            instance = new RemoteLayerManager(context);
            instance.bindRemoteService();
        }
        instance.getRemoteManager();
        return instance;
    }

    /**
     * The service is both started and bound, so it can keep running after the last unbind.
     * setPackage limits resolution to this app's own package. A failure of startService is
     * ignored, and binding is attempted regardless.
     */
    final void bindRemoteService() {
        Intent service = new Intent(IntentFactory.getInstance(context).layerServiceAction);
        service.setPackage(context.getPackageName());
        try {
            context.startService(service);
        } catch (Exception e) {}
        context.bindService(service, connection, Context.BIND_AUTO_CREATE);
    }

    // 绑定是异步的，未连接时本次调用仍返回null
    private IILayerManager getRemoteManager(){
        IILayerManager manager = this.remoteManager;
        if(null == manager){
            bindRemoteService();
        }
        return manager;
    }

    @Override
    public void addLayer(Intent intent) {
        // The field is read once into a local so that a concurrent disconnect cannot null it
        // between the check and the call.
        IILayerManager manager = this.getRemoteManager();
        if (manager != null) {
            try {
                manager.addLayer(intent);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void showLayer(Intent intent) {
        IILayerManager manager = this.getRemoteManager();
        if (manager != null) {
            try {
                manager.showLayer(intent);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void hideLayer(Intent intent) {
        IILayerManager manager = this.getRemoteManager();
        if (manager != null) {
            try {
                manager.hideLayer(intent);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void removeLayer(Intent intent) {
        IILayerManager manager = this.getRemoteManager();
        if (manager != null) {
            try {
                manager.removeLayer(intent);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public boolean isLayerVisible(Intent intent) {
        IILayerManager manager = this.getRemoteManager();
        if (manager != null) {
            try {
                return manager.isLayerVisible(intent);
            } catch (Exception e) {
            }
        }
        // Reached when not connected or when the remote call threw, so false also stands for
        // failure.
        return false;

    }

    @Override
    public void updateLayer(Intent intent) {
        IILayerManager manager = this.getRemoteManager();
        if (manager != null) {
            try {
                manager.updateLayer(intent);
            } catch (Exception e) {
            }
        }
    }
}
