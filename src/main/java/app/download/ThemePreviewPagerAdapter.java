/*
 * Pager adapter that shows one image view per theme in the preview page's theme list and recycles
 * views through a pool. instantiateItem takes a view, tags it with its theme, registers it in the
 * page's image view map under the theme id and fills it from the page's image loader. destroyItem
 * removes the view, and recycleView undoes that setup before returning it to the pool. The Pool
 * methods delegate to the same obtain and recycle pair.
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
import com.velvito.android.theme.pages.AuthorThemePreViewPage;
import com.velvito.android.view.FadeInImageView;

import java.util.ArrayList;
import java.util.List;

public class ThemePreviewPagerAdapter extends PagerAdapter implements Pool {

    /**
     * Holds at most 20 idle views; activeViews lists the views currently instantiated.
     */
    private final Pool<ImageView> imagePool;
    private final List<ImageView> activeViews;
    final AuthorThemePreViewPage page;

    private ThemePreviewPagerAdapter(AuthorThemePreViewPage page) {
        this.imagePool = new SimplePool<ImageView>(20);
        this.activeViews = new ArrayList<ImageView>(3);
        this.page = page;
    }

    public ThemePreviewPagerAdapter(AuthorThemePreViewPage page, AuthorPreviewDialog dialog) {
        this(page);
    }

    @Override
    public Object acquire() {
        return obtainView();
    }

    @Override
    public boolean release(Object element) {
        return recycleView((ImageView) element);
    }

    @Override
    public int getCount() {
        return page.getThemeList().size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its image view itself.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ImageView v = (ImageView) object;
        if (v != null) {
            container.removeView(v);
            recycleView(v);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = obtainView();
        container.addView(imageView);
        OnlineThemeData theme = page.getThemeList().get(position);
        imageView.setTag(theme);
        page.getImageViews().put(theme.getId(), imageView);
        imageView.setImageDrawable((Drawable) page.getImageLoader().get(theme));
        activeViews.add(imageView);
        return imageView;
    }

    public ImageView obtainView() {
        ImageView imageView = imagePool.acquire();
        if (imageView == null) {
            imageView = new FadeInImageView(page.getActivity());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // Every obtained view, pooled or new, gets a fresh listener that toggles the page's bars.
        imageView.setOnClickListener(new ToggleBarsClickListener(this));
        return imageView;
    }

    public boolean recycleView(ImageView view) {
        // The theme tag set in instantiateItem is how the map entry is found; untagged views skip
        // that step.
        OnlineThemeData theme = (OnlineThemeData) view.getTag();
        if (theme != null) {
            page.getImageViews().remove(theme.getId());
        }
        activeViews.remove(view);
        view.setImageDrawable(null);
        view.setTag(null);
        // SimplePool returns false when the pool is full, leaving the view to garbage collection;
        // releasing a view that is already pooled throws.
        return imagePool.release(view);
    }

}
