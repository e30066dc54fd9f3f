/*
 * Registers PluginWidget subclasses under the name in their WidgetType annotation and builds them
 * on request. A static block registers the seven built-in widgets when the class loads. create
 * looks up the class by type name, then uses PluginWrapper to wire in the host, the new flag, the
 * shared theme config loader and the plugin id before showing the result.
 */
package app.download;

import android.util.Log;

import com.velvito.android.theme.bean.PluginInfoBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Maps widget type names to PluginWidget classes and builds configured, shown instances for one host
 * and one theme config.
 */
public class PluginBridge {

    public static final String[] widgetTypes = {
            "text", "calender", "timer_down", "timer_up", "barcode", "colorful_battery", "weather"
    };
    public static final String[] contentKeys = {
            "text_content", "calendar_content", "timer_down_content", "timer_up_content", "barcode_content", "colorful_battery_content", "weather_content"
    };
    /**
     * A concurrent map, so register and findClass may run on any thread. Registering a second
     * class under the same name replaces the first.
     */
    private static final Map<String, Class<? extends PluginWidget>> widgetClasses = new ConcurrentHashMap();
    private final AppContextProvider host;
    private final XmlConfigLoader themeLoader;

    public PluginBridge(AppContextProvider host, NamespacedPreferences themeId, String empty) {
        this.host = host;
        this.themeLoader = new XmlConfigLoader(this.host.getContext(), themeId, empty);
    }

    public PluginWidget create(String type) {
        // Uses id -1 when the caller has no plugin id.
        return create(-1L, type);
    }

    public PluginWidget createFromBean(PluginInfoBean bean) {
        return create(bean.id, bean.type);
    }

    public PluginWidget create(long pluginId, String type) {
        return create(pluginId, type, false);
    }

    /**
     * Returns null for a type that was never registered.
     */
    public PluginWidget create(long pluginId, String type, boolean isNew) {
        Class plugin = findClass(type);
        return plugin == null?null:instantiate(plugin, pluginId, isNew);
    }

    /**
     * Any Throwable during construction is logged and yields null. show runs only on a
     * successfully built plugin, so callers receive it already shown.
     */
    private PluginWidget instantiate(Class<? extends PluginWidget> cls, long pluginId, boolean isNew) {
        PluginWidget plugin = null;
        String log = null;
        try {
            PluginWrapper wrapper = new PluginWrapper(cls);
            wrapper.setHost(this.host);
            wrapper.setFlag(isNew);
            wrapper.setConfigStore(this.themeLoader);
            wrapper.setPluginId(pluginId);

            plugin = wrapper.getPlugin();
        } catch (Throwable t) {
            log = Log.getStackTraceString(t);
            IconLog.error("test_theme", log);
        }

        if(plugin != null) {
            plugin.show();
        }

        return plugin;
    }

    public static void register(Class<? extends PluginWidget> cls) {
        // A class without a WidgetType annotation is skipped without error.
        if(cls != null) {
            String name = typeNameOf(cls);
            if(name != null) {
                widgetClasses.put(name, cls);
            }
        }

    }

    public static Class<? extends PluginWidget> findClass(String typeName) {
        return widgetClasses.get(typeName);
    }

    public static String typeNameOf(Class<? extends PluginWidget> cls) {
        WidgetType annotation = cls.getAnnotation(WidgetType.class);
        return annotation != null?annotation.name():null;
    }

    public static String buildKey(long pluginId, String type, String name) {
        // For example, id 5, type text and name color give text.color_5.
        return type + "." + name + "_" + pluginId;
    }

    static {
        // Runs at class load, so these types are found before any explicit register call. Each
        // class is keyed by its own annotation name.
        register(TextWidget.class);
        register(DateTimePlugin.class);
        register(TimerDownWidget.class);
        register(TimerUpWidget.class);
        register(BarCodePlugin.class);
        register(BatteryPlugin.class);
        register(WeatherWidget.class);
    }
}
