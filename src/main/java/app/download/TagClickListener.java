/*
 * Handles a tap on a tag in the tag popup. It switches the browser to category mode for that tag's
 * id, drops the cached category pages and requests page 1. It then posts a main-thread message
 * that shows the tag name on the tag button, and closes both popups.
 */
package app.download;

import com.velvito.android.view.Tag;
import com.velvito.android.view.TagView;

class TagClickListener implements TagSelectionListener {
    final OnlineThemeBrowser owner;
    TagClickListener(OnlineThemeBrowser owner) {
        this.owner = owner;
    }

    @Override
    public void onTagSelectionChanged(TagView tagView, Tag tag) {
        int typeId = tag.getTagPosition();
        owner.selectedTagId = typeId;
        owner.dataType = "intime";
        owner.showWaitBar();
        owner.dataManager.invalidateCache("intime");
        owner.dataManager.loadThemes("intime", typeId, 1);
        owner.messageSender.sendMessage(owner.messageSender.obtainMessageObj(
                1879114012, tag.getTagText()));
        if (owner.mListView!=null) {
            owner.mListView.setSelection(0);
        }
        tagView.setChecked(false); // 还原选中状态
        owner.categoryPopup.dismiss();
        owner.tagPopup.dismiss();
    }
}
