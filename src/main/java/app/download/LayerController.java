/*
 * Declares the layer operations (add, show, hide, remove, update and a visibility query), each
 * keyed by an Intent. All of them declare RemoteException, which lets binder-backed
 * implementations such as LayerManagerProxy satisfy it.
 */
package app.download;

import android.content.Intent;
import android.os.RemoteException;

public interface LayerController {
    void addLayer(Intent intent) throws RemoteException;
    void showLayer(Intent intent) throws RemoteException;
    void hideLayer(Intent intent) throws RemoteException;
    void removeLayer(Intent intent) throws RemoteException;
    boolean isLayerVisible(Intent intent) throws RemoteException;
    void updateLayer(Intent intent) throws RemoteException;
}
