/*
 * Page that lists one category's wallpapers in a staggered grid. onCreatePage reads the category's
 * cover info from the page intent and hooks the page to the shared image disk cache. Each time the
 * page is shown with a true result, a loader task starts, and its results arrive through
 * ThemeWallpaperHandler. Loaded images reach cells through imageViews, which PictureItemHolder
 * fills and onEntryLoaded reads.
 */
package app.download;

import android.view.animation.AnimationUtils;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.velvito.android.annotation.view.ViewAttribute;
import com.velvito.android.theme.bean.ImageCoverInfo;
import com.velvito.android.theme.bean.PictureInfo;
import com.velvito.android.utils.view.ViewUtils;
import com.velvito.android.view.StaggeredGridView;
import com.velvito.android.view.TitleView;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThemeWallpaperListPage extends InjectingPage implements CacheListener<String, Drawable>{

	List<PictureInfo> pictures;
	
	PictureGridAdapter adapter;
	/**
	 * Maps image name plus thumbnail property to the view currently showing that image.
	 */
	Map<String, ImageView> imageViews = new HashMap<String, ImageView>();
	StaggeredGridView gridView;

	@ViewAttribute(id=R.id.title_view)
	private TitleView titleView;
	
	@ViewAttribute(id = R.id.loading)
	private View mWaitBar;
	
	private ImageCoverInfo coverInfo;
	private String categoryName;
	/**
	 * Created with the page so that loader results are handled on the main looper.
	 */
	private MessageDispatcher handler = HandlerFactory.createOnMainLooper(new ThemeWallpaperHandler(this));
	ImageDiskCache imageLoader;
	
	@Override
	public void onCreatePage() {
		super.onCreatePage();
		this.setContentView(R.layout.onlinetheme_picture_list);
		showWaitBar();
		try {
			// If the cache cannot be opened, imageLoader stays null and no listener is added.
			imageLoader = ImageDiskCache.getInstance(getApplication());
			imageLoader.addListener(this);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		final String webInfo = getPageIntent().getStringExtra("velvito_web_info");
		this.categoryName = getPageIntent().getStringExtra("web_info_category_name");
		coverInfo = ImageCoverInfo.fromJSON(webInfo, ImageCoverInfo.class);
		titleView.setTitle(coverInfo.getTitle());
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ) {
			ViewUtils.addTopStatusBarMargin(titleView);
		}
	}
	
	@Override
    public void onPageShown(boolean result) {
		super.onPageShown(result);
    	if ( result ) {
    		loadPictures();
    	}
    }
	
	private void loadPictures() {
		TaskExecutor.getInstance().execute(
				new IconSubCategoryListLoader(coverInfo, this, handler, categoryName));
	}

	public final void showWaitBar() {
		mWaitBar.setVisibility(View.VISIBLE);
	}

	public final void hideWaitBar() {
		mWaitBar.setVisibility(View.GONE);
	}

	@Override
	public void onEntryLoaded(String url, Drawable drawable) {
		ImageView imageView = imageViews.get(url);
		if (imageView != null) {
			// Fades in only when the view was empty, so replacing an existing image does not
			// flash.
			boolean animate = imageView.getDrawable() == null;
			imageView.setImageDrawable(drawable);
			if (animate) {
				imageView.startAnimation(AnimationUtils.loadAnimation(imageView.getContext(), android.R.anim.fade_in));
			}
		}
	}
	
	@Override
	public void onPageFocusChanged(boolean pr) {
	}
	
	@Override
	public boolean onBackKey() {
		if ( mWaitBar.getVisibility() == View.VISIBLE ) {
			mWaitBar.setVisibility(View.GONE);
		}
		return super.onBackKey();
	}
	
	@Override
	public void onDestroyPage() {
		// Unregisters so the shared cache stops calling back into a destroyed page.
		if (imageLoader != null) {
			imageLoader.removeListener(this);
		}
		super.onDestroyPage();
	}
	
}
