/*
 * Pages over the preview page's prebuilt RotateImageView array instead of creating views.
 * Instantiating a position adds its view to the container and sets a bitmap from the page's
 * picture cache. Destroying a position removes the view and drops its image. The primary item is
 * written back to the page as currentIndex and currentView.
 */
package app.download;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.velvito.android.view.RotateImageView;

class PicturePagerAdapter extends PagerAdapter {
	
	final PicturePreviewBasePage page;
	
	PicturePagerAdapter(PicturePreviewBasePage page) {
		this.page = page;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return createPageView(container, position);
	}

	@Override
	public int getCount() {
		return page.imageViews.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		
		return view == (RotateImageView) object;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		page.currentIndex = position;
		page.currentView = (RotateImageView) object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object view) {
		RotateImageView v = page.imageViews[position];
		container.removeView(v);
		// Dropping the image lets the same view be reused when this position is instantiated
		// again.
		v.setImage(null);
	}

	public RotateImageView createPageView(ViewGroup container, int position) {
		page.currentIndex = position;
		RotateImageView view = page.imageViews[position];
		container.addView(view);
		page.currentView = view;
		Bitmap bitmap = (Bitmap) page.imageLoader.get(page.pictureInfos.get(position).getImageName());
		view.setOnClickListener(page);
		view.setImage(bitmap);
		return view;
	}
}
