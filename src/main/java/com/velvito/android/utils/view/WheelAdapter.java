package com.velvito.android.utils.view;

/**
 * 滚轮数据适配器接口
 */
public interface WheelAdapter {

	/**
	 * 获取指定index对应的item项
	 * @param index	索引
	 * @return the item or null
	 */
	String getItem(int index);
	
	/**
	 * 获取所有item项数目
	 * @return the items count
	 */
	int getItemsCount();
	
	/**
	 * 获取所有item项中最大的长度
	 */
	int getMaximumLength();
}
