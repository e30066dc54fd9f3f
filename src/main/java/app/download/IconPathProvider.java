/*
 * Singleton that builds icon paths from ConfigManager.BASE_URL; the config given on the first call
 * is kept, and later arguments to getInstance are ignored.
 */
package app.download;

import java.util.HashSet;
import java.util.Set;

/**
 * 负责拼接图标路径的管理器
 */
public class IconPathProvider {

    private static IconPathProvider instance = null;

    public static synchronized IconPathProvider getInstance(ConfigManager config) {
        if (instance == null) {
            instance = new IconPathProvider(config);
        }
        return instance;
    }

    private final ConfigManager config;
    private final String iconBaseDir;
    private final Set<String> pendingIcons;

    private IconPathProvider(ConfigManager config) {
        this.config = config;
        iconBaseDir = ConfigManager.BASE_URL;
        pendingIcons = new HashSet<>();
    }

    public String getIconPath(String iconPath) {
        // No separator is inserted, so "a.png" becomes BASE_URL followed directly by "icon/a.png".
        return iconBaseDir + "icon/" + iconPath;
    }

}
