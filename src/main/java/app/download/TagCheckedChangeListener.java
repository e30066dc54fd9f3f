/*
 * Sends a compound button's checked change to its Tag: it first stores the state with setChecked,
 * then, if the TagListView has a listener, passes it the button cast to TagView along with the
 * tag.
 */
package app.download;

import android.widget.CompoundButton;

import com.velvito.android.view.Tag;
import com.velvito.android.view.TagListView;
import com.velvito.android.view.TagView;

public class TagCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	final TagListView tagListView;
	final Tag tag;
	
	public TagCheckedChangeListener(TagListView listView, Tag tag) {
		this.tagListView = listView;
		this.tag = tag;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		tag.setChecked(isChecked);
		if (TagListView.getTagCheckChangeListener(tagListView) != null) {
			TagListView.getTagCheckChangeListener(tagListView).onTagCheckChanged((TagView) buttonView, tag);
		}
	}
	
}
