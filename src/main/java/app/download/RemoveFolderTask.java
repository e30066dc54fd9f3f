/*
 * Deletes an icon, or a folder together with its children, releasing icon file references and
 * drawable cache entries, then notifies the dispatcher. run picks the path by entry type. For a
 * folder, it releases and uncaches each child, deletes the child rows, then removes the folder's
 * own entry as an icon. The completion message is sent in every case, including a null entry or an
 * unknown type.
 */
package app.download;

import android.app.Application;
import android.os.Message;

import com.velvito.android.theme.bean.IconEntryInfoBean;

import java.io.File;
import java.util.List;

public class RemoveFolderTask extends Task {

    private MessageDispatcher callback;

    private Application application;

    private LauncherIconCache themeStorage;

    private IconDrawableCache iconStore;

    private IconEntryInfoBean iconEntry;

    private WorkspaceManager folderStore;
    /*
        删除文件夹时,文件夹及其子项都会删除;
        完成后通知界面.
     */
    public RemoveFolderTask(MessageDispatcher messageSender,IconEntryInfoBean iconEntry,Application app,WorkspaceManager folderStore){
        super("com.velvito.android.theme.task.removeFolderTask");
        // Stored as given, unlike CallbackTask, which keeps a copy.
        this.callback = messageSender;
        this.application = app;
        this.folderStore = folderStore;
        this.iconEntry = iconEntry;
        iconStore = IconDrawableCache.getInstance(app);
        ConfigManager configManager = (ConfigManager)application.getSystemService("configure_manager");
        themeStorage = LauncherIconCache.getInstance(application, configManager.getValuesService());
    }

    @Override
    public void run() {

        if(iconEntry!=null) {
            // 类型 2 为文件夹,连同子项一起删除;0 和 1 只删除单个图标
            switch (iconEntry.type) {
                case 0:
                case 1:
                    removeIcon();
                    break;
                case 2:
                    removeFolder();
                    break;
                default:
                    break;
            }
        }

        Message msg = callback.obtainMessageWhat(1879113970);
        if(msg!=null){
            msg.sendToTarget();
        }
    }

    private void removeFolder(){
        FolderEntryDao folderDao = new FolderEntryDao(application,iconEntry.id);
        List<IconEntryInfoBean> children = folderDao.queryChildren();
        for (IconEntryInfoBean child : children) {
            String oldFile = child.getIconPath();
            // Children release by path string. removeIcon instead releases through a File, and
            // only when the path is non-null.
            themeStorage.releaseRefByPath(oldFile,1);
            iconStore.remove(child);
        }
        // Child rows are deleted in one call after the loop, so each child's path and cache entry
        // are handled before its row is gone.
        folderDao.deleteChildren(iconEntry);
        removeIcon();
    }

    private void removeIcon(){
        String oldFile = iconEntry.getIconPath();
        if(oldFile!=null) {
            themeStorage.releaseRef(new File(oldFile),1);
        }
        iconStore.remove(iconEntry);
        folderStore.removeIconEntry(iconEntry);
    }

}
