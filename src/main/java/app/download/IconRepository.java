/*
 * Loads the icon catalogue (categories, their subcategories and each subcategory's icons) and
 * reports results to listeners. Each load call hands a loader task to TaskExecutor with this
 * repository, the message handler and the application. Results come back as messages that
 * handleMessage turns into dispatcher callbacks. The class also builds the remote locations and
 * local file paths for the catalogue's JSON, covers and icons. One instance per process is built
 * from the first Application passed in.
 */
package app.download;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.Message;

import com.velvito.android.bean.Size;
import com.velvito.android.icons.bean.IconBean;
import com.velvito.android.icons.bean.IconCategoryBean;
import com.velvito.android.icons.bean.IconSubCategoryBean;
import com.velvito.android.utils.FileUtils;

import java.io.File;
import java.util.List;

public class IconRepository implements MessageCallback {
    private final Application app;
    private final MessageDispatcher handler;
    private final IconListDispatcher listeners;

    private static IconRepository instance = null;

    synchronized public static IconRepository getInstance(Application app) {
        if (instance == null) {
            instance = new IconRepository(app);
        }
        return instance;
    }

    private IconRepository(Application app) {
        listeners = new IconListDispatcher();
        this.app = app;
        // The handler is created with this as its callback, so messages sent to it arrive in
        // handleMessage.
        handler = HandlerFactory.createOnMainLooper(this);
    }

    public String categoryUrl(IconCategoryBean bean) {
        return "http://static.example/icons/json/slc-" + bean.getId() + ".json";
    }

    public String subCategoryUrl(IconSubCategoryBean bean) {
        return "http://static.example/icons/json/li-" + bean.getCategoryId() + "-" + bean.getId() + ".json";
    }

    public String coverUrl(IconSubCategoryBean bean) {
        return "http://static.example/icons/scover/" + bean.getCover();
    }

    public String iconUrl(IconBean icon) {
        return "http://static.example/icons/icon/" + icon.getIcon();
    }

    @Override
    public void handleMessage(Message msg) {
        // Each message code selects one dispatcher callback, and a code not listed is ignored;
        // every dispatch holds the dispatcher's lock.
        switch (msg.what) {
            case 1886388233:
                PooledPair<IconCategoryBean, List<IconSubCategoryBean>> categoryPair = (PooledPair<IconCategoryBean, List<IconSubCategoryBean>>) msg.obj;
                synchronized (listeners) {
                    listeners.onSubCategoriesLoaded(categoryPair.getKey(), categoryPair.getValue());
                }
                // The pair is recycled only after listeners return, so they receive its key and
                // value but must not keep the pair itself.
                categoryPair.recycle();
                break;
            case 1886388232:
                // The category list arrives as the bare list, with no pooled wrapper to recycle.
                List<IconCategoryBean> categories = (List<IconCategoryBean>) msg.obj;
                synchronized (listeners) {
                    listeners.onCategoriesLoaded(categories);
                }
                break;
            case 1886388234:
                PooledPair<IconSubCategoryBean, List<IconBean>> p = (PooledPair<IconSubCategoryBean, List<IconBean>>) msg.obj;
                synchronized (listeners) {
                    listeners.onIconsLoaded(p.getKey(), p.getValue());
                }
                p.recycle();
                break;
            case 1886388238:
                synchronized (listeners) {
                    listeners.onLoadStart();
                }
                break;
            case 1886388239:
                synchronized (listeners) {
                    listeners.onLoadCancel();
                }
                break;
            case 1886388240:
                synchronized (listeners) {
                    listeners.onLoadEnd();
                }
                break;
        }
    }

    /**
     * Both sides are a third of the screen width; a 1080-pixel-wide screen gives 360 by 360.
     */
    synchronized public static Size iconSize(Context context) {
        final Size screenSize = IconPickerHelper.getScreenSize(context);
        final Size iconSize = new Size(screenSize.width / 3f, screenSize.width / 3f);
        return iconSize;
    }

    public String getCacheDir() {
        File dir;
        // With external storage mounted, any old icons folder under the internal files directory
        // is emptied and deleted on every call, and the cache goes to .icons_cache under the
        // external cache directory. Otherwise it sits under the internal cache directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {//SDCard
            dir = new File(app.getFilesDir(), "icons");
            if (dir.exists()) {
                FileUtils.clearDirectory(dir);
                dir.delete();
            }
            dir = app.getExternalCacheDir();
            FileUtils.ensureDir(dir);
            dir = new File(dir, ".icons_cache");
        } else {
            dir = app.getCacheDir();
            FileUtils.ensureDir(dir);
            dir = new File(dir, ".icons_cache");
        }
        FileUtils.ensureDir(dir);
        return dir.getAbsolutePath();
    }


    public File getIconListDir() {
        File file;
        // Returns null when there is no files directory or when ensureDir reports false for
        // files/iconlist/.icons.
        if (app.getFilesDir() != null) {
            file = new File(app.getFilesDir(), "iconlist");
            file = new File(file, ".icons");
            if (FileUtils.ensureDir(file)) {
                return file;
            }
        }
        return null;
    }

    public String getListFilePath() {
        return getJsonDir() + File.separator + "lc.json";
    }

    /**
     * For example, category 4 maps to 4.json in the JSON folder, and subcategory 7 of category 4
     * maps to 4-7.json.
     */
    public String categoryFilePath(IconCategoryBean bean) {
        return getJsonDir() + File.separator + bean.getId() + ".json";
    }

    public String subCategoryFilePath(IconSubCategoryBean bean) {
        return getJsonDir() + File.separator + bean.getCategoryId() + "-" + bean.getId() + ".json";
    }

    public String getJsonDir() {
        // ensureDir runs on each call, so every path helper above yields a path inside this
        // folder.
        File dir = new File(app.getFilesDir().getAbsolutePath() + File.separator + "iconlist" + File.separator + "json");
        FileUtils.ensureDir(dir);
        return dir.getAbsolutePath();
    }

    /**
     * Runs asynchronously; results reach listeners through handleMessage, not through a return
     * value.
     */
    public void loadIconList() {
        TaskExecutor.getInstance().execute(new CategoryListLoader(this, handler, app));
    }

    public void loadSubCategories(IconCategoryBean category) {
        TaskExecutor.getInstance().execute(new IconSubCategoryLoader(category, this, handler, app));
    }

    public void loadIcons(IconSubCategoryBean subCategory) {
        TaskExecutor.getInstance().execute(new IconListLoader(subCategory, this, handler, app));
    }

    /**
     * The dispatcher holds listeners weakly, so callers must keep their own reference for as long
     * as they want events.
     */
    public void addListener(IconListListener listener) {
        listeners.addListener(listener);
    }

    public void removeListener(IconListListener listener) {
        listeners.removeListener(listener);
    }
}
