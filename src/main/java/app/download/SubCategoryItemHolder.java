/*
 * Owns one grid cell: inflates it, shows the bound sub-category's cover and opens IconsPage for it
 * on click. bind unregisters the cell's previous cover URL from the page's imageViews map,
 * registers the new one so late cache loads land here, and counts the bind as a scan in
 * clickedCounts. A click passes both the category and sub-category as JSON extras and reports a
 * click event.
 */
package app.download;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.velvito.android.icons.R;
import com.velvito.android.icons.bean.IconSubCategoryBean;

class SubCategoryItemHolder implements View.OnClickListener {

	final IconDiySubPage page;
	private View rootView;
	private ImageView iconView;
	private IconSubCategoryBean subCategory;

	SubCategoryItemHolder(IconDiySubPage page) {
		this.page = page;
		rootView = View.inflate(page.getApplication(), R.layout.sub_categories_item, null);
		iconView = (ImageView) rootView.findViewById(R.id.icon);
		rootView.setOnClickListener(this);
		rootView.setTag(this);
	}

	View getView() {
		return rootView;
	}

	void bind(IconSubCategoryBean subCategory,int position) {
		// Removes the old entry only while it still points at this view, since another cell may
		// since have claimed the same URL.
		if (this.subCategory != null && page.imageViews.get(page.categoryManager.coverUrl(this.subCategory)) == iconView) {
			page.imageViews.remove(page.categoryManager.coverUrl(this.subCategory));
		}

		this.subCategory = subCategory;
		if (subCategory != null) {
			String coverUrl = page.categoryManager.coverUrl(subCategory);

			// May be null until the cache loads it; onEntryLoaded then fills this view through the
			// map entry below.
			BitmapDrawable bmpDrawable = page.imageCache.getBitmap(coverUrl);
			iconView.setImageDrawable(bmpDrawable);
			page.imageViews.put(coverUrl, iconView);
			// The first bind at a position stores the list's bean with count 1, and later binds
			// add 1, so a cell bound three times reports 3 until reportVisibleIcons clears the
			// map.
			if (page.clickedCounts.containsKey(position)){
				IconSubCategoryBean bean = page.clickedCounts.get(position);
				bean.setScanCount(bean.getScanCount()+1);

			}else {
				page.subCategories.get(position).setScanCount(1);
				page.clickedCounts.put(position, page.subCategories.get(position));
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (subCategory != null) {
			Intent intent = new Intent(page.getActivity(), IconsPage.class);
			intent.putExtra("velvito_icon_category", page.category.toJSONString());
			intent.putExtra("velvito_icon_sub_category",subCategory.toJSONString());
			page.startPageForResult(intent,true);

			// The shared reporter is set back to the click event, because reportVisibleIcons
			// leaves it on the scan event.
			page.reporter.setEventParams("http://icons.report.example/icon/folder/click/");
			page.reporter.report(subCategory.getId(), subCategory.getCategoryId());
			IconLog.info("report", "iconDiySubPage onclick id :"+subCategory.getId()+",categoryId:"+subCategory.getCategoryId());

		}
	}
}
