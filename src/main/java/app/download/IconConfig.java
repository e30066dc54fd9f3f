/*
 * Stores icon-picker settings: background colour, where to return after picking, a pop flag, a
 * resumable breakpoint icon, the last category refresh time and whether the picker was opened from
 * an edit page. A single lazily built instance is shared. saveConfig binds it, and DiskConfig, to
 * wrapped sections of the given preferences, so it should run before the other calls. Unset values
 * read back as 0, false or null.
 */
package app.download;

import com.velvito.android.bean.Bean;
import com.velvito.android.icons.bean.IconBean;

public class IconConfig extends DelegatingPreferences {
    private static IconConfig instance = null;

    synchronized public static IconConfig getInstance() {
        if (instance == null) {
            instance = new IconConfig();
        }
        return instance;
    }

    private IconConfig() {

    }

    public int getBackgroundColor() {
        return getInt("background_color", 0);
    }

    public void setBackgroundColor(int color) {
        putInt("background_color", color);
    }


    /**
     * Binds DiskConfig first, then this instance under its own name, so both read from the same
     * main preferences.
     */
    public void saveConfig(NamespacedPreferences main) {
        DiskConfig.getInstance().setDiskEnv(main);
        setDelegate(new PrefsWrapper("com.velvito.android.icons.config", main));
    }

    public final void setIconBackAction(String action) {
        putString("icon_back_action", action);
    }

    public final String getIconBackAction() {
        return getString("icon_back_action", null);
    }

    public final void setIconBackPageClass(String className) {
        putString("icon_back_page_class", className);
    }

    public final String getIconBackPageClass() {
        return getString("icon_back_page_class", null);
    }

    public final void setPop(boolean isPop) {
        putBoolean("is_pop", isPop);
    }

    /**
     * A null bean writes a null string rather than removing the key; clearBreakpoint is what
     * removes it.
     */
    public final void setBreakpoint(IconBean bean) {
        if (bean == null) {
            putString("breakpoint", null);
        } else {
            putString("breakpoint", bean.toJSONString());
        }
    }

    public final IconBean getBreakpoint() {
        return Bean.fromJSON(getString("breakpoint", null), IconBean.class);
    }

    public final void clearBreakpoint() {
        removeKey("breakpoint");
    }

    public final boolean isPop() {
        return getBoolean("is_pop", false);
    }

    /**
     * Drops only the three back-navigation keys; the breakpoint, colour, timestamp and edit-page
     * flag survive.
     */
    public void clearIconBackState() {
        removeKey("icon_back_action");
        removeKey("icon_back_page_class");
        removeKey("is_pop");
    }

    public void setLastUpdateCategoriesTime(long time) {
        putLong("last_update_icon_categorirs_time", time);
    }

    public long getLastUpdateCategoriesTime() {
        return getLong("last_update_icon_categorirs_time", 0L);
    }

    public void setOpenFromEditPage(boolean value) {
        putBoolean("IS_OPEN_FROM_EDIT_PAGE", value);
    }

    public boolean isOpenFromEditPage() {
        return getBoolean("IS_OPEN_FROM_EDIT_PAGE", false);
    }
}
