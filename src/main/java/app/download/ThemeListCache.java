/*
 * In-memory list of themes for one list type, with the last loaded page and a refresh timestamp.
 * Results are stored through putThemes, while loadIfExpired and forceRefresh start a page-1
 * ThemeListLoadTask that reports back on the owner's handler. The "mine" type loads with the full
 * UserData and other types with BaseUserData, and no load starts while that user object is null.
 */
package app.download;

import com.velvito.android.account.bean.BaseUserData;
import com.velvito.android.account.bean.UserData;
import com.velvito.android.theme.bean.OnlineThemeData;

import java.util.ArrayList;
import java.util.List;

class ThemeListCache {
    private long lastUpdate;
    /**
     * Minimum gap between automatic reloads, in the same units as TimeUtils.currentMillis.
     */
    private final long refreshInterval;
    final OnlineThemeListManager owner;
    private int page;
    private List<OnlineThemeData> themes;
    private final String type;

    ThemeListCache(OnlineThemeListManager owner, String tagType, long refreshInterval) {
        this.owner = owner;
        this.themes = new ArrayList<>();
        this.page = 0;
        this.type = tagType;
        this.refreshInterval = refreshInterval;
    }

    public List<OnlineThemeData> getThemes() {
        // Returns a new list, so callers can change it without changing the cached one.
        ArrayList<OnlineThemeData> list = new ArrayList<>(this.themes.size());
        list.addAll(this.themes);
        return list;
    }

    public int getPage() {
        return this.page;
    }

    public void putThemes(int page, List<OnlineThemeData> newThemes) {
        Logger.debug("test_onlineTheme", "putList====>>:" + (this.themes == newThemes) + this.type + "list:" + newThemes.size() + ",page:" + page);
        this.page = page;
        // Page 1 replaces the list and later pages append to it; for example, page 1 with 20
        // themes and then page 2 with 20 gives 40.
        if (page == 1) {
            this.themes.clear();
            this.themes.addAll(newThemes);
        } else {
            this.themes.addAll(newThemes);
        }
        this.page = page;
        // Stamping on arrival also postpones the next loadIfExpired.
        this.lastUpdate = TimeUtils.currentMillis();
    }

    public void reset() {
        this.page = 0;
        this.themes.clear();
    }

    /**
     * lastUpdate starts at 0, so the first call loads once the clock reads at least
     * refreshInterval.
     */
    public void loadIfExpired() {
        if (this.isExpired()) {
            if ("mine".equals(this.type)) {
                UserData userData = this.owner.userManager.getUserData();
                // Returning before lastUpdate is stamped means a later call tries again once a
                // user exists.
                if (userData == null) {
                    return;
                }
                TaskExecutor.getInstance().execute(new ThemeListLoadTask(this.owner, this.owner.handler, userData, 1));
            } else {
                BaseUserData user = this.owner.userManager.getBaseUserData();
                if (user == null) {
                    return;
                }
                TaskExecutor.getInstance().execute(new ThemeListLoadTask(this.owner, this.owner.handler, user, this.type, 1));
            }
            // The stamp is set when the load starts, not when its reply arrives, so calls made in
            // between start no further load until the interval passes again.
            this.lastUpdate = TimeUtils.currentMillis();
        }
    }

    public void forceRefresh() {
        int typeIndex = -1;
        Logger.info("test_onlineTheme", "xxx强制刷新列表xxx" + this.type, new Object[0]);
        switch (this.type) {
            case "intime":
                typeIndex = 0;
                break;
            case "fine":
                typeIndex = 1;
                break;
            case "mine":
                typeIndex = 2;
                break;
        }
        // Types other than intime, fine and mine map to -1 and load nothing, yet lastUpdate is
        // still stamped below.
        switch (typeIndex) {
            case 0:
            case 1:
                BaseUserData user = this.owner.userManager.getBaseUserData();
                if (user == null) {
                    return;
                }
                TaskExecutor.getInstance().execute(new ThemeListLoadTask(this.owner, this.owner.handler, user, this.type, 1));
                break;
            case 2:
                UserData userData = this.owner.userManager.getUserData();
                if (userData == null) {
                    return;
                }
                TaskExecutor.getInstance().execute(new ThemeListLoadTask(this.owner, this.owner.handler, userData, 1));
                break;
        }
        this.lastUpdate = TimeUtils.currentMillis();
    }

    private boolean isExpired() {
        // Because of Math.abs, a clock that has moved backward by at least the interval also
        // counts as expired.
        return Math.abs(TimeUtils.currentMillis() - this.lastUpdate) >= this.refreshInterval;
    }

}
