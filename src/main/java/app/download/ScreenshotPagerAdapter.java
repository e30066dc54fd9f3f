/*
 * Pages through the screenshots of an AppScreenshotsPage, showing one ImageView per URL.
 * instantiateItem takes a view from the pool, tags it with its URL, registers it in the page's
 * view maps and sets the cached drawable. destroyItem removes the view and puts it back in the
 * pool. activeViews lists the views currently in the pager, so refreshVisibleImages can apply
 * cached drawables to them again. The Pool methods pass through to obtainImageView and
 * recycleImageView.
 */
package app.download;

import android.graphics.drawable.Drawable;
import android.support.v4.util.Pools.Pool;
import android.support.v4.util.Pools.SimplePool;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velvito.android.theme.pages.AppScreenshotsPage;
import com.velvito.android.view.FadeInImageView;

import java.util.ArrayList;
import java.util.List;

public class ScreenshotPagerAdapter extends PagerAdapter implements Pool {

    /**
     * Holds up to 20 released views. Once 20 are held, release returns false and the view is not
     * kept.
     */
    private final Pool<ImageView> imageViewPool = new SimplePool<>(20);

    private final List<ImageView> activeViews = new ArrayList<>(3);

    final AppScreenshotsPage page;

    public ScreenshotPagerAdapter(AppScreenshotsPage page) {
        this.page = page;
    }

    @Override
    public Object acquire() {
        return obtainImageView();
    }

    @Override
    public boolean release(Object instance) {
        return recycleImageView((ImageView) instance);
    }

    @Override
    public int getCount() {
        return AppScreenshotsPage.getUrls(page).size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void refreshVisibleImages() {

        for (ImageView iv : activeViews) {
            // Each view's tag is compared against every URL, and each match is registered again as
            // pending and redrawn from the cache.
            String key = iv.getTag().toString();
            if (key != null) {
                for (int i = 0; i < AppScreenshotsPage.getUrls(page).size(); i++) {
                    if (key.equals(AppScreenshotsPage.getUrls(page).get(i))) {
                        try {
                            AppScreenshotsPage.getPendingViews(page).put(key, iv);
                        } catch (Exception e) {
                        }

                        iv.setImageDrawable((Drawable) AppScreenshotsPage.getManager(page).get(key));
                    }
                }
            }
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ImageView iv = (ImageView) object;
        if (iv != null) {
            container.removeView(iv);
            recycleImageView(iv);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView iv = obtainImageView();
        container.addView(iv);
        String key = AppScreenshotsPage.getUrls(page).get(position);
        iv.setTag(key);
        AppScreenshotsPage.getImageViews(page).put(key, iv);
        // The view goes into both of the page's maps under its URL. recycleImageView takes it out
        // of the image view map only.
        AppScreenshotsPage.getPendingViews(page).put(key, iv);
        iv.setImageDrawable((Drawable) AppScreenshotsPage.getManager(page).get(key));
        activeViews.add(iv);
        return iv;
    }

    public ImageView obtainImageView() {
        ImageView imageView = imageViewPool.acquire();
        if (imageView == null) {
            imageView = new FadeInImageView(page.getActivity());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // A new listener is set on every obtain, so views reused from the pool also toggle the
        // title.
        imageView.setOnClickListener(new ScreenshotClickListener(this));
        return imageView;
    }

    public boolean recycleImageView(ImageView instance) {
        String key = instance.getTag() != null ? instance.getTag().toString() : null;
        if (key != null) {
            AppScreenshotsPage.getImageViews(page).remove(key);
        }
        activeViews.remove(instance);
        // The drawable and tag are cleared before pooling, so a reused view neither shows the old
        // image nor matches the old URL.
        instance.setImageDrawable(null);
        instance.setTag(null);
        return imageViewPool.release(instance);
    }
}
