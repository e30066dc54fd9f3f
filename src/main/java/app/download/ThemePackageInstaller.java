/*
 * Imports launcher theme packages (zip archives) into the launcher database and packs the current
 * launcher into such a package. packLauncherFiles writes an "information" XML, lets the preview
 * activity export the rest, and archives everything to external storage or, failing that, to
 * private storage. readThemePackage streams a package once, routing each entry by name into bean
 * lists, an extracted icon folder, a wallpaper file and cached plugin config files. It then
 * chooses installVersion1 or installVersion2 from the package version; these insert workspaces,
 * icons, folder entries and plugins through LauncherDao and apply each plugin's config. The fields
 * activityInfos, iconRelations and renamedFiles are refilled during readThemePackage and must be
 * ready before the install methods, fixIconLabel and resolveIconPath read them.
 */
package app.download;

import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.os.Environment;

import com.google.gson.stream.JsonReader;
import com.velvito.android.bean.Bean;
import com.velvito.android.bean.Size;
import com.velvito.android.lockscreen.bean.AuthorInfo;
import com.velvito.android.theme.R;
import com.velvito.android.theme.bean.IconEntryInfoBean;
import com.velvito.android.theme.bean.LauncherInfoBean;
import com.velvito.android.theme.bean.PluginInfoBean;
import com.velvito.android.theme.bean.WorkspaceInfoBean;
import com.velvito.android.theme.exception.UnsupportedLauncherException;
import com.velvito.android.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.compress.archivers.ArchiveEntry;
import org.apache.commons.compress.archivers.ArchiveInputStream;
import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

@SuppressWarnings({"unchecked", "unused"})
public class ThemePackageInstaller {

    // Keys must match the plugin entry prefixes in readThemePackage and the "plugin_config_" +
    // type lookups in both install methods.
    public static final Map<String, String> pluginConfigNames = new ConcurrentHashMap<String, String>();
    static {
        // Each prefix maps to the PluginBridge.contentKeys slot of the same index, so a plugin
        // whose type is "weather" resolves through "plugin_config_weather" to contentKeys[6].
        pluginConfigNames.put("plugin_config_text", PluginBridge.contentKeys[0]);
        pluginConfigNames.put("plugin_config_calender", PluginBridge.contentKeys[1]);
        pluginConfigNames.put("plugin_config_timer_down", PluginBridge.contentKeys[2]);
        pluginConfigNames.put("plugin_config_timer_up", PluginBridge.contentKeys[3]);
        pluginConfigNames.put("plugin_config_barcode", PluginBridge.contentKeys[4]);
        pluginConfigNames.put("plugin_config_colorful_battery", PluginBridge.contentKeys[5]);
        pluginConfigNames.put("plugin_config_weather", PluginBridge.contentKeys[6]);
    }

    // Created lazily by getInstance and then shared; it keeps the Application passed on the first
    // call.
    private static ThemePackageInstaller instance = null;

    // Reused scratch buffer for package file names; buildPackageFileName locks on it and empties
    // it after each use.
    private final StringBuilder nameBuffer = new StringBuilder();
    private final Application application;
    // Device display density, written into exported packages and used as the fallback scale when
    // an imported package gives none.
    private final float density;
    // Its values service is handed to LauncherIconCache when icons are extracted and
    // reference-counted.
    private final ConfigManager configService;
    private LauncherDao infoStore;
    // Relation groups keyed 0, 1, 2… in file order; findMatchingLabels searches them for
    // alternative activity labels.
    private HashMap<Integer, List<String>> iconRelations = new HashMap<>();
    // Launcher activities on this device, refreshed at the start of readThemePackage and scanned
    // by fixIconLabel to rebind icons by label.
    private List<ActivityInfo> activityInfos = new ArrayList<>();
    // Maps each entry name in the nested icon archive to the generated file name it was stored
    // under; filled during the entry loop of readThemePackage and read later by the install
    // methods.
    private Map<String, String> renamedFiles = new HashMap<String, String>();

    private ThemePackageInstaller(Application application, LauncherDao lic) {
        this.application = application;
        this.infoStore = lic;
        // The cast requires the application to return a ConfigManager for the "configure_manager"
        // service name.
        this.configService = (ConfigManager) this.application.getSystemService("configure_manager");
        this.density = this.application.getResources().getDisplayMetrics().density;
    }

    // The static synchronized method and the inner block lock the same class monitor, so the inner
    // lock is simply re-entered. LauncherDao.getInstance is called on every call, but the
    // Application argument only matters when the instance is first created.
    public static synchronized ThemePackageInstaller getInstance(Application application) {
        LauncherDao infoStore = LauncherDao.getInstance(application);
        synchronized (ThemePackageInstaller.class) {
            if (instance == null) {
                instance = new ThemePackageInstaller(application, infoStore);
            }
            return instance;
        }
    }

