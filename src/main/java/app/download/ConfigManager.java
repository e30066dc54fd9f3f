package app.download;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.velvito.android.configure.IEnvironment;
import com.velvito.android.configure.IEnvironment$Stub;
import com.velvito.android.configure.IIValues;
import com.velvito.android.configure.IUmengParams;
import com.velvito.android.configure.IUmengParams$Stub;
import com.velvito.android.service.IServiceManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The process-wide client of ConfigureManagerService. getInstance binds the service once; every
 * ConnectCallback passed in is told on the main thread whether the service came up. The parts of
 * the service (values, download, switches, ...) are reached through the IServiceManager it
 * returns, and most settings below are values in the "main" group of the values service.
 */
public class ConfigManager {

    public static final String BASE_URL = "http://static.example/icons/";
    public static final String mallOpenUrl = "http://mall.apps.example/open/api?";
    public static final String mallAppKey = "velvito_theme";
    public static final String picJsonBaseUrl = "http://img.example/album/json/";
    public static final String wallpaperImageBaseUrl = "http://img.example/album/imgs/";

    public static final String openPicFromItemKey = "open_pic_from_item";
    public static final String openPicFromMainKey = "open_pic_from_main";
    public static final String openPicFromNewKey = "open_pic_from_new";

    static final String SERVICE_CLASS = "com.velvito.android.configure.ConfigureManagerService";
    static final String SWITCH_SERVICE = "switch_service";
    static final String VALUES_SERVICE = "values_service";
    static final String UMENG_PARAMS_SERVICE = "umeng_params_service";
    static final String ENVIRONMENT_SERVICE = "environment_service";

    private static final String MAIN = "main";

    private static ConfigManager instance;

    private static String openPicSource = "";
    private static boolean openFromLauncher = false;
    private static boolean openFromOther = false;
    private static boolean flagL = false;

    private final Application app;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<ConnectCallback> pending = new ArrayList<ConnectCallback>();
    private final RemoteValues values = new RemoteValues();
    private final Preferences main = new PrefsWrapper(MAIN, values);

    private final DownloadManagerClient downloadManager = new DownloadManagerClient();
    private final RecAppDownloadProxy2 recAppDownloadManager = new RecAppDownloadProxy2();
    private final WeatherClient weatherManager = new WeatherClient();
    private final BinderHolder[] clients = {downloadManager, recAppDownloadManager, weatherManager};

    private IServiceManager serviceManager;
    private SwitchProxy switches;
    private IUmengParams umengParams;
    private IEnvironment environment;
    private boolean bound = false;
    private boolean connected = false;

