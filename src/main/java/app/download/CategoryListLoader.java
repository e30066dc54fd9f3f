/*
 * Loads the icon category list, preferring a local cache file less than a day old and falling back
 * to the network. run tries loadFromCache only while the last update time in IconConfig is recent;
 * otherwise, or when the cache yields nothing, it calls loadFromNet. loadFromNet merges the fresh
 * list with flags from the existing cache file and then rewrites that file. The results gather in
 * the shared categories list, and a copy of that list goes to the dispatcher as the loaded
 * message; if the network also fails, only the unavailable code is sent.
 */
package app.download;

import android.content.Context;
import android.os.Message;
import android.util.SparseArray;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.velvito.android.bean.Bean;
import com.velvito.android.icons.bean.IconCategoryBean;
import com.velvito.android.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CategoryListLoader extends BaseIconLoader {

    /**
     * Holds the time of the last successful network load, which decides whether the cache may be
     * used.
     */
    final IconConfig config;

    final MessageDispatcher queue;

    final File cacheFile;

    final Context context;

    /**
     * Collects parsed categories from whichever path succeeds; the cache path adds entries only
     * when it reports success, so the network path starts from an empty list.
     */
    final List<IconCategoryBean> categories;

    public CategoryListLoader(IconRepository provider, MessageDispatcher dispatcher, Context context) {
        super(provider, dispatcher, "com.velvito.android.icons.IconCategoryListLoader");
        this.queue = dispatcher;
        this.config = IconConfig.getInstance();
        this.cacheFile = new File(provider.getListFilePath());
        this.categories = new ArrayList<IconCategoryBean>();
        this.context = context;
    }

    @Override
    public void run() {
        boolean hasContent = false;

        // A fresh timestamp alone is not enough: the cache file must also parse into a non-empty
        // data array before the network is skipped.
        if (!isCacheExpired()) {
            if (loadFromCache()) {
                hasContent = true;
                IconLog.info("test_load", "load from local");
                Message msg = Message.obtain();
                // The receiver gets its own copy, so later changes to categories on this task do
                // not reach it.
                msg.obj = new ArrayList<IconCategoryBean>(categories);
                msg.what = 1886388232; // 分类列表已加载
                queue.sendMessage(msg);
            }
        }
        if (!hasContent) {
            if (loadFromNet()) {
                // The timestamp is set only after a network load succeeds, so a failed request
                // leaves the cache marked as stale and the next run retries the network.
                config.setLastUpdateCategoriesTime(System.currentTimeMillis());
                Message msg = Message.obtain();
                msg.obj = new ArrayList<IconCategoryBean>(categories);
                msg.what = 1886388232; // 分类列表已加载
                queue.sendMessage(msg);
            } else {
                queue.sendEmptyMessage(1886388238); // 分类列表不可用
            }
        }
    }

    /**
     * Expires after 86,400,000 ms (24 hours); for example, an update 10 hours ago keeps the cache
     * valid. Math.abs makes a clock set back by a day or more count as expired too.
     */
    private boolean isCacheExpired() {
        return Math.abs(System.currentTimeMillis() - config.getLastUpdateCategoriesTime()) >= 24 * 60 * 60 * 1000;
    }

    boolean loadFromNet() {
        boolean result = false;
        if (NetworkUtils.isNetworkAvailable(context)) {
            IconLog.info("test_load", "load from net");
            String responseText = HttpUtils2.getText("http://img.example/icons/json/lc.json");
            if (responseText != null) {
                JsonArray json = null;
                try {
                    JsonElement je = Bean.parseJson(responseText);
                    if (je != null) {
                        json = je.getAsJsonObject().getAsJsonArray("data");
                    }
                } catch (Exception e) {
                    // A body that is not an object with a data array ends the load as failed, and
                    // nothing is added to categories.
                    return false;
                }
                if (json != null) {
                    // Merging must come before saving, because mergeCategories reads the old cache
                    // file for flags that the save would overwrite.
                    result = mergeCategories(json);
                    if (result) {
                        try {
                            // A failed save is swallowed so the list already merged into memory is
                            // still reported as loaded.
                            saveCategoriesToCache();
                        } catch (Exception e) {
                        }// ignore error
                    }
                }
            }
        }
        return result;
    }

    boolean loadFromCache() {
        boolean result = false;
        if (FileUtils.isValidFile(cacheFile)) {
            JsonElement je = FileUtils.readJson(cacheFile);
            if (je != null) {
                JsonArray array;
                try {
                    array = je.getAsJsonObject().getAsJsonArray("data");
                } catch (Exception ignore) {// ignore
                    return false;
                }
                // A missing or non-array data field gives null here and counts as a cache miss.
                result = array != null && parseCategories(array);
            }
        }
        return result;
    }

    /**
     * Returns true whenever the array has entries, even if none of them parses to a category with
     * a positive id; an empty array returns false and adds nothing.
     */
    boolean parseCategories(JsonArray array) {
        boolean result = false;
        int count = array.size();
        if (count > 0) {
            final List<IconCategoryBean> categories = this.categories;
            for (int i = 0; i < count; i += 1) {
                JsonElement je = array.get(i);
                if (je != null) {
                    IconCategoryBean bean = Bean.fromJSON(je, IconCategoryBean.class);
                    if (bean != null && bean.getId() > 0) {
                        categories.add(bean);
                    }
                }
            }
            result = true;
        }
        return result;
    }

    /**
     * Builds an id-keyed lookup of the categories in the cache file; returns null when the file
     * cannot be read, has no data array, or the array is empty. A repeated id keeps the later
     * entry.
     */
    SparseArray<IconCategoryBean> readCachedCategories() {
        SparseArray<IconCategoryBean> categories = null;
        JsonArray json = null;
        try {
            JsonElement je = FileUtils.readJson(cacheFile);
            json = je != null? je.getAsJsonObject().getAsJsonArray("data") : null;
        } catch (Exception e) {
            // ignore error
        }
        if (json != null) {
            int count = json.size();
            if (count > 0) {
                categories = new SparseArray<IconCategoryBean>();
                for (int i = 0; i < count; i += 1) {
                    JsonElement je = json.get(i);
                    if (je != null) {
                        IconCategoryBean bean = Bean.fromJSON(je, IconCategoryBean.class);
                        if (bean != null && bean.getId() > 0) {
                            categories.put(bean.getId(), bean);
                        }
                    }
                }
            }
        }
        return categories;
    }

    /**
     * Like parseCategories, but each network category with a matching cached id takes its show-new
     * flag from the cache: for network version 3 and cached version 3 the flag is cleared, and
     * then set again if the cached entry had it set. A network version of 0 or less skips the
     * version rule.
     */
    boolean mergeCategories(JsonArray array) {
        boolean result = false;
        int count = array.size();
        if (count > 0) {
            final List<IconCategoryBean> categories = this.categories;
            final SparseArray<IconCategoryBean> cachedList = readCachedCategories();
            for (int i = 0; i < count; i += 1) {
                JsonElement je = array.get(i);
                if (je != null) {
                    IconCategoryBean category = Bean.fromJSON(je, IconCategoryBean.class);
                    if (category != null && category.getId() > 0) {
                        if (cachedList != null) {
                            IconCategoryBean cached = cachedList.get(category.getId());
                            if (cached != null) {// merge show-in version and
                                                 // down stats flag with cached
                                                 // value
                                if (category.getVersion() > 0 && category.getVersion() <= cached.getVersion()) {
                                    category.setShowNew(false);
                                }
                                if (cached.isShowNew()) {
                                    category.setShowNew(true);
                                }
                            }
                        }
                        categories.add(category);
                    }
                }
            }
            result = true;
        }
        return result;
    }

    void saveCategoriesToCache() {
        // Writes what the list URL returns straight to the cache path, so the next cache load
        // reads the server's JSON rather than the merged in-memory flags.
        HttpUtils2.saveTo("http://img.example/icons/json/lc.json", cacheFile.getAbsolutePath());
    }
}
