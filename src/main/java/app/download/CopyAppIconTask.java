/*
 * When the picker dialog's views are injected, fills the bound entry's icon record from the bean
 * returned by createWindow(), saves it through the current workspace's provider and puts the edit
 * panel back on that entry.
 */
package app.download;

import android.app.Activity;

import com.velvito.android.theme.bean.IconEntryInfoBean;

class CopyAppIconTask extends app.download.AppPickerDialog {
    final app.download.EditableWorkspaceHost editor;
    final app.download.DesktopItemController entry;

    CopyAppIconTask(app.download.EditableWorkspaceHost host, Activity activity, app.download.ConfigManager configManager,DesktopItemController entry) {
        super(activity, configManager);
        this.entry = entry;
        editor = host;
    }

    @Override
    public void injectViews() {
        super.injectViews();
        IconEntryInfoBean mPageEntryBean = entry.getItem();
        IconEntryInfoBean appInfo = createWindow();
        app.download.WorkspaceManager launcherData = editor.getCurrentWorkspace().getWorkspaceProvider();
        // loadIconEntry runs on the bean before type, name, package and labels are overwritten,
        // and updateIconEntry runs after, so the write carries the picked app's values.
        launcherData.loadIconEntry(mPageEntryBean);
        mPageEntryBean.type = 1;
        mPageEntryBean.name = appInfo.getName();
        mPageEntryBean.packageName = appInfo.packageName;
        mPageEntryBean.label = mPageEntryBean.labelNative = appInfo.label;
        launcherData.updateIconEntry(mPageEntryBean);
        editor.editorController.switchToPanel(4);
        entry.setEditMode(true);
        editor.editorController.bindIconItem(entry);
    }

}
