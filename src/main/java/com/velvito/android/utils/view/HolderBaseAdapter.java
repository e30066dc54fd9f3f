package com.velvito.android.utils.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter whose rows are built by holders: a new row view gets a holder from newHolder, kept as
 * the view's tag, and every row is bound through holder.update(getItem(position)).
 */
public abstract class HolderBaseAdapter extends BaseAdapter {

	public interface IHolder<T> {
		View getView();

		void update(T data);
	}

	public abstract IHolder<?> newHolder();

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IHolder<Object> holder;
		if (convertView == null) {
			holder = (IHolder<Object>) newHolder();
			convertView = holder.getView();
			convertView.setTag(holder);
		} else {
			holder = (IHolder<Object>) convertView.getTag();
		}
		holder.update(getItem(position));
		return convertView;
	}
}
