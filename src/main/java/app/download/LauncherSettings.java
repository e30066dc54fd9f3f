package app.download;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.velvito.android.bean.Bean;
import com.velvito.android.bean.Size;
import com.velvito.android.theme.bean.IconEntryInfoBean;
import com.velvito.android.utils.FileUtils;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public class LauncherSettings {
    public static String baseUrl = "http://app.sample.example/wx/";
    public static String imageBaseUrl = new StringBuilder(String.valueOf(baseUrl)).append("web/imgs/").toString();
    private final ConfigManager host;
    private final Preferences prefs;

    public LauncherSettings(ConfigManager host) {
        this.host = host;
        prefs = new PrefsWrapper("main", host.getValuesService());
    }

    public void setFullScreenMode(boolean enabled) {
        prefs.putBoolean("full_screen_mode", enabled);
    }

    public boolean isFullScreenMode() {
        return prefs.getBoolean("full_screen_mode", false);
    }

    public void setFullCanSlideUp(boolean enabled) {
        prefs.putBoolean("full_can_slide_up", enabled);
    }

    public boolean isFullCanSlideUp() {
        return prefs.getBoolean("full_can_slide_up", false);
    }

    public void setFullListLauncher(boolean enabled) {
        prefs.putBoolean("full_list_launcher", enabled);
    }

    public boolean isFullListLauncher() {
        return prefs.getBoolean("full_list_launcher", false);
    }

    public Size getScreenSize() {
        String json = prefs.getString("screen_size", null);
        return json != null ? Size.fromJSON(json, Size.class) : null;
    }

    public boolean isFirstOptionEnabled() {
        return isFullScreenMode();
    }

    public void setFirstOptionEnabled(boolean enabled) {
        setFullScreenMode(enabled);
    }

    public boolean isSecondOptionEnabled() {
        return isFullCanSlideUp();
    }

    public void setSecondOptionEnabled(boolean enabled) {
        setFullCanSlideUp(enabled);
    }

    public boolean isThirdOptionEnabled() {
        return isFullListLauncher();
    }

    public void setThirdOptionEnabled(boolean enabled) {
        setFullListLauncher(enabled);
    }

    public long getPendingId() {
        return prefs.getLong("pending_launcher_id", -1L);
    }

    public void setPendingId(long id) {
        prefs.putLong("pending_launcher_id", id);
    }

    public void setDebugModeAutostart(boolean enabled) {
        prefs.putBoolean("debug_mode_autostart_after_killed", enabled);
        if (enabled) {
            host.isSwitchOn("com.velvito.android.theme.SWTICH_DAEMON");
        } else {
            host.isSwitchOff("com.velvito.android.theme.SWTICH_DAEMON");
        }
    }

    public boolean isSelectImageSelf() {
        return prefs.getBoolean("is_select_image_self", false);
    }

    public void setSelectImageSelf(boolean enabled) {
        prefs.putBoolean("is_select_image_self", enabled);
    }

    public List<IconEntryInfoBean> getSelectIconAppList() {
        String json = prefs.getString("select_icon_app_list", null);
        if (json != null) {
            JsonReader jsonReader = null;
            try {
                jsonReader = new JsonReader(new StringReader(json));
                return Bean.readListFromJSON(jsonReader, IconEntryInfoBean.class);
            } catch (Exception e) {
                FileUtils.closeQuietly(jsonReader);
            }
        }
        return new ArrayList<IconEntryInfoBean>();
    }

    public void setSelectIconAppList(List<IconEntryInfoBean> list) {
        StringWriter stringWriter = null;
        try {
            stringWriter = new StringWriter();
            AsciiEscapingWriter asciiEscapingWriter = new AsciiEscapingWriter(stringWriter);
            JsonWriter jsonWriter = new JsonWriter(asciiEscapingWriter);
            Bean.writeToJson(list, jsonWriter);
            jsonWriter.flush();
            prefs.putString("select_icon_app_list", stringWriter.toString());
        } catch (Exception e) {
        } finally {
            FileUtils.closeQuietly(stringWriter);
        }
    }

    public void setSelectWallpaperLauncherId(long id) {
        prefs.putLong("select_wallpaper_launcher_id", id);
    }

    public void setSelectIconAppListWorkspaceId(long id) {
        prefs.putLong("select_icon_app_list_workspace_id", id);
    }

    public void setUpdateLauncherId(long id) {
        prefs.putLong("update_launcher_id", id);
    }

    public long getUpdateLauncherId() {
        return prefs.getLong("update_launcher_id", -1);
    }

    public void setCanSetWeDefaultLauncher(boolean enabled) {
        prefs.putBoolean("can_set_we_default_launcher", enabled);
    }

    public boolean takeFirstOpenEditorPage() {
        boolean first = prefs.getBoolean("is_first_open_editor_page", true);
        if (first) {
            prefs.putBoolean("is_first_open_editor_page", false);
        }
        return first;
    }

    public boolean takeFirstSetDefault() {
        boolean first = prefs.getBoolean("is_first_set_default", true);
        if (first) {
            prefs.putBoolean("is_first_set_default", false);
        }
        return first;
    }

    public boolean takeFirstOpenFolderEditpage() {
        boolean first = prefs.getBoolean("is_first_open_folder_editpage", true);
        if (first) {
            prefs.putBoolean("is_first_open_folder_editpage", false);
        }
        return first;
    }
}
