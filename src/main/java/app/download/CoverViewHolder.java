/*
 * Holds one grid cell's views for an image cover grid and binds either a cover or an ad to it. The
 * constructor inflates the cell and stores the holder as the root view's tag. bind records the
 * cell's image view in host.imageViews under the cover's image name so loaded images can be
 * matched to it. onClick either reports an ad click or opens the wallpaper list for the cover.
 */
package app.download;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvito.android.theme.bean.ImageCoverInfo;
import com.squareup.picasso.Picasso;

class CoverViewHolder implements View.OnClickListener {
	
	final ImageCoverGridView host;
	private View rootView;
	
	private TextView adLabel;
	private ImageView coverImage;
	
	private ImageCoverInfo info;
	
	private String categoryName;
	
	CoverViewHolder (ImageCoverGridView host) {
		this.host = host;
	
		rootView = View.inflate(host.getApplication(), R.layout.item_wall_paper_cover, null);
		adLabel = (TextView) rootView.findViewById(R.id.gdt_ad_tip);
		coverImage = (ImageView) rootView.findViewById(R.id.wall_paper_cover_image_holder);
		coverImage.setOnClickListener(this);
		rootView.setTag(this);
	}
	
	View getRootView() {
		return rootView;
	}
	
	void bind(ImageCoverInfo info, String categoryName) {
		this.categoryName = categoryName;
		if (this.info != null) {
			// The old key is removed only if it still maps to this cell's view, since another cell
			// may now hold that cover.
			if (host.imageViews.get(this.info.getImageName()) == coverImage) host.imageViews.remove(this.info.getImageName());
			this.info = null;
		}
		if (info == null) {
			// INVISIBLE rather than GONE keeps the empty cell's space in the grid.
			rootView.setVisibility(View.INVISIBLE);
		} else {
            rootView.setVisibility(View.VISIBLE);
            try {
            	host.imageViews.put(info.getImageName(), coverImage);
	        } catch (Exception e) {}
            if (info.featured) {
                adLabel.setVisibility(View.VISIBLE);
                UmengAnalytics.onEvent(coverImage.getContext(), "pictures_ad_show");
                info.adData.onExposured(coverImage);
                // Ads load their image from linkText through Picasso instead of from the host's
                // image cache.
                Picasso.with(rootView.getContext()).load(info.linkText).into(coverImage);
            } else {
            	adLabel.setVisibility(View.GONE);
                coverImage.setImageDrawable(host.imageCache.get(info.getImageName()));
            }
        	this.info = info;
        }
	}

	@Override
	public void onClick(View v) {
		if (info != null) {
			if (info.featured) {
				UmengAnalytics.onEvent(coverImage.getContext(), "pictures_ad_click");
				info.adData.onClicked(v);
			} else {
				Intent intent = new Intent(host.getApplication(), ThemeWallpaperListPage.class);
				intent.putExtra("update_wall_paper_id", host.lastRefreshTime);
				intent.putExtra("velvito_web_info", info.toJSONString());
				intent.putExtra("web_info_category_name", categoryName);
				host.startPage(intent, true);
			}
		}
	}

}
