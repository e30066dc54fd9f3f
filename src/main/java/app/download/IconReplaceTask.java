/*
 * Points an existing icon entry at a new icon file while keeping file reference counts balanced,
 * then refreshes the drawable cache and saves the entry. run gets the file from LauncherIconCache,
 * releases one reference on the old path and adds one on the new file. It then writes through
 * FolderEntryDao when inFolder is true, or through WorkspaceManager with folderId otherwise. The
 * sink always gets a completion message, and the icon bean is released even if a step throws.
 */
package app.download;

import android.app.Application;
import android.os.Message;

import com.velvito.android.icons.bean.IconBean;
import com.velvito.android.theme.bean.IconEntryInfoBean;

import java.io.File;

/**
 * 替换图标：更新图标文件的引用，刷新图标缓存，并保存到文件夹或工作区。
 */
public class IconReplaceTask  extends CallbackTask{
    private IconEntryInfoBean iconEntry;
    private IconEntryInfoBean folderEntry;
    private IconBean iconBean;
    private Application application;
    /**
     * Stays -1 when the folder constructor is used; if inFolder is then false, the workspace
     * branch uses -1 as the folder id.
     */
    private long folderId = -1;
    private LauncherIconCache themeStorage;

    private boolean inFolder;

    /**
     * The folder entry supplies the FolderEntryDao id, and it is used only when inFolder is true.
     */
    public IconReplaceTask(MessageDispatcher sink,Application app,IconBean icon,
                           IconEntryInfoBean folder, IconEntryInfoBean entry, boolean inFolder){
        super(sink,"com.velvito.android.theme.IconReplaceTask");
        this.application = app;
        this.folderEntry = folder;
        this.iconBean = icon;
        this.iconEntry = entry;
        this.inFolder = inFolder;
        ConfigManager configManager = (ConfigManager)app.getSystemService("configure_manager");
        themeStorage = LauncherIconCache.getInstance(application, configManager.getValuesService());
    }

    /**
     * Leaves inFolder false and folderEntry null, so run always takes the workspace branch with
     * this folderId.
     */
    public IconReplaceTask(MessageDispatcher sink,Application app,IconBean icon,long folderId,
                           IconEntryInfoBean entry){
        super(sink,"com.velvito.android.theme.IconReplaceTask");
        this.application = app;
        this.folderId = folderId;
        this.iconBean = icon;
        this.iconEntry = entry;
        ConfigManager configManager = (ConfigManager)app.getSystemService("configure_manager");
        themeStorage = LauncherIconCache.getInstance(application, configManager.getValuesService());
    }

    @Override
    public void run() {
        try{
        	String oldFile = iconEntry.getIconPath();
            File newFile = themeStorage.getIconFile(iconBean);
            // When no file is found, the entry and the reference counts stay untouched, but the
            // completion message is still sent.
            if(newFile!=null){
            	themeStorage.releaseRefByPath(oldFile, 1);
                themeStorage.addRef(newFile,1);
                // Set before either branch, so both the cache preload and the stored row get the
                // entry with the new path.
                iconEntry.iconpath = newFile.getAbsolutePath();

                if(inFolder){
                    FolderEntryDao folderDao = new FolderEntryDao(application,folderEntry.id);
                    //刷新缓存
                    IconDrawableCache.getInstance(application).preload(iconEntry);
                    folderDao.updateEntry(iconEntry);
                }else{
                    WorkspaceManager workspaceManager = new WorkspaceManager(application, folderId);
                    //刷新缓存
                    IconDrawableCache.getInstance(application).preload(iconEntry);
                    workspaceManager.updateIconEntry(iconEntry);
                }
            }
            Message message = getSink().obtainMessageWhat(1879113953);
            if(message!=null){
                message.sendToTarget();
            }
        } finally {
            if(iconBean!=null){
                iconBean.release();
            }
        }
    }
}
