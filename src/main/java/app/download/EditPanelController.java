/*
 * Drives the edit page's bottom panel, where an AnimatedPanel keyed by integer type swaps which
 * button group is visible: 0, 1, 2 and 5 are item kinds and 4 is the main group. The binding
 * methods copy the chosen icon or widget into shared fields on the EditPageActivity and then call
 * switchToPanel. switchToPanel also dismisses the popup editors for other types, toggles the
 * action bar and manages message 1879113776 on the editor's delayed handler. All state except the
 * panel switcher lives on the editor.
 */
package app.download;

import android.os.Message;

/**
 * 编辑面板
 */
public class EditPanelController {

    final EditPageActivity editor;
    private AnimatedPanel typeSwitcher;

    public EditPanelController(EditPageActivity editor) {
        this.editor = editor;

        typeSwitcher = new AnimatedPanel(editor.getPageContext(), editor.mEditPanelLayout);

        typeSwitcher.registerView(4, editor.mMainButtonGroup);

        typeSwitcher.registerView(0, editor.mTypeNullButtonGroup);
        typeSwitcher.registerView(1, editor.mTypeWorkspaceAppButtonGroup);
        typeSwitcher.registerView(2, editor.mTypeFolderButtonGroup);
        typeSwitcher.registerView(5, editor.mTypeWidgetButtonGroup);
    }



    /**
     * Stores the widget on the editor. When the current workspace is present, it also passes the
     * selection, the launcher and the main button group to it; the cast requires that workspace to
     * be a WorkspaceEditor.
     */
    public void setPanelModel(PluginWidget selectedPluginWidget) {
        editor.mSelectedWidget = selectedPluginWidget;
        WorkspaceEditor workspaceEditor = (WorkspaceEditor) editor.mLauncher.getCurrentWorkspace();
        if (workspaceEditor != null) {
            workspaceEditor.setSelectedItem(editor.mSelectedWidget);
            workspaceEditor.setHost(editor.mLauncher);
            workspaceEditor.setParentLayout(editor.mMainButtonGroup);
        }
    }
    public void setWidgetInfo(AppWidgetPlugin widget) {
        editor.mWidgetSizer = widget;
        switchToPanel(5);
    }

    /**
     * Sets all three icon size seek bars from the same item's iconSize so each panel starts in
     * sync, then opens the panel matching the item's type.
     */
    public void bindIconItem(DesktopItemController iconItem) {
        editor.mSelectedIcon = iconItem;
        editor.mSelectedIconInfo = editor.mSelectedIcon.getItem();
        editor.mAppIconSizeSeekbar.setProgress(editor.mSelectedIconInfo.iconSize);
        editor.mNullIconSizeSeekbar.setProgress(editor.mSelectedIconInfo.iconSize);
        editor.mFolderIconSizeSeekbar.setProgress(editor.mSelectedIconInfo.iconSize);
        switchToPanel(iconItem.getItem().type);
    }

    /**
     * Opens the popup editor for the item type: 0 is app, 2 is folder and 1 is empty. For folder
     * and empty, the label view of the editor's mSelectedIcon, not of iconItem, is selected from
     * that editor's enabled state, so bindIconItem should have bound this item first.
     */
    public void refreshIconEntry(DesktopItemController iconItem) {
        editor.mActionBar.hide();
        if (iconItem.getItem().type == 0) {
            editor.mAppEditor.showFlowPopup(iconItem);
        }
        if (iconItem.getItem().type == 2) {
            editor.mFolderEditor.showFlowPopup(iconItem);
            editor.mSelectedIcon.selectLabelView(
                    editor.mFolderEditor.getEnabled());
        }
        if (iconItem.getItem().type == 1) {
            if (editor.mIconTypeHelper.isFlagSet(
                    iconItem.getItem().getKey())) {
                editor.mEmptyEditor.showFlowPopup(iconItem);
                editor.mSelectedIcon.selectLabelView(editor.mEmptyEditor.getEnabled());
            } else {
                editor.mEmptyEditor.showFlowPopup(iconItem);
                editor.mSelectedIcon.selectLabelView(editor.mEmptyEditor.getEnabled());
            }
        }
    }

