/*
 * Binds one grid cell of the online theme browser to either a regular theme or an ad entry, and
 * opens the preview page when the cell is tapped. The constructor injects the annotated views and
 * registers the cell as its own click listener. bind first removes the previous theme's entries
 * from the page's thumbnail and label maps, then registers the new theme, so those maps never
 * point at this cell for a theme it no longer shows. onClick uses the theme and position left by
 * the last bind.
 */
package app.download;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import com.velvito.android.annotation.view.ViewAttribute;
import com.velvito.android.theme.bean.OnlineThemeData;
import com.velvito.android.theme.pages.OnlineThemePreviewPage;
import com.velvito.android.utils.view.ViewUtils;
import com.velvito.android.view.FadeInImageView;
import com.velvito.android.view.ShadowTextView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

final class OnlineThemeItemHolder implements View.OnClickListener {
	/**
	 * Theme from the last bind, or null after a null theme was bound; onClick does nothing while
	 * this is null.
	 */
	OnlineThemeData theme;
        
    final View itemView;
    final OnlineThemeBrowser page;
    
    @ViewAttribute(id=R.id.onlinetheme_lv_item_image)
	FadeInImageView mImageView;
    @ViewAttribute(id=R.id.onlinetheme_lv_item_price_text)
	ShadowTextView mPraiseNumber;
    @ViewAttribute(id=R.id.onlinetheme_lv_item_ad_text)
	TextView mShowAd;
    @ViewAttribute(id=R.id.onlinetheme_lv_item_ad_name)
	TextView themeName;
	
	/**
	 * Position in the page's full list (row * 3 + column), passed on to the preview page.
	 */
	int position;
    
    OnlineThemeItemHolder(OnlineThemeBrowser page, View itemView) {
    	this.page = page;
    	this.itemView = itemView;
    	this.itemView.setOnClickListener(this);
    	ViewUtils.initInjectedView(this, this.itemView);
    }
    
	void bind(int position, OnlineThemeData theme) {
		// Removing the map entries keyed by the old theme comes first; otherwise a recycled cell
		// would stay registered under a theme it no longer displays.
		if (this.theme != null) {
			page.thumbViews.remove(page.cacheKey(this.theme));
			page.labelViews.remove(this.theme.getId());
			this.theme = null;
		}
		this.position = position;
		if (theme == null) {
			// INVISIBLE rather than GONE keeps the empty cell's space in the row layout.
			itemView.setVisibility(View.INVISIBLE);
		}else if(theme.isad){
			mShowAd.setVisibility(View.VISIBLE);
			themeName.setText(theme.adName);
			itemView.setVisibility(View.VISIBLE);
			
			// Ads register only a thumbnail view, with no label, and their image is loaded by
			// Picasso from adUrl.
			page.thumbViews.put(page.cacheKey(theme), mImageView);
			
			UmengAnalytics.onEvent(mImageView.getContext(),
					"hot_ad_show");
			
			theme.adItem.onExposured(mImageView);

			Picasso.with(itemView.getContext()).load(theme.adUrl).into(mImageView);

			mPraiseNumber.setVisibility(View.GONE);
			this.theme = theme;
		}else{
			if ("search".equals(page.dataType)) {
				mPraiseNumber.setVisibility(View.GONE);
			} else {
				mPraiseNumber.setVisibility(View.VISIBLE);
			}

			mShowAd.setVisibility(View.GONE);
			themeName.setText(theme.getName());
			itemView.setVisibility(View.VISIBLE);
			
			page.thumbViews.put(page.cacheKey(theme), mImageView);
			page.labelViews.put(theme.getId(), mPraiseNumber);

			// Cancels any pending Picasso load from an earlier ad binding so it cannot overwrite
			// the theme image set next.
			Picasso.with(itemView.getContext()).cancelRequest(mImageView);
			mImageView.setImageDrawable((Drawable)page.themeConfigLoader.get(theme));
			
			mPraiseNumber.setVisibility("search".equals(page.dataType) ? View.GONE : View.VISIBLE);
		    mPraiseNumber.setText(""+ theme.getPraiseNumber());
			
			this.theme = theme;
		}
	}
	
	@Override
	public void onClick(View v) {
		if (this.theme != null) {
			if (!this.theme.isad) {
				// In the fine category the preview also receives the page's fineThemes list, and
				// nothing opens while the wait bar is showing.
				if ("fine".equals(page.dataType)) {
					if (page.mWaitBar.getVisibility() == View.GONE) {
						Intent intent = new Intent(page.getActivity(),
								OnlineThemePreviewPage.class);
						intent.putExtra("velvito_data_type", page.dataType);
						intent.putExtra("velvito_position", position);
						// The next page to fetch is one past the pages already cached for this
						// data type: 2 cached pages gives 3.
						intent.putExtra("velvito_next_page", page.dataManager.getCachePageCount(page.dataType) + 1);
						intent.putParcelableArrayListExtra(
								"velvito_theme_datas",
								(ArrayList<? extends Parcelable>) page.fineThemes);
						page.startPageForResult(intent, true);
					}
				} else {
					Intent intent = new Intent(page.getActivity(),
							OnlineThemePreviewPage.class);
					intent.putExtra("velvito_data_type", page.dataType);
					intent.putExtra("velvito_position", position);
					intent.putExtra("velvito_next_page", page.dataManager.getCachePageCount(page.dataType) + 1);
					page.startPageForResult(intent, true);
				}
			} else {
				// Ad taps are counted and handed to the ad item instead of opening a preview.
				UmengAnalytics.onEvent(v.getContext(),
						"hot_ad_click");
				this.theme.adItem.onClicked(v);
			}
		}
	}

}
