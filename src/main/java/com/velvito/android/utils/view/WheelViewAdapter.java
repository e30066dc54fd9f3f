/*
 * Contract through which a wheel view pulls its item count, the view for each index and an
 * empty-item view, and registers DataSetObserver instances to hear of data changes.
 */
package com.velvito.android.utils.view;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {

    /**
     * 获取item项数量
     */
    int getItemsCount();

    /**
     * 获取指定的索引对应的view
     */
    View getItem(int index, View cachedView, ViewGroup parent);

    /**
     * 获取空白项的view
     */
    View getEmptyItem(View cachedView, ViewGroup parent);

    /**
     * 注册事件，用于更新UI
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * 注销事件
     */
    void unregisterDataSetObserver(DataSetObserver observer);

}
