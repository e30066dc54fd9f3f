/*
 * Decides once per calendar day whether a theme refresh or upload is due, through a lazily built
 * process-wide instance. needsRefresh compares today's day count with the last day stored in
 * ConfigManager, and markRefreshed stores today. The constructor registers the instance as a
 * listener on the account manager taken from ConfigManager.
 */
package app.download;

import android.app.Application;
import android.os.Handler;

public class ConfigRefreshGate implements KeyedBinder<String, Object> {

    private static ConfigRefreshGate instance;

    private final TaskExecutor taskExecutor;
    private final Handler refreshHandler;
    private final Application app;
    private final ConfigManager configManager;
    private final AccountManager2 accountManager;

    private ConfigRefreshGate(final Application app) {
        this.app = app;
        this.refreshHandler = new ConfigRefreshHandler(ConfigRefreshGate.this);
        this.taskExecutor = TaskExecutor.getInstance();
        this.configManager = ((ConfigManager) app.getSystemService("configure_manager"));
        this.accountManager = configManager.getAccountManager();
        this.accountManager.addListener(this);
    }

    /**
     * Synchronized, so concurrent first calls build exactly one instance. Later calls ignore their
     * app argument.
     */
    public static synchronized ConfigRefreshGate getInstance(Application app) {
        if (instance == null) {
            instance = new ConfigRefreshGate(app);
        }
        return instance;
    }

    public boolean needsRefresh() {
        long now = TimeUtils.currentDays();
        long lastUploadDays = configManager.getLastUploadThemeTime();
        // -1 means no day was ever stored. Otherwise any change of day counts: a stored day of
        // 19000 read on day 19001 returns true.
        return lastUploadDays == -1 || now != lastUploadDays;
    }

    public void markRefreshed() {
        // Call this after a refresh completes, otherwise needsRefresh keeps returning true for the
        // rest of the day.
        configManager.setLastUploadThemeTime(TimeUtils.currentDays());
    }

    @Override
    public void register(Object listener) {

    }

    @Override
    public void unregister(Object listener) {

    }

    @Override
    public void bind(Object object, String... key) {
    }
}
