/*
 * Installs the theme pack bundled in the app's assets as a new launcher. loadPackage streams the
 * outer zip and hands each entry, by name, to a reader that fills a ThemePackageInfo, writes the
 * wallpaper, unpacks icon images, or caches plugin config files. After the archive is read,
 * applyTheme inserts each workspace with its icons, folder contents and plugins into the launcher
 * database, raises LauncherIconCache counts for the icon files, and then enables the launcher.
 * While icons are inserted, fixLauncherIcon points app shortcuts at installed activities using the
 * activity list loaded in the constructor and the label groups from relation.json.
 */
package app.download;

import android.app.Application;
import android.content.pm.ActivityInfo;
import android.content.res.XmlResourceParser;
import android.util.DisplayMetrics;

import com.google.gson.stream.JsonReader;
import com.velvito.android.bean.Bean;
import com.velvito.android.bean.Size;
import com.velvito.android.theme.R;
import com.velvito.android.theme.bean.IconEntryInfoBean;
import com.velvito.android.theme.bean.LauncherInfoBean;
import com.velvito.android.theme.bean.PluginInfoBean;
import com.velvito.android.theme.bean.WorkspaceInfoBean;
import com.velvito.android.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.compress.archivers.ArchiveEntry;
import org.apache.commons.compress.archivers.ArchiveInputStream;
import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ThemePackLoader {

    private final Application app;
    private final ConfigManager configManager;
    private LauncherDao dataManager;
    private final float density;

    /**
     * Holds label groups from relation.json keyed by their position. applyTheme fills it, and
     * fixLauncherIcon reads it through findLabelGroup.
     */
    public HashMap<Integer, List<String>> relations = new HashMap<Integer, List<String>>();

    /**
     * The constructor replaces this list with the device's launcher activities, which
     * fixLauncherIcon matches icon labels against.
     */
    public List<ActivityInfo> activities = new ArrayList<ActivityInfo>();

    public ThemePackLoader(Application app) {
        this.app = app;
        this.dataManager = LauncherDao.getInstance(app);
        // The service is cast to ConfigManager; its getValuesService supplies the preferences that
        // hold icon reference counts.
        this.configManager = (ConfigManager) this.app.getSystemService("configure_manager");
        DisplayMetrics dm = this.app.getResources().getDisplayMetrics();
        // Kept as the fallback scale when the pack's screen-size tag gives no positive density.
        this.density = dm.density;

        this.activities = LauncherUtils.queryLauncherActivities(getApplication().getPackageManager());

    }

    /**
     * Returns the filled package info, or null when the wallpaper directory can't be made. Each
     * entry is read while the stream sits on it. applyTheme runs only after every entry has been
     * seen, because workspaces, icons and plugin configs come from separate entries.
     */
    public ThemePackageInfo loadPackage() throws IOException, ClassNotFoundException, XmlPullParserException {

        ZipArchiveInputStream archiveInputStream = null;

        try {

            // theme info
            ThemePackageInfo packageInfo = new ThemePackageInfo();

            // Entry names in the archive are decoded as UTF-8.
            archiveInputStream = new ZipArchiveInputStream(app.getAssets().open("pack/default.wzzt"), "utf-8");

            ZipArchiveEntry entry;
            // The launcher record is created before any entry is read, so its id can name the
            // wallpaper file and tag the cached plugin configs.
            LauncherInfoBean launcherInfo = LauncherDao.getInstance(app).createLauncherRecord();

            List<IconEntryInfoBean> iconInfos = new ArrayList<>();
            List<IconEntryInfoBean> folderIconInfos = new ArrayList<>();
            List<PluginInfoBean> plugins = new ArrayList<>();
            List<WorkspaceInfoBean> workspaces = new ArrayList<>();
            IconStyleInfo iconStyle = new IconStyleInfo();

            Map<Long, CachedFileInfo> cachedPlugins = new HashMap<>();

            File pluginCache = new File(app.getExternalCacheDir(), "plugins");
            if (!pluginCache.exists()) {
                pluginCache.mkdirs();
            }

            File bgDir = getWallpaperDir();
            if (bgDir == null)
                return null;

            // The wallpaper path is <launcher id>.jpg, and the file is written only if the archive
            // has a background_image entry.
            File background = new File(bgDir, launcherInfo.id + ".jpg");

            // Each reader consumes only the bytes of the current entry, and getNextZipEntry skips
            // whatever a reader left unread.
            while ((entry = archiveInputStream.getNextZipEntry()) != null) {

                String name = entry.getName();
                if (name == null)
                    continue;

                switch (name) {

                    case "theme":
                        // read_theme_info
                        readThemeInfo(archiveInputStream, launcherInfo, packageInfo);
                        break;

                    case "background_image":
                        // read_background_image
                        saveBackground(background, archiveInputStream);
                        break;

                    case "icons":
                        // read_icons_cache
                        extractPackFiles(archiveInputStream,
                                app.getDir("launcher_icons", Application.MODE_PRIVATE));
                        break;

                    case "icon_infos":
                        readIconInfos(archiveInputStream, iconInfos);
                        break;

                    case "folder_icon_infos":
                        readFolderIconInfos(archiveInputStream, folderIconInfos);
                        break;

                    case "plugin_infos":
                        readPluginInfos(archiveInputStream, plugins);
                        break;

                    case "workspace_infos":
                        readWorkspaceInfos(archiveInputStream, workspaces);
                        break;

                    case "information":
                        readSoftwareInfo(archiveInputStream, iconStyle);
                        break;

                    default:
                        // plugin config entries are named "<config key>-<plugin id>"
                        int index = -1;
                        // Entry names look like "<config key>-<plugin id>". For
                        // "plugin_config_text-12", the last dash is at index 18, so configKey is
                        // "plugin_config_text" and id is "12". At least two characters must come
                        // before the dash. Long.valueOf throws on a non-numeric id. Names with any
                        // other prefix are skipped without being read.
                        if (name != null && name.length() > 1 && (index = name.lastIndexOf("-")) > 1) {
                            String configKey = name.substring(0, index);
                            String id = name.substring(index + 1);
                            File file = null;

                            switch (configKey) {
                                case "plugin_config_text":
                                case "plugin_config_weather":
                                case "plugin_config_calender":
                                case "plugin_config_timer_up":
                                case "plugin_config_timer_down":
                                case "plugin_config_barcode":
                                    // The config is copied into the external plugins cache under
                                    // its full entry name. cachedPlugins is keyed by plugin id, so
                                    // a later entry with the same id replaces the earlier one, and
                                    // applyTheme reads the file back by that id.
                                    file = new File(pluginCache, name);
                                    FileUtils.copyToFile(archiveInputStream, file);
                                    cachedPlugins.put(Long.valueOf(id),
                                            new CachedFileInfo(Long.valueOf(id), file,
                                                    launcherInfo.id));

                                    break;

                            }
                        }
                        break;
                }
            }

            packageInfo.launcher = launcherInfo;
            // The launcher name comes from the theme-name tag and stays null if the archive has no
            // theme entry or no such tag.
            launcherInfo.name = packageInfo.name;
            packageInfo.workspaces = workspaces;

            // applyTheme reads iconEntries, so the icons it places come from the folder_icon_infos
            // entry. The icon_infos list is only stored as secondaryIcons.
            packageInfo.secondaryIcons = iconInfos;
            packageInfo.iconEntries = folderIconInfos;
            packageInfo.plugins = plugins;
            packageInfo.iconStyle = iconStyle;

            IconLog.debug("themePackageManager", "----packAppVersion:", iconStyle.type, "----");
            IconLog.debug("themePackageManager", "----packVersion:", iconStyle.rowCount, "----");
            IconLog.debug("themePackageManager", "----CurrentPackVersion:", 2, "----");

            applyTheme(packageInfo, cachedPlugins);

            return packageInfo;
        } finally {
            FileUtils.closeQuietly(archiveInputStream);
        }
    }

    public Application getApplication() {

        return this.app;
    }

    /**
     * Each workspace is handled in three passes: loose icons and folders, then the contents of
     * those folders, then plugins. Only after all workspaces are done is the launcher marked
     * enabled and saved.
     */
    private void applyTheme(final ThemePackageInfo packageInfo, final Map<Long, CachedFileInfo> cachedPlugins)
            throws IOException, ClassNotFoundException, XmlPullParserException {

        XmlConfigParser inflater = (XmlConfigParser) this.app
                .getSystemService("config_inflater_service");

        LauncherInfoBean launcherInfo = packageInfo.launcher;
        List<WorkspaceInfoBean> workspaceInfos = packageInfo.workspaces;
        List<IconEntryInfoBean> iconInfos = packageInfo.iconEntries;
        List<PluginInfoBean> pluginInfos = packageInfo.plugins;

        // This must run before the icon loop, because fixLauncherIcon's third step reads
        // relations. Repeated calls add to the same map, and groups at an index already used are
        // replaced.
        loadRelations(relations);
        IconLog.debug("inflateRelation", "======inflateRelation_res:======", relations);

        File iconCacheDir = app.getDir("launcher_icons", Application.MODE_PRIVATE);
        FileUtils.ensureDir(iconCacheDir);

        // create launcher
        final LauncherDataManager manager = new LauncherDataManager(app, launcherInfo.id);

        final LauncherIconCache iconCache = LauncherIconCache.getInstance(app,
                configManager.getValuesService());

        // orgId is the workspace id from the archive. Icons and plugins refer to it, while the new
        // rows use wInfo.id. Each insert writes the new id into the bean, so the archive id is put
        // back at once; otherwise a later page whose archive id equals it would take them again.
        for (WorkspaceInfoBean workspaceInfo : workspaceInfos) {
            long orgId = workspaceInfo.id;

            List<IconEntryInfoBean> cachedFolders = new ArrayList<>();
            List<IconEntryInfoBean> cachedSubIcons = new ArrayList<>();
            Map<Long, Long> folderIdMap = new HashMap<>();
            String folders = "";
            long folderId;

            // wInfo.id is the new row id used as the parent of every insert in this pass.
            WorkspaceInfoBean wInfo = this.dataManager.insertWorkspace(launcherInfo.id,
                    workspaceInfo);

            // Type 3 entries whose folder is a type 2 entry of this workspace are held back in
            // cachedSubIcons. Other type 3 entries, whose folder lies elsewhere, fall through to
            // the workspace check and are inserted like loose icons.
            nextIcon:
            for (final IconEntryInfoBean iconInfo : iconInfos) {

                // icons inside a folder of this workspace are handled after the folders
                if (iconInfo.type == 3) {
                    // a folder inserted earlier in this loop already carries its new row id
                    if (folderIdMap.containsKey(iconInfo.folderId)) {
                        cachedSubIcons.add(iconInfo);
                        continue;
                    }
                    // Scans all entries for a folder of this workspace whose archive id equals
                    // folderId; for example, folderId 7 matches a type 2 entry with id 7 and
                    // workspaceId orgId.
                    for (IconEntryInfoBean fInfo : iconInfos) {
                        if (fInfo.type == 2
                                && fInfo.workspaceId == orgId
                                && fInfo.id == iconInfo.folderId) {
                            cachedSubIcons.add(iconInfo);

                            continue nextIcon;
                        }
                    }
                }

                if (iconInfo.workspaceId != orgId) {
                    continue;
                }

                // Folders are kept for the second pass, while every other entry has its app target
                // resolved before insert.
                if (iconInfo.type == 2) {
                    cachedFolders.add(iconInfo);
                } else {
                    fixLauncherIcon(iconInfo);
                }

                // Keeps only the file name and moves it under the icon cache directory; for
                // example, "x/y/a.png" becomes "<cache dir>/a.png".
                if (iconInfo.iconpath != null) {
                    iconInfo.iconpath = iconCacheDir.getAbsolutePath()
                            + fileNameSuffix(iconInfo.iconpath);
                }

                // The archive id is captured here because the insert replaces iconInfo.id with the
                // new row id.
                folderId = iconInfo.id;

                long newId = dataManager.insertIconEntry(wInfo.id, iconInfo).id;
                iconInfo.workspaceId = orgId;

                // 图标缓存引用计数加1
                iconCache.addRefByPath(iconInfo.getIconPath(), 1);
                IconLog.debug("launcherIcons", "1=====>", iconInfo.getIconPath());

                if (iconInfo.type == 2) {
                    // Archive ids are appended with no separator, so folders 12 and 7 give "127".
                    folders += folderId;
                    folderIdMap.put(folderId, newId);
                }

            }

            // After insert, dInfo.id holds the folder's new row id, and folderIdMap maps archive
            // folder ids to new ids. A sub-icon goes into the folder whose new id its archive
            // folderId maps to.
            for (IconEntryInfoBean dInfo : cachedFolders) {
                for (IconEntryInfoBean fInfo : cachedSubIcons) {
                    // This is a substring test: with "127", a folderId of 27 also passes, and the
                    // folderIdMap check on the next line decides.
                    if (folders.contains(String.valueOf(fInfo.folderId))) {
                        if (folderIdMap.containsKey(fInfo.folderId)
                                && dInfo.id == folderIdMap.get(fInfo.folderId)) {
                            // folderId is switched to the new folder row id before the entry is
                            // stored.
                            fInfo.folderId = dInfo.id;
                            if (fInfo.iconpath != null) {
                                fInfo.iconpath = iconCacheDir.getAbsolutePath()
                                        + fileNameSuffix(fInfo.iconpath);
                            }

                            fixLauncherIcon(fInfo);
                            // Each entry is stored through a FolderEntryDao bound to the folder's
                            // new row id.
                            new FolderEntryDao(app, dInfo.id).insertEntry(fInfo);

                            // 图标缓存引用计数加1
                            iconCache.addRefByPath(fInfo.getIconPath(), 1);

                            IconLog.debug("launcherIcons", "2=====>", fInfo.getIconPath());
                        }
                    }
                }
            }

            final String pkgName = manager.getLauncherPackage();

            for (PluginInfoBean pInfo : pluginInfos) {
                if (pInfo.workspaceId != orgId)
                    continue;

                pInfo.launcherId = launcherInfo.id;
                // folderId is reused here to hold the plugin's archive id, which matches the id
                // suffix used as the key in cachedPlugins.
                folderId = pInfo.id;

                long newPluginId = this.dataManager.insertPlugin(wInfo.id, pInfo).id;
                pInfo.workspaceId = orgId;

                CachedFileInfo cachedFileInfo = cachedPlugins.get(folderId);

                // The lookup key is "plugin_config_" followed by the plugin type, and it must
                // equal one of the keys in the static map.
                String pName = ThemePackLoader.pluginConfigKeys.get("plugin_config_" + pInfo.type);

                // Builds a name like "<launcher package>.<content key>_<new plugin id>", so each
                // inserted plugin gets its own resource name.
                String rName = pkgName + "." + pName + "_" + newPluginId;

                // The cached config text is parsed under that name and applied whenever parse
                // returns a result.
                ConfigResult configResult = inflater.parse(rName, FileUtils.readFile(cachedFileInfo.file), R.class);

                if (configResult != null) {
                    configResult.apply();
                }
            }

        }

        // Runs only after every workspace is written, so an exception earlier leaves the launcher
        // record without this update.
        launcherInfo.enable = true;
        launcherInfo.userId = 1;
        this.dataManager.updateLauncher(launcherInfo);
    }


    /**
     * Reads only the first member of the top-level object. When that member is named "ralation",
     * each inner array of labels becomes a group keyed by its position; for example,
     * [["A","B"],["C"]] gives 0 to [A,B] and 1 to [C]. Any exception is printed and swallowed, and
     * groups already put stay in the map.
     */
    public void loadRelations(HashMap<Integer, List<String>> relationRes) {

        InputStreamReader streamReader = null;
        try {
            streamReader = new InputStreamReader(this.app.getAssets().open("pack/relation.json"));
            JsonReader reader = new JsonReader(streamReader);

            reader.beginObject();

            switch (reader.nextName()) {
                case "ralation":
                    reader.beginArray();
                    int i = 0;
                    while (reader.hasNext()) {
                        reader.beginArray();
                        List<String> labels = new ArrayList<>();
                        while (reader.hasNext()) {
                            labels.add(reader.nextString());
                        }
                        relationRes.put(i, labels);
                        reader.endArray();
                        i++;
                    }

                    reader.endArray();

                    break;
                default:
                    reader.skipValue();
                    break;
            }

            reader.endObject();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FileUtils.closeQuietly(streamReader);
        }

    }

    /**
     * For type 1 and type 3 entries, tries in turn: the current package and class being
     * launchable, then an exact match on the native label, then a match within the label's group.
     * A match in step two or three overwrites label, labelNative, name and packageName, and
     * entries of other types are left as they are.
     */
    private void fixLauncherIcon(IconEntryInfoBean info) {

        // Gives a type 3 entry with no native label a text to match in steps two and three.
        if (3 == info.type && info.labelNative == null) {
            info.labelNative = info.label;
        }

        if (1 == info.type || 3 == info.type) {
            boolean checkOK = false;

            //匹配packageName和className
            if (IntentUtils.isAppLaunchable(app, info)) {
                IconLog.debug("fixLauncherIcon", "=========匹配成功1:", info.packageName, info.labelNative);
                checkOK = true;
            }

            //匹配原始label
            if (checkOK == false && info.labelNative != null) {

                IconLog.debug("fixLauncherIcon", "=========匹配开始2:", activities.size(), info.labelNative);

                //判断名称是否一致
                for (ActivityInfo activity : activities) {
                    // The loop does not stop at the first match, so the last activity in the list
                    // with that label is the one kept.
                    String label = activity.loadLabel(app.getPackageManager()).toString();
                    if (info.labelNative.equals(label)) {
                        info.labelNative = label;
                        info.label = label;

                        info.name = activity.name;
                        info.packageName = activity.packageName;
                        checkOK = true;
                        IconLog.debug("fixLauncherIcon", "匹配成功2", label);
                    }
                }
            }

            if (checkOK == false) {

                List<String> labels = findLabelGroup(info);

                if (labels.size() > 0) {
                    IconLog.debug("fixLauncherIcon", "=========匹配开始3:分组:", labels, activities.size());
                    for (ActivityInfo activity : activities) {
                        String label = activity.loadLabel(app.getPackageManager()).toString();

                        // This break leaves only the inner loop and the outer loop goes on, so the
                        // last activity whose label is in the group wins.
                        for (String check : labels) { //找到匹配一个跳出
                            if (check.equals(label)) {
                                info.labelNative = label;
                                info.label = label;

                                info.name = activity.name;
                                info.packageName = activity.packageName;
                                checkOK = true;
                                IconLog.debug("fixLauncherIcon", "匹配成功3", label);
                                break;
                            }
                        }
                    }
                }

            }

            if (checkOK == false && info.type == 1) {
            }

        }

    }

    /**
     * Clears the entry's label and target fields, hides its label and sets its type to 0.
     */
    private void resetIconEntry(IconEntryInfoBean info) {
        info.labelNative = null;
        info.label = null;
        info.showlb = false;

        info.name = null;
        info.packageName = null;
        info.type = 0;
    }

    /**
     * Returns the group that contains labelNative, and if several do, the last one in the map's
     * iteration order. The list returned is the stored group itself. When nothing matches,
     * including when labelNative is null, it returns a new empty list.
     */
    private List<String> findLabelGroup(IconEntryInfoBean info) {

        List<String> foundList = new ArrayList<String>();

        Iterator<Map.Entry<Integer, List<String>>> ite = relations.entrySet().iterator();
        while (ite.hasNext()) {
            Map.Entry<Integer, List<String>> entry = ite.next();
            List<String> group = entry.getValue();

            for (String label : group) {
                if (label.equals(info.labelNative)) {
                    foundList = group;
                    break;
                }
            }
        }

        return foundList;
    }

    /**
     * Reads a nested zip from the outer entry the caller is positioned on. The nested stream is
     * not closed, because closing it would also close the outer archive that loadPackage is still
     * reading.
     */
    private void extractPackFiles(InputStream input, File directory) throws IOException {
        ArchiveInputStream zipStream = new ZipArchiveInputStream(input);
        ArchiveEntry entry;
        final String root = directory.getCanonicalPath() + File.separator;

        while ((entry = zipStream.getNextEntry()) != null) {
            String name = entry.getName();
            if (entry.isDirectory())
                continue;

            File file = new File(directory, name);
            // The canonical prefix test keeps every file inside the directory: a name such as
            // "../x.png" resolves outside it, and the whole extraction stops with an IOException.
            if (!(file.getCanonicalPath() + File.separator).startsWith(root)) {
                throw new IOException("zip entry outside target directory: " + name);
            }
            // An existing file is removed first so that the copy replaces it.
            if (file.exists()) {
                file.delete();
            }

            // create parent dir
            File parent = file.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }

            FileUtils.copyToFile(zipStream, file);
        }
    }

    private void readIconInfos(InputStream stream, List<IconEntryInfoBean> iconInfos)
            throws IOException {
        // Only the value under "icon_infos" is read and appended to the caller's list, and other
        // keys are skipped. The reader is left open so the outer archive stream stays usable.
        JsonReader reader = new JsonReader(new InputStreamReader(stream));
        reader.beginObject();

        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "icon_infos":
                    iconInfos.addAll(Bean.readListFromJSON(reader, IconEntryInfoBean.class));
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }

        reader.endObject();
    }

    private void readFolderIconInfos(InputStream stream, List<IconEntryInfoBean> iconEntries)
            throws IOException {
        // Same shape as readIconInfos, taking only the "folder_icon_infos" value.
        JsonReader reader = new JsonReader(new InputStreamReader(stream));
        reader.beginObject();

        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "folder_icon_infos":
                    iconEntries.addAll(Bean.readListFromJSON(reader, IconEntryInfoBean.class));
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }

        reader.endObject();
    }

    private void readPluginInfos(InputStream stream, List<PluginInfoBean> pluginInfos)
            throws IOException {
        // Same shape as readIconInfos, taking only the "plugin_infos" value as PluginInfoBean
        // items.
        JsonReader reader = new JsonReader(new InputStreamReader(stream));
        reader.beginObject();

        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "plugin_infos":
                    pluginInfos.addAll(Bean.readListFromJSON(reader, PluginInfoBean.class));
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }

        reader.endObject();
    }

    private void readWorkspaceInfos(InputStream stream, List<WorkspaceInfoBean> workspaceInfos)
            throws IOException {
        // Same shape as readIconInfos, taking only the "workspace_infos" value.
        JsonReader reader = new JsonReader(new InputStreamReader(stream));
        reader.beginObject();

        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "workspace_infos":
                    workspaceInfos.addAll(Bean
                            .readListFromJSON(reader, WorkspaceInfoBean.class));
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }

        reader.endObject();
    }

    /**
     * Keeps the leading slash: "a/b/c.png" gives "/c.png", and "c.png" gives "/c.png". Returns
     * null for a null path.
     */
    private String fileNameSuffix(String path) {
        String result = null;

        if (path != null) {
            int index = path.lastIndexOf("/");
            if (index >= 0) {
                result = path.substring(index);
            } else {
                result = "/" + path;
            }
        }

        return result;
    }

    /**
     * A plain file named wallpaper is deleted and replaced by a directory. The method returns null
     * if the delete or mkdirs fails.
     */
    private File getWallpaperDir() {
        File directory = new File(app.getFilesDir(), "wallpaper");
        if (directory.exists()) {
            if (!directory.isDirectory()) {
                if (!FileUtils.deleteFile(directory))
                    return null;
                return directory.mkdirs() ? directory : null;
            }
            return directory;
        } else {
            return directory.mkdirs() ? directory : null;
        }
    }

    /**
     * Reads attributes in the pack's namespace from three tags into iconStyle. versionCode goes
     * into type with default 0, versionName into path, and package_version into rowCount with
     * default 1. The author name goes into label.
     */
    private void readSoftwareInfo(InputStream stream, IconStyleInfo iconStyle) throws IOException,
            XmlPullParserException {

        XmlResourceParser parser = null;

        try {

            parser = XmlResourceHelper.openXmlParser(stream, R.class);
            int eventType = XmlResourceHelper.nextStartTag(parser);

            if (eventType != XmlPullParser.START_TAG) {
                throw new XmlPullParserException("themes: Xml has no content");
            }

            final int depth = parser.getDepth();
            String name;
            while ((eventType = parser.next()) != XmlPullParser.END_DOCUMENT) {
                // Stops at the root element's end tag; deeper end tags and text are skipped below.
                if (eventType == XmlPullParser.END_TAG && parser.getDepth() <= depth) {
                    break;
                }

                if (eventType == XmlPullParser.TEXT || eventType == XmlPullParser.END_TAG) {
                    continue;
                }

                name = parser.getName();
                if (name == null)
                    continue;

                switch (name) {
                    case "software-info":
                        iconStyle.type = parser
                                .getAttributeIntValue("http://www.themes.example/apk/res/android", "versionCode", 0);
                        iconStyle.path = parser.getAttributeValue("http://www.themes.example/apk/res/android",
                                "versionName");
                        iconStyle.rowCount = parser.getAttributeIntValue("http://www.themes.example/apk/res/android",
                                "package_version", 1);
                        break;
                    case "screen-size":
                        float sWidth = parser.getAttributeFloatValue("http://www.themes.example/apk/res/android", "width", 0);
                        float sHeight = parser.getAttributeFloatValue("http://www.themes.example/apk/res/android", "height",
                                0);
                        float scale = parser.getAttributeFloatValue("http://www.themes.example/apk/res/android", "density", 0);

                        // The size is set only when both width and height are positive.
                        if (sWidth > 0 && sHeight > 0) {
                            iconStyle.size = new Size();
                            iconStyle.size.width = sWidth;
                            iconStyle.size.height = sHeight;
                        }

                        // For example, a missing or zero density on a display with density 2.0
                        // gives a scale of 2.0.
                        if (scale > 0){
                            iconStyle.scale = scale;
                        } else {
                            iconStyle.scale = this.density;
                        }
                        break;
                    case "author-info":
                        iconStyle.label = parser.getAttributeValue("http://www.themes.example/apk/res/android", "name");
                        break;
                }
            }
        } finally {
            if (parser != null) {
                parser.close();
            }
        }
    }

    /**
     * Missing theme-info attributes give 6 for scale-type, 0 for rotate-type and 0 for
     * default_page. theme-name sets the package name read later by loadPackage.
     */
    private void readThemeInfo(InputStream stream, LauncherInfoBean launcherInfo,
                               ThemePackageInfo packageInfo) throws IOException, XmlPullParserException {

        XmlResourceParser parser = null;

        try {

            parser = XmlResourceHelper.openXmlParser(stream, R.class);
            int eventType = XmlResourceHelper.nextStartTag(parser);

            if (eventType != XmlPullParser.START_TAG) {
                throw new XmlPullParserException(
                        "themes: Xml has no content");
            }

            final int depth = parser.getDepth();
            String name;
            while ((eventType = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.END_TAG
                        && parser.getDepth() <= depth) {
                    break;
                }
                if (eventType == XmlPullParser.TEXT
                        || eventType == XmlPullParser.END_TAG) {
                    continue;
                }

                name = parser.getName();
                if (name == null)
                    continue;

                switch (name) {
                    case "theme-info":
                        launcherInfo.wallpaperScaleType = parser
                                .getAttributeIntValue("http://www.themes.example/apk/res/android",
                                        "scale-type", 6);
                        launcherInfo.wallpaperRotateType = parser
                                .getAttributeIntValue("http://www.themes.example/apk/res/android",
                                        "rotate-type", 0);
                        launcherInfo.wallpaperPageIndex = parser.getAttributeIntValue(
                                "http://www.themes.example/apk/res/android", "default_page", 0);
                        break;
                    case "theme-name":
                        packageInfo.name = parser.getAttributeValue(
                                "http://www.themes.example/apk/res/android", "name");
                        break;
                }
            }


        } finally {
            if (parser != null) {
                parser.close();
            }
        }
    }

    /**
     * Copies the rest of the current archive entry into the wallpaper file.
     */
    private void saveBackground(File file, InputStream stream) {
        FileUtils.copyToFile(stream, file);
    }


    /**
     * Maps a plugin config entry prefix to a PluginBridge content key. Index 5 of contentKeys is
     * not mapped. A prefix not listed here gives null.
     */
    public static final Map<String, String> pluginConfigKeys = new ConcurrentHashMap<String, String>();

    static {
        // Filled when the class is initialized, before any applyTheme lookup.
        pluginConfigKeys.put("plugin_config_text",
                PluginBridge.contentKeys[0]);
        pluginConfigKeys.put("plugin_config_calender",
                PluginBridge.contentKeys[1]);
        pluginConfigKeys.put("plugin_config_timer_down",
                PluginBridge.contentKeys[2]);
        pluginConfigKeys.put("plugin_config_timer_up",
                PluginBridge.contentKeys[3]);
        pluginConfigKeys.put("plugin_config_barcode",
                PluginBridge.contentKeys[4]);

        pluginConfigKeys.put("plugin_config_weather",
                PluginBridge.contentKeys[6]);
    }
}
