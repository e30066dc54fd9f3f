/*
 * Adds a new icon entry to a workspace folder for a chosen icon. It finds the icon file, takes one
 * reference on it, stores an entry with that path through WorkspaceManager, and sends the entry to
 * the sink. When no file is found, the message carries null and nothing is stored. The icon bean
 * is released in finally, whether or not a step throws.
 */
package app.download;

import android.app.Application;
import android.os.Message;

import com.velvito.android.icons.bean.IconBean;
import com.velvito.android.theme.bean.IconEntryInfoBean;

import java.io.File;

public class SaveIconTask extends CallbackTask {

    private IconBean iconBean;

    private Application application;

    private long folderId;
    
    public SaveIconTask(MessageDispatcher sink, Application app, IconBean icon, long folderId){
        super(sink, "com.velvito.android.theme.IconReplaceActivity.saveIconTask");
        this.application = app;
        this.folderId = folderId;
        this.iconBean = icon;
    }

    @Override
    public void run() {
    	
        try{
        	IconEntryInfoBean entry = null;
            ConfigManager configManager = (ConfigManager)application.getSystemService("configure_manager");
            final LauncherIconCache themeIcon = LauncherIconCache.getInstance(application, configManager.getValuesService());
            File newFile = themeIcon.getIconFile(iconBean);
            if(newFile!=null){
                // This reference belongs to the new entry's file; the replace and remove tasks
                // release one reference on an entry's old path.
                themeIcon.addRef(newFile,1);
                WorkspaceManager workspaceManager = new WorkspaceManager(application, folderId);
                entry = new IconEntryInfoBean();
                entry.setIconPath(newFile.getAbsolutePath());
                workspaceManager.addIconEntry(entry);
            }
            Message message = getSink().obtainMessageWhat(1879113904);
            if(message!=null){
            	message.obj = entry;
                message.sendToTarget();
            }
        } finally {
            if(iconBean!=null){
                iconBean.release();
            }
        }
    }
}
