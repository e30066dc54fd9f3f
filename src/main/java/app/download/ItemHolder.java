/*
 * Mutable holder that pairs one item view with its data object and selection flag, linked to the
 * list given at construction.
 */
package app.download;

import android.view.View;

import com.velvito.android.view.ExtendableListView;

/**
 * 胶囊类，保存了数据与视图之间的关联。
 *
 */
public class ItemHolder {

	public View itemView;
	public boolean selected;
	public Object data;
	final ExtendableListView listView;
	public ItemHolder(ExtendableListView v) {
		this.listView = v;
	}
}
