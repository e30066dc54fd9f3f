package app.download;

import com.velvito.android.view.WorkspaceItemLayout;
import com.velvito.android.view.WorkspaceLayout;

/**
 * Callbacks for changes in a WorkspaceLayout. Each item callback gets the layout and the child
 * item that was added, removed or moved.
 */
public interface WorkspaceLayoutListener {
	/**
	 * 布局改变后的回调
	 * 
	 * @param layout
	 *            -
	 */
	void onLayoutChanged(WorkspaceLayout layout);

	/**
	 * 向布局中添加子组件项后的回调
	 * 
	 * @param layout
	 *            -
	 * @param child
	 *            -
	 */
	void onItemAdded(WorkspaceLayout layout, WorkspaceItemLayout child);

	/**
	 * 从布局中移除子组件项后的回调
	 * 
	 * @param layout
	 *            -
	 * @param child
	 *            -
	 */
	void onItemRemoved(WorkspaceLayout layout, WorkspaceItemLayout child);

	/**
	 * 子组件项的位置改变后的回调
	 * 
	 * @param layout
	 *            -
	 * @param child
	 *            -
	 */
	void onItemMoved(WorkspaceLayout layout, WorkspaceItemLayout child);
}
