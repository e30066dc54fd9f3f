/*
 * Background task that turns an IconBean into a new icon entry in the current workspace and links
 * it to an app. It resolves the icon file through the shared LauncherIconCache and adds an entry
 * pointing at that file. It then loads the entry through the workspace provider, fills in the
 * app's name, package and labels, and stores the update. The handler always gets message
 * 1879113991, carrying the saved entry, or null when no file was found or any step threw.
 */
package app.download;

import android.app.Application;
import android.os.Message;

import com.velvito.android.icons.bean.IconBean;
import com.velvito.android.theme.bean.IconEntryInfoBean;

import java.io.File;

/**
 * 保存应用图标任务
 */
public class SaveAppIconTask extends CallbackTask {

    private Application application;
    private IconEntryInfoBean entryInfo;
    private EditableWorkspaceHost dataManager;
    private IconBean iconBean;
    private MessageDispatcher handler;
    private AppStoreDownloadConfig themeState;
    private LauncherIconCache iconSaver;

    public SaveAppIconTask(MessageDispatcher handler, IconBean iconBean, IconEntryInfoBean entryInfo, Application application, EditableWorkspaceHost dataManager, AppStoreDownloadConfig themeState, ConfigManager configManager) {
        // The task name ends with the entry key, so tasks for different apps get distinct names.
        super(handler, "com.velvito.android.theme.pages.saveAppIconTask" + entryInfo.getKey());
        this.handler = handler;
        this.iconBean = iconBean;
        this.entryInfo = entryInfo;
        this.application = application;
        this.dataManager = dataManager;
        this.themeState = themeState;
        this.iconSaver = LauncherIconCache.getInstance(application, configManager.getValuesService());
    }

    @Override
    public void run() {
        IconEntryInfoBean returnedIconInfo = null;
        try {
            File iconFile = iconSaver.getIconFile(iconBean);
            if (iconFile != null) {
                iconSaver.addRef(iconFile, 1);
                WorkspaceManager workspaceActor = new WorkspaceManager(application, dataManager.getCurrentWorkspace().getWorkspaceId());
                returnedIconInfo = new IconEntryInfoBean();
                returnedIconInfo.setIconPath(iconFile.getAbsolutePath());
                workspaceActor.addIconEntry(returnedIconInfo);
            }
            if (returnedIconInfo != null) {
                UmengAnalytics.onEvent(application, "add_icon_for_workspace");
                WorkspaceManager workspaceActor = dataManager.getCurrentWorkspace().getWorkspaceProvider();
                workspaceActor.loadIconEntry(returnedIconInfo);
                // The entry is marked as type 1, and a true flag is stored under the app's key in
                // themeState. The label is hidden, and both label fields take the app's label.
                returnedIconInfo.type = 1;
                themeState.putBoolean(entryInfo.getKey(), true);
                returnedIconInfo.name = entryInfo.getName();
                returnedIconInfo.showlb = false;
                returnedIconInfo.packageName = entryInfo.packageName;
                returnedIconInfo.labelNative = entryInfo.label;
                returnedIconInfo.label = entryInfo.label;
                workspaceActor.updateIconEntry(returnedIconInfo);
                UmengAnalytics.onEvent(application, "relate_app");
            }
            iconBean = null;
            Message msg = handler.obtainMessageWhat(1879113991);
            msg.obj = returnedIconInfo;
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            Message failMsg = Message.obtain();
            failMsg.what = 1879113991;
            failMsg.obj = null;
            handler.sendMessage(failMsg);
        }
    }

}