    // Returns {package file, preview image}, or null when the working or output folder cannot be
    // made ready. Files are gathered in a cache folder, listed in archiveFileList, archived into
    // the output folder, and the cache folder is emptied again.
    public File[] packLauncherFiles(LauncherPreviewActivity preview,
                                    String launcherName, AuthorInfo authorInfo) throws IOException {
        // The cache folder is emptied before use so files from an earlier export never end up in
        // the archive.
        File packageDir = new File(application.getCacheDir(), "launcher_packages");
        boolean exists = FileUtils.ensureDirectory(packageDir);
        if (exists) {
            FileUtils.clearDirectory(packageDir);
        } else {
            packageDir.mkdirs();
        }
        // Packing continues only if ensureDirectory reported the folder as present; otherwise null
        // is returned.
        if (exists) {

            // 1. 把图标、配置文件等资源文件放置到packageDir文件夹下.
            List<ArchiveSrcFile> archiveFileList;
            archiveFileList = new ArrayList<ArchiveSrcFile>();
            // The "information" file it adds is what readPackageInformation later reads to choose
            // the install version, here package_version 3.
            writeInformationXml(packageDir, archiveFileList, authorInfo);
            // Gets the same list, so the archive holds whatever it adds together with the
            // information file.
            preview.exportTheme(packageDir, archiveFileList, launcherName);

            // Set only for the private-storage fallback, where the finished archive is then made
            // world readable.
            boolean shouldSetMode = false;

            // 将生成的固件包保存到此目录中. 优先采用SD卡的目录.
            // 当SD卡的目录不可用时, 则采用内部存储器中存储.
            File outputRoot = Environment.getExternalStorageDirectory();
            File outputDir = new File(outputRoot, "velvito");
            outputDir = new File(outputDir, "launcher_packages");

            exists = FileUtils.ensureDirectory(outputDir);
            // Fallback: the app's private "launcher_packages" folder, opened with
            // MODE_WORLD_READABLE. It is emptied first, so only the newest package is kept there,
            // while the external folder is never cleared and keeps earlier packages under their
            // timestamped names.
            if (!exists) {
                outputDir = application.getDir("launcher_packages", Context.MODE_WORLD_READABLE);
                exists = FileUtils.ensureDirectory(outputDir);
                shouldSetMode = exists;
                if (shouldSetMode) {
                    FileUtils.clearDirectory(outputDir);
                }
            }

            if (exists) {
                File outputPackageFile = new File(outputDir, buildPackageFileName());
                // A file with the same generated name is removed so the archive is written fresh.
                if (outputPackageFile.exists()) FileUtils.deleteFile(outputPackageFile);
                FileUtils.archive(archiveFileList, outputPackageFile.getAbsolutePath());

                // 清除临时的文件夹
                FileUtils.clearDirectory(packageDir);

                if (shouldSetMode) {
                    FileUtils.setPermission(outputPackageFile, FileUtils.Permission.WOLED_READ);
                }

                // Saved after the temp folder was cleared, so the preview image is not part of the
                // archive.
                File previewImage = preview.savePreviewImage(packageDir);

                return new File[]{outputPackageFile, previewImage};
            }
        }
        return null;
    }

