/*
 * Callback reporting a TagView and its Tag after the tag's checked state changes.
 */
package app.download;

import com.velvito.android.view.Tag;
import com.velvito.android.view.TagView;

public interface TagCheckChangeListener {
	void onTagCheckChanged(TagView tagView, Tag tag);
}
