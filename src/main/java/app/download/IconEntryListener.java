package app.download;

import com.velvito.android.theme.bean.IconEntryInfoBean;

import java.util.List;

/**
 * IconEntry变更事件
 * 
 */
public interface IconEntryListener {

	/**
	 * 删除了一个主题实体
	 * 
	 * @param iconEntry
	 */
	void onIconRemoved(IconEntryInfoBean iconEntry);

	/**
	 * 变更了一个主题实体
	 * 
	 * @param iconEntry
	 */
	void onIconChanged(IconEntryInfoBean iconEntry);

	/**
	 * 添加了一个主题实体
	 * 
	 * @param iconEntry
	 */
	void onIconAdded(IconEntryInfoBean iconEntry);

	/**
	 * 添加多个主题实体
	 * 
	 * @param iconEntries
	 */
	void onIconsAdded(List<IconEntryInfoBean> iconEntries);

	/**
	 * 删除多个主题实体
	 * 
	 * @param iconEntries
	 */
	void onIconsRemoved(List<IconEntryInfoBean> iconEntries);

	/**
	 * 变更多个主题实体
	 * 
	 * @param iconEntries
	 */
	void onIconsChanged(List<IconEntryInfoBean> iconEntries);

}
