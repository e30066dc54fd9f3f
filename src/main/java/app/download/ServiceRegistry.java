/*
 * Resolves service names for a context: it answers a few custom names itself and passes every
 * other name to the context cast as ObjectLookup. The layout-inflater name and the layout-factory
 * name share one lazily created AppLayoutFactory. The config parser is also created once, on first
 * request. setConfigManager must be called first, or the account path returns null and the parser
 * path throws.
 */
package app.download;

import android.content.Context;
import android.view.LayoutInflater;

import com.velvito.android.res.AppLayoutFactory;

public class ServiceRegistry {

    private final Context context;
    private ObjectLookup bridge;
    private ConfigManager configManager;
    private XmlConfigParser configInflater;
    private AppLayoutFactory layoutFactory;

    public ServiceRegistry(Context context) {
        this.context = context;
        // Requires a context that implements ObjectLookup; any other context fails here with
        // ClassCastException.
        bridge = (ObjectLookup) context;
    }

    public void setConfigManager(ConfigManager manager) {
        this.configManager = manager;
    }

    public Object getService(String name) {
        Object savedValue = null;
        switch (name) {
            case Context.LAYOUT_INFLATER_SERVICE :
                // 返回由AppLayoutFactory提供的LayoutInflater
                Object inflaterService = bridge.lookup(name);
                if (inflaterService != null) {
                    AppLayoutFactory factory;
                    if ((factory = this.getLayoutFactory((LayoutInflater) inflaterService)) != null) {
                        savedValue = factory.getLayoutInflater();
                    }
                }
                break;

            case "configure_manager":
                savedValue = this.configManager;
                break;

            case "account_manager":
                IconLog.debug("login", "====getService");
                // Stays null until a config manager has been set.
                savedValue = (configManager != null)
                        ? configManager.getAccountManager() : null;
                break;

            case "config_inflater_service" :
                savedValue = this.getConfigInflater();
                break;
            case "app_layout_factory_service":
                // Uses the same lazy factory as the inflater case, but returns the factory itself.
                Object inflaterObj = bridge.lookup(Context.LAYOUT_INFLATER_SERVICE);
                if (inflaterObj != null) {
                    savedValue = this.getLayoutFactory((LayoutInflater) inflaterObj);
                }
                break;
            default:
                savedValue = bridge.lookup(name);
                break;
        }

        return savedValue;
    }

    /**
     * Synchronized so that concurrent first requests build a single parser.
     */
    private synchronized XmlConfigParser getConfigInflater() {
        if (configInflater == null) {
            configInflater = new XmlConfigParser(
                    context, configManager.getValuesService());
        }
        return configInflater;
    }

    private synchronized AppLayoutFactory getLayoutFactory(LayoutInflater inflater) {
        // Only the inflater from the first call builds the factory; inflaters passed on later
        // calls are ignored.
        if (layoutFactory == null) {
            layoutFactory = AppLayoutFactory.obtain(context, inflater);
        }
        return layoutFactory;
    }
}
