/*
 * Shows the icons of one subcategory in a staggered grid and handles choosing one. onCreate reads
 * the category and subcategory from the page intent, asks IconRepository to load its icons, and
 * registers for list and bitmap callbacks, which onPause removes and onResume adds back. Loaded
 * icons fill the shared icons list that the adapter reads, bitmaps reach cells through
 * pendingViews, and a selected icon arrives either directly from a cell or as a message from
 * IconDownloadTask. Scan counts gathered by the cells are reported and cleared in onStop.
 */
package app.download;

import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.velvito.android.bean.Bean;
import com.velvito.android.icons.R;
import com.velvito.android.icons.bean.IconBean;
import com.velvito.android.icons.bean.IconCategoryBean;
import com.velvito.android.icons.bean.IconSubCategoryBean;
import com.velvito.android.utils.view.ViewUtils;
import com.velvito.android.view.StaggeredGridView;
import com.velvito.android.view.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PageName(name = "IconsPage")
public class IconsPage extends Page2 implements CacheListener<String, BitmapDrawable>, IconListListener, MessageCallback {

	/**
	 * Messages posted from background tasks arrive on the main thread in handleMessage.
	 */
	final MessageDispatcher taskQueue = HandlerFactory.createOnMainLooper(this);

	StaggeredGridView iconGrid;

	IconGridAdapter2 iconAdapter;

	IconRepository iconManager;

	BitmapCache imageCache;

	/**
	 * Maps an icon URL to the cell image view waiting for that bitmap; cells update it as they are
	 * rebound.
	 */
	Map<String, ImageView> pendingViews = new HashMap<String, ImageView>();

	/**
	 * Shared with IconGridAdapter2 and IconItemHolder2, which read it by position.
	 */
	final List<IconBean> icons = new ArrayList<IconBean>();

	IconSubCategoryBean subCategory;

	private IconCategoryBean category;

	private View waitBar;

	private String iconPath;

	TitleView titleBar;

	ReportClient reporter;

	private View rootView;

	// 记录到滑到哪里，防止进入多次
	HashMap<Integer, IconBean> scannedIcons = new HashMap<Integer, IconBean>();
	@Override
	public void onCreate() {
		super.onCreate();
		this.setContentLayout(R.layout.icons_page);
		rootView = this.findView(R.id.root_view);
		rootView.setBackgroundColor(IconConfig.getInstance().getBackgroundColor());
		reporter = new ReportClient("com.velvito.android.report.icons", "http://icons.report.example/icon/click/");
		iconGrid = (StaggeredGridView) findView(R.id.icon_grid);
		waitBar = findView(R.id.wait_bar);
		// The wait bar stays visible until the icons load or the load ends.
		showWaitBar();

		iconManager = IconRepository.getInstance(getApplication());
		iconManager.addListener((IconListListener) this);
		iconPath = IconConfig.getInstance().getIconBackPageClass();

		category = Bean.fromJSON(this.getPageIntent().getStringExtra("velvito_icon_category"), IconCategoryBean.class);
		subCategory = Bean.fromJSON(this.getPageIntent().getStringExtra("velvito_icon_sub_category"), IconSubCategoryBean.class);
		// The load starts before imageCache and titleBar are set; onIconsLoaded and onLoadEnd
		// touch neither.
		iconManager.loadIcons(subCategory);
		imageCache = BitmapCache.getInstance(getApplication());
		imageCache.addListener(this);
		titleBar = (TitleView) findView(R.id.title_bar);
		titleBar.setTitle(subCategory.getTitle());

		addLayoutListener();
	}

	private void addLayoutListener() {
		titleBar.getViewTreeObserver().addOnGlobalLayoutListener(new IconGridLayoutListener(this));
	}

	/**
	 * 在屏幕上面加上statusbar的高度，防止被遮挡
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Removing before adding keeps a single registration, since onCreate has already
		// registered once.
		iconManager.removeListener(this);
		iconManager.addListener((IconListListener) this);
		imageCache.removeListener(this);
		imageCache.addListener(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getContentView().setPadding(0, ViewUtils.getStatusBarHeight(), 0, 0);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The listeners are registered again in onResume. While paused, this page gets no
		// load or image callbacks.
		iconManager.removeListener(this);
		imageCache.removeListener(this);
	}

	@Override
	public void onFocusChanged(boolean focused) {

	}

	@Override
	public boolean onBack() {
	    IconConfig.getInstance().clearBreakpoint();
		return super.onBack();
	}

	@Override
	public void onCategoriesLoaded(List<IconCategoryBean> categories) {

	}

	@Override
	public void onSubCategoriesLoaded(IconCategoryBean category, List<IconSubCategoryBean> subCategories) {

	}

	@Override
	public void onIconsLoaded(IconSubCategoryBean subCategory, List<IconBean> icons) {
		hideWaitBar();
		// The repository may report other subcategories, so only results matching this page's
		// subcategory id replace the list.
		if (this.subCategory.getId() == subCategory.getId()) {
			this.icons.clear();
			this.icons.addAll(icons);
			// Before the first layout there is no adapter yet; it reads this list when it is made.
			if (iconAdapter != null) {
				iconAdapter.notifyDataSetChanged();
			}

        }
    }

	@Override
	public void onLoadStart() {

	}

	@Override
	public void onLoadCancel() {

	}

	@Override
	public void onLoadEnd() {
		hideWaitBar();
		// A load that ends without icons shows the network failure message after hiding the wait
		// bar.
		Toast.makeText(this.getApplication(), R.string.fetch_net_data_fail, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onEntryLoaded(String key, BitmapDrawable drawable) {
		// Only a cell still bound to this URL gets the drawable; bitmaps for URLs no cell waits on
		// are ignored.
		ImageView view = pendingViews.get(key);
		if (view != null) {
			view.setImageDrawable(drawable);
		}
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1886388236: // 图标已准备好
			onIconSelected((IconBean) msg.obj);
			break;
		}
	}

	void onIconSelected(IconBean icon) {
		if (icon != null) {
			// Category and subcategory are attached so the delivered icon tells where it came
			// from; a null icon is delivered as is.
			icon.setCategory(category);
			icon.setSubCategory(subCategory);
		}
        IconPickerHelper.deliverIcon(this, icon);
	}

	public final void showWaitBar() {
		waitBar.setVisibility(View.VISIBLE);
	}

	public final void hideWaitBar() {
		waitBar.setVisibility(View.GONE);
	}

	// 查看哪些icons被用户滑动到
	@Override
	public void onStop() {
		super.onStop();
		// Each scanned position is reported once with its count, and the map is cleared so the
		// next stop does not report the same scans again.
		if (this.scannedIcons.size() > 0) {
			reporter.setEventParams("http://icons.report.example/icon/scan/");
            for (Map.Entry<Integer, IconBean> entry : this.scannedIcons.entrySet()) {
                IconBean bean = entry.getValue();
                reporter.report(bean.getId(), bean.getScanCount());
                IconLog.info("report", "iconPage scan id :" + subCategory.getId() + ",categoryId:" + subCategory.getCategoryId());
            }
            this.scannedIcons.clear();
        }
	}
}