    // Reads every entry of the package in archive order, but installs only after all entries are
    // read, so entry order does not affect the install. Returns null without reading entries when
    // no wallpaper folder can be made. Any error, checked ones included, reaches the caller
    // unwrapped, and the zip stream is closed in every case.
    public ThemePackageInfo readThemePackage(File packagePathFile, long userId) throws UnsupportedLauncherException {
        ZipArchiveInputStream zipIn = null;
        try {
            ThemePackageInfo info = new ThemePackageInfo();
            InputStream in = new FileInputStream(packagePathFile);
            // Entry names are decoded as UTF-8.
            zipIn = new ZipArchiveInputStream(in, "utf-8");

            ZipArchiveEntry entry;

            // The new record's id names the wallpaper file and tags each cached plugin file; if
            // the version is rejected below, this record is deleted again.
            LauncherInfoBean launcher = LauncherDao.getInstance(application).createLauncherRecord();

            List<IconEntryInfoBean> iconInfos = new ArrayList<>();
            List<IconEntryInfoBean> folderIconInfos = new ArrayList<>();
            List<PluginInfoBean> pluginInfos = new ArrayList<>();
            List<WorkspaceInfoBean> workspaceInfos = new ArrayList<>();

            IconStyleInfo packageInformation = new IconStyleInfo();

            // Both refreshes must precede the install calls, since fixIconLabel reads
            // activityInfos and iconRelations. loadIconRelations receives the field itself, so its
            // clear and its puts affect the same map.
            activityInfos = LauncherUtils.queryLauncherActivities(application.getPackageManager());
            loadIconRelations(iconRelations);
            Map<Long, CachedFileInfo> cachedInfos = new HashMap<>();

            // Plugin config files land under the external cache "plugins" folder and are read back
            // by the install methods through cachedInfos.
            File pluginsDir = new File(application.getExternalCacheDir(), "plugins");
            if (!pluginsDir.exists()) {
                pluginsDir.mkdirs();
            }

            File wallpaperDir = getWallpaperDir();
            if (wallpaperDir == null)
                return null;

            // For example launcher id 7 stores its wallpaper as wallpaper/7.jpg.
            File wallpaperFile = new File(wallpaperDir, launcher.id + ".jpg");

            String entryName = null;
            int separatorIndex;
            String entryKey;
            long pluginId;
            String entryValue;
            while ((entry = zipIn.getNextZipEntry()) != null) {
                if ((entryName = entry.getName()) == null) continue;
                switch (entryName) {
                    case "background_image":
                        // Each case consumes the current entry's data from zipIn; none of the
                        // readers close it, so the loop can go on to the next entry.
                        copyToFile(wallpaperFile, zipIn);
                        break;
                    case "icons":
                        extractThemeFiles(zipIn, application.getDir("launcher_icons", 0));
                        break;
                    case "workspace_infos":
                        readWorkspaceInfos(zipIn, workspaceInfos);
                        break;
                    case "icon_infos":
                        readIconInfos(zipIn, iconInfos);
                        break;
                    case "folder_icon_infos":
                        readFolderIconInfos(zipIn, folderIconInfos);
                        break;
                    case "plugin_infos":
                        readPluginInfos(zipIn, pluginInfos);
                        break;
                    case "information":
                        readPackageInformation(zipIn, packageInformation);
                        break;
                    case "theme":
                        readThemeInfo(zipIn, launcher, info);
                        break;
                    default:
                        // Plugin config entries are named "<prefix>-<plugin id>" and split at the
                        // last '-'. Example: "plugin_config_weather-12" gives key
                        // "plugin_config_weather" and value "12", is saved as
                        // plugins/plugin_config_weather-12 and cached under id 12. Names with no
                        // '-', or whose last '-' sits at index 0 or 1, are ignored.
                        if (entryName.length() > 1) {
                            separatorIndex = entryName.lastIndexOf("-");
                            if (separatorIndex > 1) {
                                entryKey = entryName.substring(0, separatorIndex);
                                entryValue = entryName.substring(separatorIndex + 1);
                                switch (entryKey) {
                                    case "plugin_config_text":
                                    case "plugin_config_weather":
                                    case "plugin_config_calender":
                                    case "plugin_config_timer_up":
                                    case "plugin_config_timer_down":
                                    case "plugin_config_barcode":
                                    case "plugin_config_colorful_battery":
                                        File output = new File(pluginsDir, entryName);
                                        // An entry whose resolved path falls outside pluginsDir is
                                        // skipped and not written.
                                        if (!isInsideDirectory(pluginsDir, output)) break;
                                        FileUtils.writeToFile(zipIn, output);
                                        // The id part must parse as a long; a non-numeric value
                                        // throws NumberFormatException after the file is written,
                                        // which aborts the whole read through the catch below.
                                        pluginId = Long.valueOf(entryValue);
                                        // Keyed by the plugin id from the package, which is what
                                        // the install methods look up, not the new row id.
                                        cachedInfos.put(pluginId, new CachedFileInfo(pluginId, output, launcher.id));
                                        break;
                                }
                            }
                        }
                }
            }


            // A userId beyond the int range wraps on this cast.
            launcher.userId = (int) userId;
            info.launcher = launcher;
            info.workspaces = workspaceInfos;
            // secondaryIcons holds the "icon_infos" beans used by installVersion1; iconEntries
            // holds the "folder_icon_infos" beans used by installVersion2.
            info.secondaryIcons = iconInfos;
            info.iconEntries = folderIconInfos;
            info.plugins = pluginInfos;
            info.iconStyle = packageInformation;

            IconLog.debug("themePackageManager", "----packAppVersion:", packageInformation.type, "----");
            IconLog.debug("themePackageManager", "----packVersion:", packageInformation.rowCount, "----");
            IconLog.debug("themePackageManager", "----CurrentPackVersion:", 3, "----");

            // rowCount holds package_version from "information" (1 when absent). Versions above 3
            // are refused: the launcher record is deleted and the exception carries versionCode,
            // which readPackageInformation stored in type.
            if (packageInformation.rowCount > 3) {
                infoStore.deleteLauncher(application, launcher.id);
                throw new UnsupportedLauncherException(String.valueOf(packageInformation.type));
            }

            // Version 1 uses installVersion1, versions 2 and 3 use installVersion2; a version of 0
            // or below installs nothing, yet info is still returned.
            switch (packageInformation.rowCount) {
                case 1:
                    installVersion1(info, cachedInfos);
                    break;
                case 2:
                case 3:
                    installVersion2(info, cachedInfos);
                    break;
            }
            return info;
        } catch (Throwable t) {
            // sneakyThrow rethrows t as it is, so IOExceptions and the
            // UnsupportedLauncherException above reach the caller unwrapped.
            throw sneakyThrow(t);
        } finally {
            // Closing zipIn also closes the FileInputStream it wraps.
            FileUtils.closeQuietly(zipIn);
        }
    }

