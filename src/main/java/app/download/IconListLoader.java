/*
 * Loads the icons of one subcategory, trying a cached JSON file first and the network second, and
 * sends the subcategory paired with a copy of the icons. Unlike the category list, the cache has
 * no age limit; it is refused only when its stored version is older than the subcategory's
 * version. A successful network load writes the file again through saveToCache, and when both
 * paths fail only the unavailable code is sent.
 */
package app.download;

import android.content.Context;
import android.os.Message;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.velvito.android.bean.Bean;
import com.velvito.android.icons.bean.IconBean;
import com.velvito.android.icons.bean.IconSubCategoryBean;
import com.velvito.android.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class IconListLoader extends BaseIconLoader {

    private final IconSubCategoryBean subCategory;

    private final MessageDispatcher queue;

    final Context context;

    final List<IconBean> icons;

    final File cacheFile;

    public IconListLoader(IconSubCategoryBean category, IconRepository provider, MessageDispatcher dispatcher,
        Context context) {
        // The key combines category id and subcategory id, so loaders for different subcategories
        // get different keys.
        super(provider, dispatcher, "com.velvito.android.icons.IconListLoader:" + category.getCategoryId() + "-" + category.getId());
        this.subCategory = category;
        this.icons = new ArrayList<IconBean>();
        this.queue = dispatcher;
        this.context = context;
        cacheFile = new File(provider.subCategoryFilePath(subCategory));
    }

    @Override
    public void run() {
        if (loadFromCache()) {
            Message msg = Message.obtain();
            // The pair carries the subcategory so listeners can ignore results meant for another
            // one, and the list copy keeps this task's list apart from the receiver's.
            msg.obj = PooledPair.obtain(subCategory, new ArrayList<IconBean>(icons));
            msg.what = 1886388234; // 图标列表已加载
            queue.sendMessage(msg);
        } else {
            IconLog.info("test_load", "load from local");
            if (loadFromNet()) {
                Message msg = Message.obtain();
                msg.obj = PooledPair.obtain(subCategory, new ArrayList<IconBean>(icons));
                msg.what = 1886388234; // 图标列表已加载
                queue.sendMessage(msg);
            } else {
                queue.sendEmptyMessage(1886388240); // 图标列表不可用
            }
        }
    }

    boolean loadFromNet() {
        boolean result = false;
        if (NetworkUtils.isNetworkAvailable(context)) {
            IconLog.info("test_load", "load from net");
            String buffer = HttpUtils2.getText(getManager().subCategoryUrl(subCategory));
            if (buffer != null) {
                // Any parse error leaves json null and the load counts as failed.
                JsonArray json = null;
                try {
                    JsonElement je = Bean.parseJson(buffer);
                    if (je != null) {
                        json = je.getAsJsonObject().getAsJsonArray("data");
                    }
                } catch (Exception ignored) {// ignore
                }
                if (json != null) {
                    // No version check happens here; whatever the server returns is added and then
                    // cached.
                    result = appendIcons(json);
                    if (result) {
                        try {
                            saveToCache();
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
                    // A file without an integer ver field throws here and is treated as a cache
                    // miss, which sends run to the network.
                    int version = je.getAsJsonObject().get("ver").getAsInt();
                    // For example, a cached ver of 2 with a subcategory version of 3 refuses the
                    // cache; equal or higher versions are accepted.
                    if (version < subCategory.getVersion()) {
                        return false;
                    }
                    array = je.getAsJsonObject().getAsJsonArray("data");
                } catch (Exception e) {// ignore error
                    return false;
                }
                result = array != null && parseIcons(array);
            }
        }
        return result;
    }

    /**
     * Returns true for any non-empty array, even when no entry parses to an icon with a positive
     * id.
     */
    boolean parseIcons(JsonArray array) {
        boolean result = false;
        int count = array.size();
        if (count > 0) {
            final List<IconBean> icons = this.icons;
            for (int i = 0; i < count; i += 1) {
                JsonElement je = array.get(i);
                if (je != null) {
                    IconBean icon = Bean.fromJSON(je, IconBean.class);
                    if (icon != null && icon.getId() > 0) {
                        icons.add(icon);
                    }
                }
            }
            result = true;
        }
        return result;
    }

    /**
     * Same rules as parseIcons; used for network data.
     */
    boolean appendIcons(JsonArray array) {
        boolean result = false;
        int count = array.size();
        if (count > 0) {
            final List<IconBean> icons = this.icons;
            for (int i = 0; i < count; i += 1) {
                JsonElement je = array.get(i);
                if (je != null) {
                    IconBean icon = Bean.fromJSON(je, IconBean.class);
                    if (icon != null && icon.getId() > 0) {
                        icons.add(icon);
                    }
                }
            }
            result = true;
        }
        return result;
    }

    void saveToCache() {
        // Fetches the subcategory URL again into the cache path, so the cached file holds the
        // server's JSON including its ver field.
        HttpUtils2.saveTo(getManager().subCategoryUrl(subCategory), cacheFile.getAbsolutePath());
    }
}
