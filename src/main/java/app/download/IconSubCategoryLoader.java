/*
 * Loads the sub-categories of one icon category, first from a cache file and otherwise from the
 * network, and reports the outcome through a MessageDispatcher. On success run sends a message
 * whose obj pairs the category with a copy of the collected list; otherwise it sends an empty
 * failure message. Parsed beans build up in the subCategories list. A successful network load
 * refreshes the cache file by downloading the same URL again.
 */
package app.download;

import android.content.Context;
import android.os.Message;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.velvito.android.bean.Bean;
import com.velvito.android.icons.bean.IconCategoryBean;
import com.velvito.android.icons.bean.IconSubCategoryBean;
import com.velvito.android.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class IconSubCategoryLoader extends BaseIconLoader{

    final List<IconSubCategoryBean> subCategories;
    final File cacheFile;
    final Context context;
    private final MessageDispatcher callback;
    private final IconCategoryBean iconCategory;

    public IconSubCategoryLoader(IconCategoryBean category, IconRepository manager, MessageDispatcher callback, Context context) {
        // The string passed to the base class ends in the category id, so loaders for different
        // categories pass different strings.
        super(manager, callback,"com.velvito.android.icons.IconSubCategoryListLoader:" + category.getId());
        this.iconCategory = category;
        this.subCategories = new ArrayList<IconSubCategoryBean>();
        this.callback = callback;
        this.context = context;
        this.cacheFile = new File(manager.categoryFilePath(this.iconCategory));
    }
    
    @Override
    public void run() {
        // The message carries a new ArrayList copy, so later changes to subCategories do not alter
        // what the receiver holds; the cache and network paths send the same what code.
        if (loadFromCache()) {
            Message message = Message.obtain();
            message.obj = PooledPair.obtain(iconCategory, new ArrayList(subCategories));
            message.what = 1886388233;
            callback.sendMessage(message);
        } else {
            // This log line runs after the cache load has failed, before any network attempt.
            IconLog.info("test_load", "load from local");
            if (loadFromNet()) {
                Message message = Message.obtain();
                message.obj = PooledPair.obtain(iconCategory, new ArrayList(subCategories));
                message.what = 1886388233;
                callback.sendMessage(message);
            } else {
                // Reached when both loads fail, including when no network is available.
                callback.sendEmptyMessage(1886388239);
            }
        }
    }

    boolean loadFromNet() {
        // Returns false with no network, on a null response or on unparsable JSON; a data array
        // that is missing or empty also yields false.
        if (!NetworkUtils.isNetworkAvailable(context)) return false;
        IconLog.info("test_load", "load from net");
        boolean loaded = false;
        String url = getManager().categoryUrl(iconCategory);
        String text = HttpUtils2.getText(url);
        if (text == null) return false;
        JsonArray array = null;
        try {
            JsonElement json = Bean.parseJson(text);
            if (json != null) {
                array = json.getAsJsonObject().getAsJsonArray("data");
            }
        } catch (Exception e) {
            return false;
        }
        // The assignment inside the condition records the result. The cache is written only when
        // the array had elements, and any failure while writing it is ignored, so the loaded data
        // still counts.
        if (array != null && (loaded = addBeansChecked(array))) {
            try {
                writeCache();
            } catch (Exception e) {}
        }
        return loaded;
    }

    boolean loadFromCache() {
        JsonArray array;
        if (!FileUtils.exists(cacheFile)) return false;
        JsonElement json = FileUtils.readJson(cacheFile);
        if (json == null) return false;
        try {
            // The cached ver must be at least the category's current version; an older ver forces
            // a network load, and a missing ver throws and is caught as a miss.
            int ver = json.getAsJsonObject().get("ver").getAsInt();
            if (ver < iconCategory.getVersion()) {
                return false;
            }
            array = json.getAsJsonObject().getAsJsonArray("data");
        } catch (Exception e) {
            return false;
        }
        // A cached data array with no elements also counts as a miss.
        return array != null && addBeans(array);
    }

    /**
     * Returns true whenever the array has elements, even if none of them yields a usable bean.
     * Entries that are null, that fromJSON returns as null, or that have an id of 0 or less are
     * skipped. For example, entries with ids 5 and 0 add one bean and return true.
     */
    boolean addBeans(JsonArray array) {
        boolean added = false;
        int size = array.size();
        if (size > 0) {
            List<IconSubCategoryBean> categories = this.subCategories;
            for (int i = 0; i < size; i++) {
                JsonElement json = array.get(i);
                if  (json != null) {
                    IconSubCategoryBean category = IconSubCategoryBean.fromJSON(json, IconSubCategoryBean.class);
                    if (category != null && category.getId() > 0) {
                        categories.add(category);
                    }
                }
            }
            added = true;
        }
        return added;
    }
    
    /**
     * Same filtering and return rule as addBeans, applied to network data.
     */
    boolean addBeansChecked(JsonArray array) {
        boolean added = false;
        int size = array.size();
        if (size > 0) {
            List<IconSubCategoryBean> categories = this.subCategories;
            for (int i = 0; i < size; i++) {
                JsonElement json = array.get(i);
                if  (json != null) {
                    IconSubCategoryBean category = IconSubCategoryBean.fromJSON(json, IconSubCategoryBean.class);
                    if (category != null && category.getId() > 0) {
                        categories.add(category);
                    }
                }
            }
            added = true;
        }
        return added;
    }

    void writeCache() {
        // The cache is written by fetching categoryUrl a second time and saving that response, not
        // from the text already parsed.
        HttpUtils2.saveTo(getManager().categoryUrl(iconCategory), this.cacheFile.getAbsolutePath());
    }
}
