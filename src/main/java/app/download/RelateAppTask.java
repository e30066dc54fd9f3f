/*
 * Same steps as the icon copy dialog: on view injection the bound entry's record takes name,
 * package and labels from createWindow()'s result, is saved through the current workspace
 * provider, and the entry is rebound in the edit panel; it also logs a relate_app event.
 * EditableWorkspaceHost opens it only for entries without a package name.
 */
package app.download;

import android.app.Activity;

import com.velvito.android.theme.bean.IconEntryInfoBean;

class RelateAppTask extends app.download.AppPickerDialog {
    final app.download.EditableWorkspaceHost editor;
    final app.download.DesktopItemController entry;

    RelateAppTask(app.download.EditableWorkspaceHost host, Activity activity, app.download.ConfigManager configManager,
                  app.download.DesktopItemController entry) {
        super(activity, configManager);
        this.entry = entry;
        editor = host;
    }

    @Override
    public void injectViews() {
        super.injectViews();
        IconEntryInfoBean iconEntry = entry.getItem();
        IconEntryInfoBean appInfo = createWindow();
        app.download.WorkspaceManager workspaceManager = editor.getCurrentWorkspace().getWorkspaceProvider();
        workspaceManager.loadIconEntry(iconEntry);
        iconEntry.type = 1;
        iconEntry.name = appInfo.getName();
        iconEntry.packageName = appInfo.packageName;
        // One label value is assigned to both label and labelNative.
        iconEntry.label = iconEntry.labelNative = appInfo.label;
        workspaceManager.updateIconEntry(iconEntry);
        editor.editorController.switchToPanel(4);
        entry.setEditMode(true);
        editor.editorController.bindIconItem(entry);
        UmengAnalytics.onEvent(editor.getContext(), "relate_app");
    }

}