    private LauncherSettings launcherSettings;
    private DisplaySettings displaySettings;
    private FlagStore flagStore;
    private AccountManager2 accountManager;
    private PictureSettings pictureSettings;
    private final Tracker tracker = new Tracker();

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            onConnected(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            onDisconnected();
        }
    };

    private ConfigManager(Application app) {
        this.app = app;
    }

    public static synchronized ConfigManager getInstance(Context context, ConnectCallback callback) {
        if (instance == null) {
            Context appContext = context.getApplicationContext();
            instance = new ConfigManager((Application) (appContext != null ? appContext : context));
        }
        instance.connect(callback);
        return instance;
    }

    private synchronized void connect(final ConnectCallback callback) {
        if (connected) {
            if (callback != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onConnected(true);
                    }
                });
            }
            return;
        }
        if (callback != null) {
            pending.add(callback);
        }
        if (!bound) {
            Intent intent = new Intent().setClassName(app, SERVICE_CLASS);
            try {
                app.startService(intent);
            } catch (Exception e) {
            }
            bound = app.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            if (!bound) {
                IconLog.warn("configure", "can not bind configure service");
                notifyPending(false);
            }
        }
    }

    private void onConnected(IBinder binder) {
        synchronized (this) {
            serviceManager = IServiceManager.Stub.asInterface(binder);
            if (serviceManager != null) {
                try {
                    IBinder valuesBinder = serviceManager.getService(VALUES_SERVICE);
                    values.remote = IIValues.Stub.asInterface(valuesBinder);
                    IBinder switchBinder = serviceManager.getService(SWITCH_SERVICE);
                    switches = switchBinder != null ? new SwitchProxy(switchBinder) : null;
                    umengParams = IUmengParams$Stub.asInterface(serviceManager.getService(UMENG_PARAMS_SERVICE));
                    environment = IEnvironment$Stub.asInterface(serviceManager.getService(ENVIRONMENT_SERVICE));
                    for (BinderHolder client : clients) {
                        IBinder b = serviceManager.getService(client.getIdentifier());
                        if (b != null) {
                            client.attachBinder(b);
                        }
                    }
                } catch (RemoteException e) {
                    IconLog.warn("configure", "configure service died: %s", e);
                }
            }
            connected = values.remote != null;
        }
        WeatherCache.getInstance().initPreferences(values);
        WeatherCache.getInstance().registerCallback(weatherManager);
        IconConfig.getInstance().saveConfig(values);
        notifyPending(connected);
    }

    private void onDisconnected() {
        synchronized (this) {
            connected = false;
            serviceManager = null;
            switches = null;
            umengParams = null;
            environment = null;
            values.remote = null;
            for (BinderHolder client : clients) {
                client.onDetach();
            }
        }
    }

    private void notifyPending(final boolean alive) {
        List<ConnectCallback> callbacks;
        synchronized (this) {
            callbacks = new ArrayList<ConnectCallback>(pending);
            pending.clear();
        }
        for (final ConnectCallback cb : callbacks) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    cb.onConnected(alive);
                }
            });
        }
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    public Application getApplication() {
        return app;
    }

    // ---- parts of the service ----

    public NamespacedPreferences getValuesService() {
        return values;
    }

    public NamespacedPreferences getPreferences() {
        return values;
    }

    public synchronized AccountManager2 getAccountManager() {
        if (accountManager == null) {
            accountManager = new AccountManager2(app, values);
        }
        return accountManager;
    }

    public AccountManager2 getLoginListener() {
        return getAccountManager();
    }

    public DownloadManagerClient getDownloadManager() {
        return downloadManager;
    }

    public RecAppDownloadProxy2 getRecAppDownloadManager() {
        return recAppDownloadManager;
    }

    public synchronized LauncherSettings getLauncherSettings() {
        if (launcherSettings == null) {
            launcherSettings = new LauncherSettings(this);
        }
        return launcherSettings;
    }

    public LauncherSettings getAlbumStore() {
        return getLauncherSettings();
    }

    public synchronized DisplaySettings getDisplaySettings() {
        if (displaySettings == null) {
            displaySettings = new DisplaySettings(getLauncherSettings());
        }
        return displaySettings;
    }

    public synchronized FlagStore getFlagStore() {
        if (flagStore == null) {
            flagStore = new FlagStore(values);
        }
        return flagStore;
    }

    public synchronized PictureSettings getSettings() {
        if (pictureSettings == null) {
            pictureSettings = new PictureSettings(values);
        }
        return pictureSettings;
    }

    /**
     * Page events of the picture editor; analytics records nothing.
     */
    public Tracker getTracker() {
        return tracker;
    }

    /**
     * Values of the app's environment, kept by the service; 1879244820 is the app's folder on the
     * storage. The default while the service is not there.
     */
    public String getEnvironmentString(int key, String defValue) {
        IEnvironment e = environment;
        if (e == null) {
            return defValue;
        }
        try {
            return e.getString(key, defValue);
        } catch (RemoteException ex) {
            return defValue;
        }
    }

    public DiskConfig getDiskEnvConfig() {
        DiskConfig config = DiskConfig.getInstance();
        config.setDiskEnv(values);
        return config;
    }

    /**
     * Asks the online parameters to refresh; nothing happens while the service is not there.
     */
    public void refreshUmengParams() {
        IUmengParams p = umengParams;
        if (p != null) {
            try {
                p.refresh();
            } catch (RemoteException e) {
            }
        }
    }

    /**
     * Turns the switch on (false when the switch service is not there).
     */
    public boolean isSwitchOn(String key) {
        SwitchProxy s = switches;
        if (s == null) {
            return false;
        }
        try {
            return s.isAvailable(key);
        } catch (RemoteException e) {
            return false;
        }
    }

    /**
     * Turns the switch off (false when the switch service is not there).
     */
    public boolean isSwitchOff(String key) {
        SwitchProxy s = switches;
        if (s == null) {
            return false;
        }
        try {
            return s.isEnabled(key);
        } catch (RemoteException e) {
            return false;
        }
    }

    // ---- state shared by the pages of this process ----

    public static String getOpenPicSource() {
        return openPicSource;
    }

    public static void setOpenPicSource(String source) {
        openPicSource = source != null ? source : "";
    }

    public static boolean getOpenFromLauncher() {
        return openFromLauncher;
    }

    public static void setOpenFromLauncher(boolean value) {
        openFromLauncher = value;
    }

    public static boolean getOpenFromOther() {
        return openFromOther;
    }

    public static void setOpenFromOther(boolean value) {
        openFromOther = value;
    }

    /**
     * Flips the flag and returns its value from before the flip.
     */
    public static synchronized boolean toggleFlagL() {
        boolean old = flagL;
        flagL = !flagL;
        return old;
    }

    // ---- values of the main group ----

    public boolean isFirstLaunch() {
        return main.getBoolean("first_use_theme", true);
    }

    public void setFirstUseTheme(boolean first) {
        main.putBoolean("first_use_theme", first);
    }

    public long getCurrentLauncherId() {
        return main.getLong("current_launcher_id", -1L);
    }

    public void setCurrentLauncherId(long id) {
        main.putLong("current_launcher_id", id);
    }

    public boolean getFlag(String key) {
        return main.getBoolean("flag@" + key, false);
    }

    public void setFlag(String key, boolean value) {
        main.putBoolean("flag@" + key, value);
    }

    public boolean removeKey(String key) {
        return main.removeKey("flag@" + key);
    }

    public boolean isAlbumNew() {
        return main.getBoolean("album_new", false);
    }

    public void setAlbumNew(boolean value) {
        main.putBoolean("album_new", value);
        if (!value) {
            main.putLong("last_album_page_link_time", System.currentTimeMillis());
        }
    }

    public long getLastAlbumPageLinkTime() {
        return main.getLong("last_album_page_link_time", 0L);
    }

    public int getAlbumPageCount() {
        return main.getInt("album_page_count", 1);
    }

    public long getFirstRunTime() {
        long time = main.getLong("first_run_time", 0L);
        if (time == 0L) {
            time = System.currentTimeMillis();
            main.putLong("first_run_time", time);
        }
        return time;
    }

    public long getLastUpdateRowRecommendAppsDay() {
        return main.getLong("last_update_row_recommend_apps_day", 0L);
    }

    public void setLastUpdateRowRecommendAppsDay(long day) {
        main.putLong("last_update_row_recommend_apps_day", day);
    }

    public boolean isRowRecIconsOk() {
        return main.getBoolean("row_rec_icons_ok", false);
    }

    public void setRowRecIconsOk(boolean ok) {
        main.putBoolean("row_rec_icons_ok", ok);
    }

    /**
     * The packages of the row list that RecommendDownloadManager keeps ({"names": [...]}).
     */
    public List<String> getRowRecommendedAppPkgs() {
        List<String> pkgs = new ArrayList<String>();
        String json = values.getString(null, "row_recommended_app_pk_list", null);
        if (json != null) {
            try {
                JSONArray names = new JSONObject(json).getJSONArray("names");
                for (int i = 0; i < names.length(); i++) {
                    pkgs.add(names.getString(i));
                }
            } catch (Exception e) {
            }
        }
        return pkgs;
    }

    public long getLastUploadThemeTime() {
        return main.getLong("last_upload_theme_time", 0L);
    }

    public void setLastUploadThemeTime(long days) {
        main.putLong("last_upload_theme_time", days);
    }

    public Map<Long, Long> getSignDayInfo() {
        Map<Long, Long> days = new HashMap<Long, Long>();
        String json = main.getString("sign_day_info", null);
        if (json != null) {
            try {
                JSONObject o = new JSONObject(json);
                Iterator<String> keys = o.keys();
                while (keys.hasNext()) {
                    String k = keys.next();
                    days.put(Long.valueOf(k), o.getLong(k));
                }
            } catch (Exception e) {
            }
        }
        return days;
    }

    public void setSignDayInfo(Map<Long, Long> days) {
        JSONObject o = new JSONObject();
        try {
            for (Map.Entry<Long, Long> e : days.entrySet()) {
                o.put(String.valueOf(e.getKey()), e.getValue());
            }
        } catch (Exception e) {
        }
        main.putString("sign_day_info", o.toString());
    }

    public boolean isUpdateWallpaperFromWzbz() {
        return main.getBoolean("update_wallpaper_from_wzbz", false);
    }

    public void setUpdateWallpaperFromWzbz(boolean value) {
        main.putBoolean("update_wallpaper_from_wzbz", value);
    }

    public boolean isUseNumKeyboard() {
        return main.getBoolean("use_num_keyboard", false);
    }

    public void setUseNumKeyboard(boolean value) {
        main.putBoolean("use_num_keyboard", value);
    }

    public String getThemeBaiduTradeId() {
        return main.getString("theme_baidu_trade_id", null);
    }

    public String getJumpSearchUrl(String query) {
        return "http://search.example/s?wd=" + query;
    }

    public void setStatusBarType(int type) {
        main.putInt("status_bar_type", type);
    }

    public boolean isChangedWallPaper() {
        return main.getBoolean("changed_wallpaper", false);
    }

    public void setChangedWallPaper(boolean value) {
        main.putBoolean("changed_wallpaper", value);
    }

    public boolean isEditLockPicture() {
        return main.getBoolean("edit_lock_picture", false);
    }

    public long getWallPaperLauncherId() {
        return main.getLong("wallpaper_launcher_id", -1L);
    }

    public void setWallPaperLauncherId(long id) {
        main.putLong("wallpaper_launcher_id", id);
    }

    public void setSelectImageSelf(boolean value) {
        getLauncherSettings().setSelectImageSelf(value);
    }

    // ---- PIN lock of the hidden apps ----

    public boolean hasPinHash() {
        return main.getString("pin_hash", null) != null;
    }

    public void setPin(String pin) {
        main.putString("pin_hash", hash(pin));
    }

    public boolean checkPin(String pin) {
        String stored = main.getString("pin_hash", null);
        return stored != null && stored.equals(hash(pin));
    }

    public void clearPin() {
        main.removeKey("pin_hash");
    }

    /**
     * Removes the PIN and the counters of wrong tries.
     */
    public void clearPassword() {
        clearPin();
        main.removeKey("error_time");
        main.removeKey("time_running");
        main.removeKey("time_length");
        main.removeKey("dismiss_time");
    }

    public int getErrorTime() {
        return main.getInt("error_time", 0);
    }

    public void setErrorTime(int times) {
        main.putInt("error_time", times);
    }

    public int getMaxErrorTimes() {
        return main.getInt("memo_password_max_wrong_count", 3);
    }

    public void setMaxErrorTimes(int times) {
        main.putInt("memo_password_max_wrong_count", times);
    }

    public long getDismissTime() {
        return main.getLong("dismiss_time", 0L);
    }

    public void setDismissTime(long time) {
        main.putLong("dismiss_time", time);
    }

    public int getTimeLength() {
        return main.getInt("time_length", 0);
    }

    public void setTimeLength(int seconds) {
        main.putInt("time_length", seconds);
    }

    public boolean isTimeRunning() {
        return main.getBoolean("time_running", false);
    }

    public void setTimeRunning(boolean running) {
        main.putBoolean("time_running", running);
    }

    public int getFreezeTime() {
        return main.getInt("freeze_time", 0);
    }

    public void setFreezeTime(int seconds) {
        main.putInt("freeze_time", seconds);
    }

    public int getMemoPasswordMaxWrongCount() {
        return main.getInt("memo_password_max_wrong_count", 3);
    }

    public void setMemoPasswordMaxWrongCount(int count) {
        main.putInt("memo_password_max_wrong_count", count);
    }

    /**
     * True the first time the main page is opened; reading it does not clear it, which
     * setFirstOpenMainPage(false) does.
     */
    public boolean consumeFirstOpenMainPage() {
        return main.getBoolean("first_open_main_page", true);
    }

    public void setFirstOpenMainPage(boolean first) {
        main.putBoolean("first_open_main_page", first);
    }

    private static String hash(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] digest = md.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return text;
        }
    }

    /**
     * The values part of the service as a NamespacedPreferences. Until the service is connected,
     * or when a call fails, gets give the default and puts store nothing.
     */
    static final class RemoteValues implements NamespacedPreferences {
        volatile IIValues remote;

        @Override
        public String getString(String group, String key, String defValue) {
            IIValues r = remote;
            try {
                return r != null ? r.getString(group, key, defValue) : defValue;
            } catch (RemoteException e) {
                return defValue;
            }
        }

        @Override
        public boolean putString(String group, String key, String value) {
            IIValues r = remote;
            try {
                return r != null && r.putString(group, key, value);
            } catch (RemoteException e) {
                return false;
            }
        }

        @Override
        public int getInt(String group, String key, int defValue) {
            IIValues r = remote;
            try {
                return r != null ? r.getInt(group, key, defValue) : defValue;
            } catch (RemoteException e) {
                return defValue;
            }
        }

        @Override
        public boolean putInt(String group, String key, int value) {
            IIValues r = remote;
            try {
                return r != null && r.putInt(group, key, value);
            } catch (RemoteException e) {
                return false;
            }
        }

        @Override
        public long getLong(String group, String key, long defValue) {
            IIValues r = remote;
            try {
                return r != null ? r.getLong(group, key, defValue) : defValue;
            } catch (RemoteException e) {
                return defValue;
            }
        }

        @Override
        public boolean putLong(String group, String key, long value) {
            IIValues r = remote;
            try {
                return r != null && r.putLong(group, key, value);
            } catch (RemoteException e) {
                return false;
            }
        }

        @Override
        public float getFloat(String group, String key, float defValue) {
            IIValues r = remote;
            try {
                return r != null ? r.getFloat(group, key, defValue) : defValue;
            } catch (RemoteException e) {
                return defValue;
            }
        }

        @Override
        public boolean putFloat(String group, String key, float value) {
            IIValues r = remote;
            try {
                return r != null && r.putFloat(group, key, value);
            } catch (RemoteException e) {
                return false;
            }
        }

        @Override
        public boolean getBoolean(String group, String key, boolean defValue) {
            IIValues r = remote;
            try {
                return r != null ? r.getBoolean(group, key, defValue) : defValue;
            } catch (RemoteException e) {
                return defValue;
            }
        }

        @Override
        public boolean putBoolean(String group, String key, boolean value) {
            IIValues r = remote;
            try {
                return r != null && r.putBoolean(group, key, value);
            } catch (RemoteException e) {
                return false;
            }
        }

        @Override
        public boolean containsKey(String group, String key) {
            IIValues r = remote;
            try {
                return r != null && r.containsKey(group, key);
            } catch (RemoteException e) {
                return false;
            }
        }

        @Override
        public boolean removeKey(String group, String key) {
            IIValues r = remote;
            try {
                return r != null && r.removeKey(group, key);
            } catch (RemoteException e) {
                return false;
            }
        }

        @Override
        public boolean removeValue(String group) {
            IIValues r = remote;
            try {
                return r != null && r.removeValue(group);
            } catch (RemoteException e) {
                return false;
            }
        }

        @Override
        public boolean containsGroup(String group) {
            IIValues r = remote;
            try {
                return r != null && r.containsGroup(group);
            } catch (RemoteException e) {
                return false;
            }
        }
    }

    public static final class Tracker {

        public void onEvent(int event) {
        }
    }
}
