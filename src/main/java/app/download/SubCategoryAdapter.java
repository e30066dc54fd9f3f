/*
 * Feeds IconDiySubPage's subCategories list to the grid, reading the page's list directly so
 * notifyDataSetChanged after a reload is enough. Item ids are plain positions.
 */
package app.download;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velvito.android.icons.bean.IconSubCategoryBean;

public class SubCategoryAdapter extends BaseAdapter  {

	final IconDiySubPage page;

	public SubCategoryAdapter(IconDiySubPage page) {
		this.page = page;
	}
	
	@Override
	public int getCount() {
		return page.subCategories.size();
	}
	
	@Override
	public Object getItem(int position) {
		return getSubCategory(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	public IconSubCategoryBean getSubCategory(int position) {
		return page.subCategories.get(position);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SubCategoryItemHolder itemHolder;
		// New cells get a SubCategoryItemHolder, which stores itself as the view's tag, and
		// recycled cells get their holder back from that tag.
		if (convertView == null) {
			itemHolder = new SubCategoryItemHolder(page);
			convertView = itemHolder.getView();
		} else {
			itemHolder = (SubCategoryItemHolder)convertView.getTag();
		}
		
		// Every bind also counts as a scan in the page's clickedCounts, so each getView call adds
		// to that position's count.
		if (getSubCategory(position) != null) {
			itemHolder.bind(getSubCategory(position),position);
		}
		return convertView;
	}

}