    // Inserts each package workspace, then its icons and plugins, mapping package ids (p prefix)
    // to new row ids (c prefix). Icon paths are rewritten to the extracted icon files, and the
    // launcher is saved at the end.
    private void installVersion1(ThemePackageInfo info,
                                 Map<Long, CachedFileInfo> cachedInfos) throws IOException,
            ClassNotFoundException, XmlPullParserException {
        IconLog.debug("themePackageManager", "installVersion1:", info.secondaryIcons.size());
        // Turns each plugin's cached config file into a result that is applied when not null.
        XmlConfigParser configParser = (XmlConfigParser) application.getSystemService("config_inflater_service");
        LauncherInfoBean launcher = info.launcher;
        List<WorkspaceInfoBean> workspaceInfos = info.workspaces;
        List<IconEntryInfoBean> iconInfos = info.secondaryIcons;
        List<PluginInfoBean> pluginInfos = info.plugins;

        File iconDir = application.getDir("launcher_icons", 0);

        long pWorkspaceId, cWorkspaceId;
        for (WorkspaceInfoBean workspace : workspaceInfos) {
            pWorkspaceId = workspace.id;
            // The returned workspace carries the new row id used for child rows, while
            // pWorkspaceId keeps the package id that icons and plugins refer to.
            workspace = infoStore.insertWorkspace(launcher.id, workspace);
            cWorkspaceId = workspace.id;
            for (IconEntryInfoBean iconInfo : iconInfos) {
                if (iconInfo.workspaceId == pWorkspaceId) {

                    // Version 1 packages import folders (type 2) as type 0 entries without label
                    // or target, since clearIconLabel resets them.
                    if (iconInfo.type == 2) {
                        clearIconLabel(iconInfo);
                    } else {
                        fixIconLabel(iconInfo);
                    }

                    // Becomes null when the icon's file name was not among the extracted icons.
                    iconInfo.iconpath = resolveIconPath(iconDir, iconInfo.iconpath);
                    infoStore.insertIconEntry(cWorkspaceId, iconInfo);
                    // Restores the package workspace id after insertion, so the bean keeps
                    // matching pWorkspaceId whatever the insert left in the field.
                    iconInfo.workspaceId = pWorkspaceId;
                }
            }

            // Built per workspace here; supplies the package name used as the config name prefix.
            LauncherDataManager launcherDataManager = new LauncherDataManager(application, launcher.id);
            String pkg = launcherDataManager.getLauncherPackage();

            for (PluginInfoBean pluginInfo : pluginInfos) {
                if (pluginInfo.workspaceId == pWorkspaceId) {

                    pluginInfo.launcherId = launcher.id;

                    long pPluginId = pluginInfo.id;
                    long cPluginId = infoStore.insertPlugin(cWorkspaceId, pluginInfo).id;
                    pluginInfo.workspaceId = pWorkspaceId;

                    // Precondition: the package held a config entry for this plugin's package id,
                    // so cachedInfos has a file for it.
                    CachedFileInfo cachedFileInfo = cachedInfos.get(pPluginId);
                    String configPrefName = pluginConfigNames.get("plugin_config_" + pluginInfo.type);
                    // Example: pkg "p", type "text" and new plugin id 42 give "p." +
                    // contentKeys[0] + "_42", a name tied to the new row.
                    configPrefName = pkg + "." + configPrefName + "_" + cPluginId;
                    File configFile = cachedFileInfo.file;
                    ConfigResult configResult = configParser.parse(configPrefName,
                            FileUtils.readFile(configFile), R.class);
                    if (configResult != null) configResult.apply();
                }
            }
        }
        // Saves the launcher fields set while reading: name, wallpaper settings and userId.
        infoStore.updateLauncher(launcher);
    }

    // Uses the same per-workspace id mapping as version 1 but keeps folders. Type 3 entries
    // belonging to a folder of the current workspace are held back; folders are inserted with the
    // other top-level icons, their package-to-new ids recorded, and then the held entries go into
    // the folder tables. Each inserted icon adds one LauncherIconCache reference for its path, and
    // only kind 0 plugins are installed.
    private void installVersion2(ThemePackageInfo info,
                                 Map<Long, CachedFileInfo> cachedInfos) throws IOException,
            ClassNotFoundException, XmlPullParserException {
        IconLog.debug("themePackageManager", "installVersion2:", info.iconEntries.size());
        XmlConfigParser configParser = (XmlConfigParser) application.getSystemService("config_inflater_service");
        LauncherInfoBean launcher = info.launcher;
        List<WorkspaceInfoBean> workspaceInfos = info.workspaces;
        List<IconEntryInfoBean> iconInfos = info.iconEntries;
        List<PluginInfoBean> pluginInfos = info.plugins;

        File iconDir = application.getDir("launcher_icons", 0);

        FileUtils.ensureDirectory(iconDir);

        long pWorkspaceId, cWorkspaceId;
        long pIconInfoId, cIconInfoId;

        // One data manager serves all workspaces here, unlike installVersion1, which builds one
        // per workspace.
        LauncherDataManager launcherDataManager = new LauncherDataManager(application, launcher.id);

        LauncherIconCache iconCache = LauncherIconCache.getInstance(application, configService.getValuesService());
        for (WorkspaceInfoBean workspace : workspaceInfos) {
            pWorkspaceId = workspace.id;

            workspace = this.infoStore.insertWorkspace(launcher.id, workspace);
            cWorkspaceId = workspace.id;

            // Per workspace: inserted folders, held-back folder entries, and a map from package
            // folder id to new row id.
            List<IconEntryInfoBean> folders = new ArrayList<>();
            List<IconEntryInfoBean> deferredEntries = new ArrayList<>();

            Map<Long, Long> folderIds = new HashMap<>();
            // Package ids of inserted folders concatenated with no separator, e.g. folders 12 and
            // 3 give "123".
            String combo = "";
            for (IconEntryInfoBean iconInfo : iconInfos) {
                if (iconInfo.type == 3) {
                    // a folder inserted earlier in this loop already carries its new row id
                    if (folderIds.containsKey(iconInfo.folderId)) {
                        deferredEntries.add(iconInfo);
                        continue;
                    }
                    // A type 3 entry whose folder is not found among this workspace's type 2 icons
                    // falls through and, if it belongs to this workspace, is inserted as a
                    // top-level icon.
                    boolean noFolder = true;
                    for (IconEntryInfoBean fIcon : iconInfos) {
                        if (fIcon.type == 2 && fIcon.workspaceId == pWorkspaceId) {
                            if (fIcon.id == iconInfo.folderId) {
                                deferredEntries.add(iconInfo);
                                noFolder = false;
                                break;
                            }
                        }
                    }
                    // Entries of a folder in this workspace are inserted after the folders
                    if (!noFolder) continue;
                }
                if (iconInfo.workspaceId == pWorkspaceId) {

                    // Unlike version 1, folders keep their type and data here; fixIconLabel is
                    // skipped for them.
                    if (iconInfo.type == 2) {
                        // 文件夹
                        for (IconEntryInfoBean entry : iconInfos) {
                            if (entry.workspaceId == pWorkspaceId) {
                                if (entry.type == 3
                                        && entry.folderId == iconInfo.id) {
                                }
                            }
                        }
                        folders.add(iconInfo);
                    } else {
                        fixIconLabel(iconInfo);
                    }

                    iconInfo.iconpath = resolveIconPath(iconDir, iconInfo.iconpath);

                    pIconInfoId = iconInfo.id;
                    cIconInfoId = this.infoStore.insertIconEntry(cWorkspaceId, iconInfo).id;
                    iconInfo.workspaceId = pWorkspaceId;
                    // Each inserted icon adds one cache reference for its path.
                    iconCache.addRefByPath(iconInfo.getIconPath(), 1);
                    // Recording the folder ids here lets later type 3 entries take the first
                    // deferral check above.
                    if (iconInfo.type == 2) {
                        combo += (pIconInfoId);
                        folderIds.put(pIconInfoId, cIconInfoId);
                    }
                }
            }

            // Every held entry is tried against every inserted folder. combo.contains is a
            // substring test, so folderId 23 passes for combo "123"; the exact folderIds lookup
            // below filters such cases.
            for (IconEntryInfoBean folder : folders) {
                for (IconEntryInfoBean entry : deferredEntries) {
                    if (combo.contains(String.valueOf(entry.folderId))) {
                        if (folderIds.containsKey(entry.folderId)) {
                            long cid = folderIds.get(entry.folderId);
                            // The entry is attached only to the folder bean whose id equals the
                            // new row id cid, so this depends on folder.id holding the inserted
                            // row id here. entry.folderId is then overwritten with that new id.
                            if (folder.id == cid) {
                                entry.folderId = cid;

                                // fix icon label
                                fixIconLabel(entry);

                                entry.iconpath = resolveIconPath(iconDir, entry.iconpath);

                                // Stored through FolderEntryDao for that folder, not
                                // insertIconEntry, and reference-counted like top-level icons.
                                new FolderEntryDao(application, folder.id).insertEntry(entry);
                                iconCache.addRefByPath(entry.getIconPath(), 1);
                            }
                        }
                    }
                }
            }

            String pkg = launcherDataManager.getLauncherPackage();

            // Only kind 0 plugins of this workspace are inserted and configured; the config name
            // is built as in installVersion1.
            for (PluginInfoBean pluginInfo : pluginInfos) {
                if (pluginInfo.kind == 0
                        && pluginInfo.workspaceId == pWorkspaceId) {

                    pluginInfo.launcherId = launcher.id;

                    long pPluginId = pluginInfo.id;
                    long cPluginId = infoStore.insertPlugin(cWorkspaceId, pluginInfo).id;
                    pluginInfo.workspaceId = pWorkspaceId;

                    if (pluginInfo.kind == 0) {
                        CachedFileInfo cachedFileInfo = cachedInfos.get(pPluginId);
                        String configPrefName = pluginConfigNames.get("plugin_config_" + pluginInfo.type);
                        configPrefName = pkg + "." + configPrefName + "_" + cPluginId;
                        File configFile = cachedFileInfo.file;
                        ConfigResult configResult = configParser.parse(configPrefName,
                                FileUtils.readFile(configFile), R.class);
                        if (configResult != null) configResult.apply();
                    }
                }
            }
        }

        infoStore.updateLauncher(launcher);
    }


