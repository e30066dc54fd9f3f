/*
 * Base class for panel windows built on PanelContext. It owns a FrameLayout container whose key
 * listener swallows HOME and BACK, and it forwards each layer operation to an optional
 * LayerManagerFactory. While no listener is set, layer calls do nothing and isLayerVisible returns
 * false. getView returns null until createContainer has run.
 */
package app.download;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

public abstract class PanelWindowBase extends PanelContext implements
        View.OnClickListener, View.OnKeyListener, OverlayHost, LayerController {

    private FrameLayout container;
    /**
     * The layer methods below are final, so every layer call passes through this field.
     */
    LayerManagerFactory listener = null;

    @Override
    public synchronized View getView() {
        return container;
    }

    /**
     * Returns default window parameters, which subclasses may override.
     */
    public WindowManager.LayoutParams createLayoutParams() {
        return new WindowManager.LayoutParams();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public final void addLayer(Intent intent) {
        if (null != listener) {
            listener.addLayer(intent);
        }
    }

    @Override
    public final void showLayer(Intent intent) {
        if (null != listener) {
            listener.showLayer(intent);
        }
    }

    @Override
    public final void hideLayer(Intent intent) {
        if (null != listener) {
            listener.hideLayer(intent);
        }
    }

    @Override
    public final void removeLayer(Intent intent) {
        if (null != listener) {
            listener.removeLayer(intent);
        }
    }

    @Override
    public final boolean isLayerVisible(Intent intent) {
        return null != listener ? listener.isLayerVisible(intent) : false;
    }

    @Override
    public final void updateLayer(Intent intent) {
        if (null != listener) {
            listener.updateLayer(intent);
        }
    }

    /**
     * 消费 HOME 和 BACK 按键事件。
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return KeyEvent.KEYCODE_HOME == keyCode
                || KeyEvent.KEYCODE_BACK == keyCode;
    }

    @Override
    public void onStartWithIntent(Intent starting) {
    }

    /**
     * Registers this object as the key listener, so onKey consumes HOME and BACK for the whole
     * container.
     */
    void createContainer() {
        container = new FrameLayout(this);
        container.setOnKeyListener(this);
    }
}
