package app.download;

import com.velvito.android.theme.bean.IconEntryInfoBean;

import java.util.List;
import java.util.Map;

/**
 * Requests from the app drawer (AppDrawerPanel2) to the home screen that hosts it.
 */
public interface AppListCallback {

    /**
     * Opens the hidden-apps folder with the given apps.
     */
    void showFolder(List<IconEntryInfoBean> items);

    /**
     * Opens the search panel over all apps; hiddenItems are left out of the usage ranking.
     */
    void openSearch(List<IconEntryInfoBean> allItems, CommonUseAppManager usage,
                    List<IconEntryInfoBean> hiddenItems, Map<String, String> hints);

    /**
     * An app was started from the drawer; the drawer closes.
     */
    void onAppLaunched();
}
