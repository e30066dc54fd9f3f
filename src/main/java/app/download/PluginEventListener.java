package app.download;

import com.velvito.android.theme.bean.IconEntryInfoBean;
import com.velvito.android.theme.bean.PluginInfoBean;

/**
 * IconEntry和插件变更监听器
 * 
 */
public interface PluginEventListener {

	/**
	 * 变更了一个主题实体
	 * 
	 * @param iconEntry
	 */
	boolean onIconEntryChanged(IconEntryInfoBean iconEntry);

	/**
	 * 添加了一个主题实体
	 * 
	 * @param iconEntry
	 */
	boolean onIconEntryAdded(IconEntryInfoBean iconEntry);

	/**
	 * 删除了一个主题实体
	 * 
	 * @param iconEntry
	 */
	boolean onIconEntryRemoved(IconEntryInfoBean iconEntry);

	/**
	 * 添加了一个插件
	 * 
	 * @param plugin
	 */
	boolean onPluginAdded(PluginInfoBean plugin);
	
	/**
	 * 移除了一个插件
	 * 
	 * @param pluginInfo
	 */
	boolean onPluginRemoved(PluginInfoBean pluginInfo);

	/**
	 * 更新了一个插件信息
	 * 
	 * @param pluginInfo
	 */
	boolean onPluginChanged(PluginInfoBean pluginInfo);

}
