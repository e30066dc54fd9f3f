package app.download;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows the layers of this process as overlay windows. The intent's component names the layer
 * class (a PanelWindowBase); one window is kept per class.
 */
class InProcessLayerManager extends LayerManagerFactory {

    private final Application context;

    private final WindowManager windowManager;

    private final Map<String, LayerEntry> layers = new HashMap<String, LayerEntry>();

    InProcessLayerManager(Application context) {
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    private static String keyOf(Intent intent) {
        ComponentName component = intent.getComponent();
        return component != null ? component.getClassName() : null;
    }

    @Override
    public void addLayer(Intent intent) {
        String key = keyOf(intent);
        if (key == null) {
            return;
        }
        LayerEntry entry = layers.get(key);
        if (entry != null) {
            entry.view.onNewIntent(intent);
            return;
        }
        PanelWindowBase panel;
        try {
            panel = (PanelWindowBase) Class.forName(key).newInstance();
        } catch (Exception e) {
            IconLog.warn("layer", "can not create layer %s: %s", key, e);
            return;
        }
        panel.attachApplication(context);
        panel.createContainer();
        panel.listener = this;
        panel.onStartWithIntent(intent);
        entry = new LayerEntry();
        entry.view = panel;
        entry.layoutParams = panel.createLayoutParams();
        try {
            windowManager.addView(panel.getView(), entry.layoutParams);
        } catch (Exception e) {
            IconLog.warn("layer", "can not add layer %s: %s", key, e);
            return;
        }
        layers.put(key, entry);
        panel.onResume();
    }

    @Override
    public void showLayer(Intent intent) {
        LayerEntry entry = layers.get(keyOf(intent));
        if (entry != null && entry.view.getView().getVisibility() != View.VISIBLE) {
            entry.view.getView().setVisibility(View.VISIBLE);
            entry.view.onResume();
        }
    }

    @Override
    public void hideLayer(Intent intent) {
        LayerEntry entry = layers.get(keyOf(intent));
        if (entry != null && entry.view.getView().getVisibility() == View.VISIBLE) {
            entry.view.onPause();
            entry.view.getView().setVisibility(View.GONE);
        }
    }

    @Override
    public void removeLayer(Intent intent) {
        LayerEntry entry = layers.remove(keyOf(intent));
        if (entry != null) {
            if (entry.view.getView().getVisibility() == View.VISIBLE) {
                entry.view.onPause();
            }
            try {
                windowManager.removeView(entry.view.getView());
            } catch (Exception e) {
            }
        }
    }

    @Override
    public boolean isLayerVisible(Intent intent) {
        LayerEntry entry = layers.get(keyOf(intent));
        return entry != null && entry.view.getView().getVisibility() == View.VISIBLE;
    }

    @Override
    public void updateLayer(Intent intent) {
        LayerEntry entry = layers.get(keyOf(intent));
        if (entry != null) {
            entry.view.onReceiveIntent(intent);
        }
    }
}
