/*
 * Supplies full-screen image pages for the theme preview pager, one per entry in the preview
 * page's theme list. Image views come from a pool of up to 20. instantiateItem tags each view with
 * its theme and registers it in the page's image view map by theme id. It fills the view from the
 * icon loader, or from Picasso for ads, and bumps that position's count in the page's
 * reported-themes map. destroyItem and recycleView undo the registration and clear the view before
 * returning it to the pool.
 */
package app.download;

import android.graphics.drawable.Drawable;
import android.support.v4.util.Pools.Pool;
import android.support.v4.util.Pools.SimplePool;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velvito.android.theme.bean.OnlineThemeData;
import com.velvito.android.theme.pages.OnlineThemePreviewPage;
import com.velvito.android.view.FadeInImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class PreviewPagerAdapter extends PagerAdapter implements
		Pool {

	/**
	 * SimplePool.release returns false once all 20 slots are full, and the view is then dropped.
	 */
	private final Pool<ImageView> viewPool = new SimplePool<ImageView>(20);

	private final List<ImageView> activeViews = new ArrayList<ImageView>(3);

	final com.velvito.android.theme.pages.OnlineThemePreviewPage page;

	private PreviewPagerAdapter(com.velvito.android.theme.pages.OnlineThemePreviewPage page) {
		this.page = page;
	}

	public PreviewPagerAdapter(OnlineThemePreviewPage page, PreviewImageCallback ignored) {
		this(page);
	}

	/**
	 * The raw Pool interface just delegates to obtainView and recycleView.
	 */
	@Override
	public Object acquire() {

		return this.obtainView();
	}

	@Override
	public boolean release(Object instance) {
		return this.recycleView((ImageView) instance);
	}

	@Override
	public int getCount() {
		return OnlineThemePreviewPage.getThemeList(page).size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page object is the ImageView itself, so an identity comparison is enough.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		ImageView imageView = (ImageView) object;
		if (imageView != null) {
			container.removeView(imageView);
			this.recycleView(imageView);
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = this.obtainView();
		container.addView(imageView);
		OnlineThemeData theme = OnlineThemePreviewPage.getThemeList(page).get(position);
		imageView.setTag(theme);
		OnlineThemePreviewPage.getImageViews(page).put(theme.getId(), imageView);
		if (!theme.isad) {
			
			imageView.setImageDrawable((Drawable) OnlineThemePreviewPage.getIconLoader(page).get(theme));
		} else {
			UmengAnalytics.onEvent(imageView.getContext(),
					"hot_ad_show");
			
			theme.adItem.onExposured(imageView);

			Picasso.with(imageView.getContext()).load(theme.adUrl).into(imageView);
		}

		// The first visit to a position sets its rating to 1 and records the theme; later visits
		// add 1, so a third visit leaves 3.
		if (OnlineThemePreviewPage.getReportedThemes(page).containsKey(position)) {
			
			OnlineThemeData theme_ = OnlineThemePreviewPage.getReportedThemes(page).get(position);
			theme_.setRating(theme_.getRating() + 1);
		} else {
			OnlineThemePreviewPage.getThemeList(page).get(position)
					.setRating(1);
			OnlineThemePreviewPage.getReportedThemes(page).put(position, (OnlineThemePreviewPage.getThemeList(page).get(position)));
		}
		activeViews.add(imageView);
		return imageView;
	}

	public ImageView obtainView() {
		ImageView imageView = viewPool.acquire();
		if (imageView == null) {
			imageView = new FadeInImageView(page.getActivity());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		// A new listener is attached on every acquire, pooled views included.
		imageView.setOnClickListener(new PreviewImageClickListener(this));
		return imageView;
	}

	public boolean recycleView(ImageView imageView) {
		OnlineThemeData theme = (OnlineThemeData) imageView.getTag();
		if (theme != null) {
			OnlineThemePreviewPage.getImageViews(page).remove(theme.getId());
		}
		activeViews.remove(imageView);
		// Clearing the drawable and tag stops a pooled view from holding an image or later being
		// unregistered under a stale theme.
		imageView.setImageDrawable(null);
		imageView.setTag(null);
		return viewPool.release(imageView);
	}

}
