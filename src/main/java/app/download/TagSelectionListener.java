/*
 * Callback receiving a TagView and its Tag when selection changes.
 */
package app.download;

import com.velvito.android.view.Tag;
import com.velvito.android.view.TagView;

public interface TagSelectionListener {
	void onTagSelectionChanged(TagView tagView, Tag tag);
}
