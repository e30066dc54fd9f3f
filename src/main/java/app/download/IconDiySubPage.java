/*
 * Shows the sub-categories of one icon category in a staggered grid and records which ones were
 * shown, for reporting. onFinish inflates the layout, attaches SubCategoryAdapter and registers
 * with the shared IconRepository and BitmapCache. Each time the page gains focus, onFocusChanged
 * asks the repository for the sub-categories of the category given to setCategory, and
 * onSubCategoriesLoaded copies matching results into subCategories and refreshes the grid. Cover
 * bitmaps arrive later through onEntryLoaded and go to the ImageView that SubCategoryItemHolder
 * registered for that URL. reportVisibleIcons sends the counts gathered in clickedCounts and
 * empties it, and onStopPage unregisters both listeners and clears the cache.
 */
package app.download;

import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvito.android.icons.R;
import com.velvito.android.icons.bean.IconBean;
import com.velvito.android.icons.bean.IconCategoryBean;
import com.velvito.android.icons.bean.IconSubCategoryBean;
import com.velvito.android.view.StaggeredGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IconDiySubPage extends PageDelegate implements CacheListener<String, BitmapDrawable>, IconListListener {

	IconCategoryBean category;

	private StaggeredGridView gridView;
	private View waitBar;
	private TextView openNetworkView;
	private SubCategoryAdapter adapter;
	/**
	 * Maps a cover URL to the ImageView currently showing it; SubCategoryItemHolder.bind keeps
	 * this current so a bitmap that loads late reaches the right cell.
	 */
	Map<String, ImageView> imageViews = new HashMap<String, ImageView>();
	/**
	 * Read directly by SubCategoryAdapter, so it is only replaced in place and followed by
	 * notifyDataSetChanged.
	 */
	final List<IconSubCategoryBean> subCategories = new ArrayList<IconSubCategoryBean>();
	/**
	 * Keyed by adapter position; each value's scan count grows by one per bind of that position
	 * until reportVisibleIcons sends and clears it.
	 */
	HashMap<Integer, IconSubCategoryBean> clickedCounts = new HashMap<Integer, IconSubCategoryBean>();

	IconRepository categoryManager;
	BitmapCache imageCache;
	ReportClient reporter;
	private View rootView;

	NetworkRetryListener networkRetryListener;

	public IconDiySubPage(Page2 delegator, ViewGroup container) {
		super(delegator, container);
	}

	@Override
	public void onFinish() {
		super.onFinish();

		inflateContent(R.layout.icon_diy_sub_page);

		reporter = new ReportClient("com.velvito.android.report.icons",
				"http://icons.report.example/icon/folder/click/");
		rootView = findView(R.id.root_view);
		rootView.setBackgroundColor(IconConfig.getInstance().getBackgroundColor());

		gridView = (StaggeredGridView) findView(R.id.icon_grid);
		waitBar = findView(R.id.wait_bar);
		openNetworkView = (TextView) findView(R.id.open_network);
		openNetworkView.setTextColor(getResources().getColor(R.color.text_underline_color));
		openNetworkView.setOnClickListener(new RetryClickListener4(this));
		applyUnderline(openNetworkView);
		gridView.setAdapter(adapter = new SubCategoryAdapter(this));
		categoryManager = IconRepository.getInstance(getApplication());
		categoryManager.addListener((IconListListener) this);
		imageCache = BitmapCache.getInstance(getApplication());
		imageCache.addListener(this);
	}

	@Override
	public void onFocusChanged(boolean isFocused) {
		super.onFocusChanged(isFocused);
		if (isFocused) {
			loadSubCategories();
		}
	}

	public void setCategory(IconCategoryBean category) {
		this.category = category;
	}

	public void loadSubCategories() {
		categoryManager.loadSubCategories(category);
	}

	@Override
	public void onCategoriesLoaded(List<IconCategoryBean> categoryBeans) {
	}

	@Override
	public void onSubCategoriesLoaded(IconCategoryBean category, List<IconSubCategoryBean> subCategoryBeans) {
		// Results are dropped while no category is set or the event carries none, and in that case
		// the wait bar stays visible.
		if (this.category == null || category == null) {
			return;
		}
		// Only results for the category this page shows replace the list, but loads for any other
		// category still hide the wait bar below.
		if (this.category.getId() == category.getId()) {
			subCategories.clear();
			subCategories.addAll(subCategoryBeans);
			adapter.notifyDataSetChanged();
		}
		hideWaitBar();
	}

	@Override
	public void onIconsLoaded(IconSubCategoryBean category, List<IconBean> iconBeans) {
		// we don't worry this event
	}

	@Override
	public void onLoadStart() {
	}

	@Override
	public void onLoadCancel() {
		hideWaitBar();
		showNetworkError();
	}

	@Override
	public void onLoadEnd() {
	}

	@Override
	public void onEntryLoaded(String key, BitmapDrawable drawable) {
		// A recycled cell removes its old URL from the map, so a bitmap for a cover no longer on
		// screen finds no view and is ignored.
		ImageView v = imageViews.get(key);
		if (v != null) {
			v.setImageDrawable(drawable);
		}
	}

	@Override
	public void onStopPage() {
		super.onStopPage();
		categoryManager.removeListener(this);
		imageCache.removeListener(this);
		imageCache.clear();
	}

	public void showNetworkError() {
		openNetworkView.setVisibility(View.VISIBLE);
		waitBar.setVisibility(View.GONE);
	}

	@Override
	public void onPausePage() {
		super.onPausePage();
	}

	/**
	 * Reports the sub-categories shown so far, then clears them.
	 */
	public void reportVisibleIcons() {

		IconLog.info("report", "iconDiySubPage onPauseEvent dataSize:"+clickedCounts.size());
		if (clickedCounts.size() > 0) {
			// Switches the shared reporter to the scan event; the click handler sets the click
			// event again before each of its reports, because both use this one reporter.
			reporter.setEventParams("http://icons.report.example/icon/folder/scan/");
			for (Map.Entry<Integer, IconSubCategoryBean> entry : clickedCounts.entrySet()) {
				IconSubCategoryBean bean = entry.getValue();
				reporter.report(bean.getId(), bean.getScanCount());
				IconLog.info("report", "iconDiySubPage scan id :"+bean.getId()+",categoryId:"+bean.getCategoryId());

			}
			// Emptied after sending so the next call reports only scans made since this one.
			clickedCounts.clear();
		}
	}

	public final void hideWaitBar() {
		waitBar.setVisibility(View.GONE);
	}

	public void setNetworkRetryListener(NetworkRetryListener networkRetryListener) {
		this.networkRetryListener = networkRetryListener;
	}

	/**
	 * setFlags replaces every existing paint flag with the underline flag alone, so anti-aliasing
	 * is turned back on afterwards.
	 */
	public static void applyUnderline(TextView t) {
		final Paint p = t.getPaint();
		p.setFlags(Paint.UNDERLINE_TEXT_FLAG);
		p.setAntiAlias(true);
	}
}