    // Reads the asset pack/relation.json, expected as an object whose first key is "ralation"
    // holding an array of string arrays; each inner array becomes a group keyed by its position.
    // Example: {"ralation":[["A","B"],["C"]]} gives {0:[A,B], 1:[C]}. Errors are printed and the
    // groups read so far stay. The field is cleared while groups are put into the argument;
    // readThemePackage passes the field.
    public void loadIconRelations(HashMap<Integer, List<String>> iconRelations) {
        InputStreamReader is = null;
        try {
            this.iconRelations.clear();

            // Open pack/relation.json from the assets
            is = new InputStreamReader(application.getAssets().open("pack/relation.json"));
            // Create a new JsonReader object to parse JSON
            JsonReader reader = new JsonReader(is);

            reader.beginObject();
            String name = reader.nextName();
            // Only the first key is read; any further key makes endObject throw, which the catch
            // reports after the groups are stored.
            switch (name) {
                case "ralation":
                    reader.beginArray();
                    int position = 0;
                    while (reader.hasNext()) {
                        // Each inner array is one group of related labels
                        reader.beginArray();
                        List<String> battleList = new ArrayList<>();
                        while (reader.hasNext()) {
                            battleList.add(reader.nextString());
                        }
                        iconRelations.put(position, battleList);
                        reader.endArray();
                        position++;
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
            FileUtils.closeQuietly(is);
        }
    }


    // Rebinds app icons (type 1) and folder entries (type 3) to an installed activity, trying in
    // order IntentUtils.isAppLaunchable, an exact match of labelNative against activity labels,
    // and the labels of the icon's relation group. When step 2 or 3 matches, label, labelNative,
    // name and packageName take the activity's values. Other types are left unchanged.
    private void fixIconLabel(IconEntryInfoBean iconInfo) {
        // Folder entries without a native label fall back to the display label, so steps 2 and 3
        // have something to compare.
        if (3 == iconInfo.type) {
            if (iconInfo.labelNative == null) {
                iconInfo.labelNative = iconInfo.label;
            }
        }

        if (iconInfo.type == 1 || iconInfo.type == 3) {
            boolean match = false;
            if (IntentUtils.isAppLaunchable(application, iconInfo)) {
                match = true;
                IconLog.debug("fixLauncherIcon", "=========匹配成功1:", iconInfo.packageName, iconInfo.labelNative);
            }
            if (!match && iconInfo.labelNative != null) {
                IconLog.debug("fixLauncherIcon", "=========匹配开始2:", activityInfos.size(), iconInfo.labelNative);
                // There is no break, so when several activities share the label the last one in
                // activityInfos wins.
                for (ActivityInfo adef : activityInfos) {
                    CharSequence activityLabel = adef.loadLabel(application.getPackageManager());
                    if (iconInfo.labelNative.equals(activityLabel.toString())) {
                        String labelText = activityLabel.toString();
                        iconInfo.labelNative = labelText;
                        iconInfo.label = labelText;
                        iconInfo.name = adef.name;
                        iconInfo.packageName = adef.packageName;
                        match = true;
                        IconLog.debug("fixLauncherIcon", "匹配成功2", labelText);
                    }
                }
            }

            // Runs only if neither step matched. It breaks per activity only, so the last activity
            // carrying any group label wins: for group [A, B] and activities labelled B then A,
            // the icon ends bound to the A activity.
            if (!match) {
                List<String> labels = findMatchingLabels(iconInfo);
                if (labels.size() > 0) {
                    IconLog.debug("fixLauncherIcon", "=========匹配开始3:分组:", labels, activityInfos.size());
                    for (ActivityInfo adef : activityInfos) {
                        CharSequence activityLabel = adef.loadLabel(application.getPackageManager());
                        for (String label : labels) {
                            if (label.equals(activityLabel.toString())) {
                                String labelText = activityLabel.toString();
                                iconInfo.labelNative = labelText;
                                iconInfo.label = labelText;
                                iconInfo.name = adef.name;
                                iconInfo.packageName = adef.packageName;
                                IconLog.debug("fixLauncherIcon", "匹配成功3", labelText);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    // Removes label, label display and target, and sets type 0, so fixIconLabel's type 1 and 3
    // checks no longer apply to the entry.
    private void clearIconLabel(IconEntryInfoBean iconInfo) {
        iconInfo.labelNative = null;
        iconInfo.label = null;
        iconInfo.showlb = false;
        iconInfo.name = null;
        iconInfo.packageName = null;
        iconInfo.type = 0;
    }

    // Returns the last relation group that contains the icon's native label.
    private List<String> findMatchingLabels(IconEntryInfoBean iconInfo) {
        // "Last" follows the HashMap's iteration order; the stored group itself is returned, or a
        // new empty list when labelNative is null or no group holds it.
        List<String> result = new ArrayList<>();
        for (Map.Entry<Integer, List<String>> entry : iconRelations.entrySet()) {
            List<String> group = entry.getValue();
            if (iconInfo.labelNative != null) {
                boolean found = false;
                for (String label : group) {
                    if (label.equals(iconInfo.labelNative)) {
                        found = true;
                        break;
                    }
                }
                if (found) {
                    result = group;
                }
            }
        }
        return result;
    }


    // The "icons" entry is itself a zip; each file in it is written into outputDir under a fresh
    // name from LauncherIconCache.newIconFile, and renamedFiles maps its entry name to that name.
    // The nested stream is left open so zipIn, which it wraps, can continue with later package
    // entries.
    private void extractThemeFiles(InputStream in, File outputDir) throws IOException {
        ArchiveInputStream archiveInputStream = new ZipArchiveInputStream(in);

        File packageDir = outputDir;

        LauncherIconCache iconCache = LauncherIconCache.getInstance(application, configService.getValuesService());

        FileUtils.ensureDirectory(packageDir);
        // Cleared per extraction, so mappings describe only the current package's icons.
        renamedFiles.clear();
        ArchiveEntry entry;
        File iconFile;
        String name;
        while ((entry = archiveInputStream.getNextEntry()) != null) {
            if (entry.isDirectory()) continue;
            // For a repeated entry name, the later copy is skipped if the earlier file still
            // exists; otherwise a new file is written and the mapping replaced.
            if (renamedFiles.containsKey(name = entry.getName())) {
                File oldFile = new File(outputDir, renamedFiles.get(name));
                if (oldFile.exists()) continue;
            }
            iconFile = iconCache.newIconFile(packageDir);
            // Keys are full entry names while resolveIconPath looks up only the part after the
            // last '/', so only icons at the root of the nested archive can be resolved.
            renamedFiles.put(name, iconFile.getName());
            FileUtils.writeToFile(archiveInputStream, iconFile);
        }
    }

    // Expects a JSON object and appends only the list under "workspace_infos", skipping other
    // keys. The reader is not closed, since that would close zipIn. The other three JSON readers
    // below follow the same shape.
    private void readWorkspaceInfos(InputStream in,
                                    List<WorkspaceInfoBean> workspaceInfos) throws IOException {
        JsonReader reader = new JsonReader(new InputStreamReader(in));
        reader.beginObject();
        String name;
        while (reader.hasNext()) {
            switch (name = reader.nextName()) {
                case "workspace_infos":
                    workspaceInfos.addAll(Bean.<WorkspaceInfoBean>readListFromJSON(reader, WorkspaceInfoBean.class));
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();
    }

    // Appends the "icon_infos" list, which only installVersion1 uses.
    private void readIconInfos(InputStream in,
                               List<IconEntryInfoBean> iconInfos) throws IOException {
        JsonReader reader = new JsonReader(new InputStreamReader(in));
        reader.beginObject();
        String name;
        while (reader.hasNext()) {
            switch (name = reader.nextName()) {
                case "icon_infos":
                    iconInfos.addAll(Bean.<IconEntryInfoBean>readListFromJSON(reader, IconEntryInfoBean.class));
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();
    }

    // Appends the "folder_icon_infos" list, which only installVersion2 uses.
    private void readFolderIconInfos(InputStream in,
                                     List<IconEntryInfoBean> iconInfos) throws IOException {
        JsonReader reader = new JsonReader(new InputStreamReader(in));
        reader.beginObject();
        String name;
        while (reader.hasNext()) {
            switch (name = reader.nextName()) {
                case "folder_icon_infos":
                    iconInfos.addAll(Bean.<IconEntryInfoBean>readListFromJSON(reader, IconEntryInfoBean.class));
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();
    }


    // Appends the "plugin_infos" list; installs later filter it by workspace and, in version 2, by
    // kind.
    private void readPluginInfos(InputStream in,
                                 List<PluginInfoBean> pluginInfos) throws IOException {
        JsonReader reader = new JsonReader(new InputStreamReader(in));
        reader.beginObject();
        String name;
        while (reader.hasNext()) {
            switch (name = reader.nextName()) {
                case "plugin_infos":
                    pluginInfos.addAll(Bean.<PluginInfoBean>readListFromJSON(reader, PluginInfoBean.class));
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();
    }


    // Only the part after the last '/' is looked up, and the file found is given under iconDir.
    // For example, "icons/a.png" and "a.png" both look up "a.png". A null path or an unknown file
    // name yields null.
    private String resolveIconPath(File iconDir, String iconPath) {
        String filePath = null;
        String fileName;
        int index;
        if (iconPath != null) {
            index = iconPath.lastIndexOf("/");
            fileName = iconPath.substring(index + 1);
            filePath = renamedFiles.get(fileName);
        }
        return filePath == null ? null : iconDir.getAbsolutePath() + File.separator + filePath;
    }

    // Returns files/wallpaper, creating it if needed; a plain file in its place is deleted first.
    // Returns null when that file cannot be removed or the folder cannot be created.
    private File getWallpaperDir() {
        File outputDir = new File(application.getFilesDir(), "wallpaper");
        boolean success;
        boolean result = true;
        if (outputDir.exists()) {
            if (!outputDir.isDirectory()) {
                if (FileUtils.deleteFile(outputDir)) {
                    success = outputDir.mkdirs();
                } else success = false;
            } else {
                success = true;
            }
        } else {
            success = outputDir.mkdirs();
        }
        if (!success) result = false;

        return result ? outputDir : null;
    }

    // Stores the "information" XML in reused fields: type takes versionCode (default 0), path
    // versionName, rowCount package_version (default 1), label the author name. Attributes come
    // from the same namespace writeInformationXml writes.
    private void readPackageInformation(InputStream in, IconStyleInfo info) throws IOException,
            XmlPullParserException {

        XmlResourceParser xml = null;

        try {
            xml = XmlResourceHelper.openXmlParser(in, R.class);
            int type = XmlResourceHelper.nextStartTag(xml);

            if (type != XmlPullParser.START_TAG) {
                throw new XmlPullParserException("themepack: Xml has no content");
            }

            // The walk visits every element below the root at any depth until the root's end tag,
            // so screen-size nested inside phone-info is found.
            int outerDepth = xml.getDepth();
            String name;
            while (((type = xml.next()) != XmlPullParser.END_DOCUMENT
                    && (type != XmlPullParser.END_TAG || xml.getDepth() > outerDepth))) {
                if (type == XmlPullParser.END_TAG || type == XmlPullParser.TEXT) {
                    continue;
                }
                if ((name = xml.getName()) == null) {
                    continue;
                }
                switch (name) {
                    case "software-info":
                        info.type = xml.getAttributeIntValue("http://www.velvito.com/apk/res/android", "versionCode", 0);
                        info.path = xml.getAttributeValue("http://www.velvito.com/apk/res/android", "versionName");
                        info.rowCount = xml.getAttributeIntValue("http://www.velvito.com/apk/res/android", "package_version", 1);
                        break;
                    case "screen-size":
                        float width = xml.getAttributeFloatValue("http://www.velvito.com/apk/res/android", "width", 0f);
                        float height = xml.getAttributeFloatValue("http://www.velvito.com/apk/res/android", "height", 0f);
                        float density = xml.getAttributeFloatValue("http://www.velvito.com/apk/res/android", "density", 0f);
                        // Size is set only when both dimensions are positive; scale takes the
                        // package density, e.g. 2.0, or this device's density when the attribute
                        // is missing or zero.
                        if (width > 0 && height > 0) {
                            info.size = new Size();
                            info.size.width = width;
                            info.size.height = height;
                        }

                        if (density > 0) {
                            info.scale = density;
                        } else {
                            info.scale = this.density;
                        }
                        break;
                    case "author-info":
                        info.label = xml.getAttributeValue("http://www.velvito.com/apk/res/android", "name");
                        break;
                }
            }
        } finally {
            if (xml != null) {
                xml.close();
            }
        }
    }


    // Reads the "theme" XML with the same walk: theme-name sets both the package and the launcher
    // name, and theme-info sets wallpaper scale type (default 6), rotate type and default page
    // (both default 0). updateLauncher saves these at the end of the install.
    private void readThemeInfo(InputStream in, LauncherInfoBean launcher, ThemePackageInfo info)
            throws IOException,
            XmlPullParserException {
        XmlResourceParser xml = null;
        try {
            xml = XmlResourceHelper.openXmlParser(in, R.class);
            int type = XmlResourceHelper.nextStartTag(xml);

            if (type != XmlPullParser.START_TAG) {
                throw new XmlPullParserException("themepack: Xml has no content");
            }

            int outerDepth = xml.getDepth();
            String name;
            while (((type = xml.next()) != XmlPullParser.END_DOCUMENT
                    && (type != XmlPullParser.END_TAG || xml.getDepth() > outerDepth))) {
                if (type == XmlPullParser.END_TAG || type == XmlPullParser.TEXT) {
                    continue;
                }
                if ((name = xml.getName()) == null) {
                    continue;
                }
                switch (name) {
                    case "theme-name":
                        info.name = launcher.name = xml.getAttributeValue("http://www.velvito.com/apk/res/android", "name");
                        break;
                    case "theme-info":
                        launcher.wallpaperScaleType = xml.getAttributeIntValue("http://www.velvito.com/apk/res/android", "scale-type", 6);
                        launcher.wallpaperRotateType = xml.getAttributeIntValue("http://www.velvito.com/apk/res/android", "rotate-type", 0);
                        launcher.wallpaperPageIndex = xml.getAttributeIntValue("http://www.velvito.com/apk/res/android", "default_page", 0);
                        break;
                }
            }
        } finally {
            if (xml != null) {
                xml.close();
            }
        }
    }

    // Canonical paths resolve "..", "." and symbolic links before comparing. The appended
    // separator keeps a sibling such as "plugins2/x" from counting as inside "plugins", and dir
    // itself does not count as inside.
    private static boolean isInsideDirectory(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String target = file.getCanonicalPath();
        return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    private void copyToFile(File file, InputStream in) {
        FileUtils.writeToFile(in, file);
    }

    /* Write information to file. */
    private void writeInformationXml(File outputDir,
                                     List<ArchiveSrcFile> fileTree,
                                     AuthorInfo authorInfo) throws IOException {
        // Writes a <config> document with software-info, phone-info holding screen-size, and an
        // optional author-info. On import, package_version 3 becomes rowCount and selects
        // installVersion2, and versionCode 300000 becomes the value reported if a version is
        // refused.
        File information = new File(outputDir, "information");

        FileOutputStream fos = null;
        try {

            fos = new FileOutputStream(information);

            XmlSerializer xmlSerializer = XmlResourceHelper.openXmlSerializer(fos);

            xmlSerializer.startDocument("utf-8", true);
            xmlSerializer.startTag(null, "config");

            xmlSerializer.startTag(null, "software-info");

            xmlSerializer.attribute("http://www.velvito.com/apk/res/android", "appName", application.getString(R.string.app_name));
            xmlSerializer.attribute("http://www.velvito.com/apk/res/android", "buildType",
                    "release");
            xmlSerializer.attribute("http://www.velvito.com/apk/res/android", "packageName", "com.velvito.android.theme");
            xmlSerializer.attribute("http://www.velvito.com/apk/res/android", "versionCode", Integer.toString(300000));
            xmlSerializer.attribute("http://www.velvito.com/apk/res/android", "versionName", "3.0");
            xmlSerializer.attribute("http://www.velvito.com/apk/res/android", "package_version", String.valueOf(3));

            xmlSerializer.endTag(null, "software-info");

            xmlSerializer.startTag(null, "phone-info");
            xmlSerializer.attribute("http://www.velvito.com/apk/res/android", "sdk", Integer.toString(android.os.Build.VERSION.SDK_INT));
            // Write screen size and density.
            Size size = AppUtils.getScreenSize(application);
            xmlSerializer.startTag(null, "screen-size");
            xmlSerializer.attribute("http://www.velvito.com/apk/res/android", "width", Float.toString(size.width));
            xmlSerializer.attribute("http://www.velvito.com/apk/res/android", "height", Float.toString(size.height));
            xmlSerializer.attribute("http://www.velvito.com/apk/res/android", "density", Float.toString(density));
            xmlSerializer.endTag(null, "screen-size");
            xmlSerializer.endTag(null, "phone-info");

            // Write Author Information
            if (authorInfo != null) {
                authorInfo.normalize();
                xmlSerializer.startTag(null, "author-info");
                xmlSerializer.attribute("http://www.velvito.com/apk/res/android", "id",
                        String.valueOf(authorInfo.uid));
                xmlSerializer.attribute("http://www.velvito.com/apk/res/android", "name", authorInfo.name);
                xmlSerializer.attribute("http://www.velvito.com/apk/res/android", "contract", authorInfo.contract);
                xmlSerializer.endTag(null, "author-info");
            }

            xmlSerializer.endTag(null, "config");
            xmlSerializer.endDocument();
            // Added to the archive list only once the document is complete; an exception skips
            // this.
            fileTree.add(new ArchiveSrcFile(information));
        } finally {
            // Synced and closed even when writing fails.
            FileUtils.sync(fos);
            FileUtils.closeQuietly(fos);
        }
    }

    // Produces timestamp + "-[" + app name + "].wzzt", passed through toSafeFileName. The finally
    // empties the shared buffer even on failure, so the next name never starts with leftovers.
    private String buildPackageFileName() {
        String name;
        synchronized (nameBuffer) {
            try {
                nameBuffer.append(TimeUtils.formatTimestamp());
                nameBuffer.append("-[").append(application.getString(R.string.app_name)).append(']');
                nameBuffer.append(".wzzt");
                name = FileUtils.toSafeFileName(nameBuffer.toString());
            } finally {
                nameBuffer.setLength(0);
            }
        }
        return name;
    }

    // The cast to T is unchecked and erased, so any Throwable is rethrown without wrapping and
    // Java's checked-exception rules do not force a throws clause. The RuntimeException return
    // type lets callers write "throw sneakyThrow(t)"; it never returns normally.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
