/*
 * Makes tag selection single-choice: when a tag becomes checked, every other checked tag view with
 * a different position is unchecked. Unchecking a tag changes nothing else.
 */
package app.download;

import com.velvito.android.view.Tag;
import com.velvito.android.view.TagView;

class TagSelectListener implements TagCheckChangeListener {

    final TagSelectDialog dialog;

    TagSelectListener(TagSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onTagCheckChanged(TagView tagView, Tag tag) {
        if (tagView.isChecked()) {
            for (Tag s : dialog.tagList.getTags()) {
                TagView v = (TagView) dialog.tagList.getTagView(s);
                if (v.isChecked() && s.getTagPosition() != tag.getTagPosition()) {
                    v.setChecked(false);
                }
            }
        }
    }

}