    public void updateThemeModel(PluginWidget widget) {
        editor.mSpecialEditor.showAnchoredPopup(widget);
        editor.mSelectedWidget.setSelectedText(editor.mSpecialEditor.getEnabled());
        editor.mActionBar.hide();
    }

    public void updateWidgetSize(AppWidgetPlugin appWidget) {
        editor.mWidgetEditor.showRectPopup(appWidget);
        editor.mWidgetSizeSeekBar.setProgress(appWidget.getPluginInfo().scale);
        switchToPanel(5);
    }

    /**
     * Returns true only when no panel was visible and the main group had to be shown, which
     * happens without animation.
     */
    public boolean ensureMainPanelShown() {
        if (!typeSwitcher.isVisible()) {
            typeSwitcher.showView(4, false);
            return true;
        }
        return false;
    }

    public boolean setPanelVisible(boolean v) {
        if (typeSwitcher.isVisible()) {
            typeSwitcher.hide(v);
            return true;
        }
        return false;
    }

    /**
     * return true 如果状态发生了改变。
     *
     * @param type 类型
     * @return 如果切换成功返true
     */
    public boolean switchToPanel(int type) {
        // anim is true when the selected icon sits below the vertical midpoint: positionY 0.7
        // gives true and 0.3 gives false. Types 3, 4 and 5 never animate.
        boolean anim = false;
        switch (type) {
            case 4:
                // Each known type clears pending 1879113776 messages, and only type 4 posts a new
                // one 5000 ms out. Returning to the main group restarts the delay, and any other
                // panel cancels it.
                editor.mDelayedHandler.removeMessages(1879113776);
                postDelayedMessage(5000);
                break;
            case 5:
                editor.mDelayedHandler.removeMessages(1879113776);
                break;
            case 0:
                editor.mDelayedHandler.removeMessages(1879113776);
                anim = editor.mSelectedIcon.getItem().getPositionY() > 0.5;
                break;
            case 1:
                editor.mAppShowLableCheckBox.setChecked(editor.mSelectedIcon.getItem().showlb);
                editor.mDelayedHandler.removeMessages(1879113776);
                anim = editor.mSelectedIcon.getItem().getPositionY() > 0.5;
                break;
            case 2:
                editor.mFolderShowLableCheckBox.setChecked(editor.mSelectedIcon.getItem().showlb);
                editor.mDelayedHandler.removeMessages(1879113776);
                anim = editor.mSelectedIcon.getItem().getPositionY() > 0.5;
                break;
            case 3:
                editor.mDelayedHandler.removeMessages(1879113776);
                anim = false;
                break;
            default:
                break;
        }

        if (type != 4) {
            editor.mActionBar.hide();
        } else {
            if (!editor.mActionBar.isShown()) {
                editor.mActionBar.show();
            }
        }

        // Every popup editor except the one for this type is dismissed, so at most one stays open;
        // types 4 and 5 dismiss all four.
        if (type != 0) {
            editor.mAppEditor.dismiss();
        }
        if (type != 2) {
            editor.mFolderEditor.dismiss();
        }
        if (type != 3) {
            editor.mSpecialEditor.dismiss();
        }
        if (type != 1) {
            editor.mEmptyEditor.dismiss();
        }
        // Returns true only when the visible panel actually changes; asking for the type already
        // showing leaves it untouched.
        if (!typeSwitcher.isShowing(type, anim)) {
            typeSwitcher.showView(type, anim);
            return true;
        }

        return false;
    }

    public void hidePreviewPanel() {
        if (editor.mSpecialEditor != null) {
            editor.mSpecialEditor.dismiss();
        }
    }

    /**
     * Message.obtain takes a pooled message. Only what is set, so the receiver tells it apart by
     * 1879113776 alone once delayTime ms pass.
     */
    private void postDelayedMessage(int delayTime) {
        Message msg = Message.obtain();
        msg.what = 1879113776;
        editor.mDelayedHandler.sendMessageDelayed(msg, delayTime);
    }
}
