/*
 * A page that shows album covers in a staggered grid and loads them one page at a time.
 * loadNextPage runs AlbumImageTask in the background, which posts to a handler backed by
 * ImageCoverMessageHandler. That handler fetches ads, and AdInsertCallback merges them into
 * covers, refreshes the adapter and clears loading. As an image-cache listener, the page puts
 * loaded drawables into the ImageViews kept in imageViews by URL. New pages are requested when the
 * page gains focus and when scrolling stops at the last item, up to the album page count.
 */
package app.download;

import android.view.animation.AnimationUtils;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvito.android.annotation.view.ViewAttribute;
import com.velvito.android.theme.activities.ChoosePictureActivity;
import com.velvito.android.theme.activities.SettingActivity;
import com.velvito.android.theme.bean.ImageCoverInfo;
import com.velvito.android.view.StaggeredGridView;
import com.qq.e.ads.nativ.NativeADDataRef;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageCoverGridView extends PageDelegate implements
		AbsListView.OnScrollListener, CacheListener<String, Drawable> {

	public long lastRefreshTime = -1;

	@ViewAttribute(id = R.id.item_network_load_failed)
	TextView mOpenNetwork;

	/**
	 * Guard that lets only one page request run at a time. loadNextPage sets it and
	 * AdInsertCallback clears it.
	 */
	boolean loading = false;
	ImageDiskCache imageCache;

	/**
	 * URL to view lookup used by onEntryLoaded. A URL that is not in the map is ignored.
	 */
	Map<String, ImageView> imageViews = new HashMap<String, ImageView>();
	/**
	 * The same list object backs the adapter, so it must be changed on the main thread and
	 * followed by notifyDataSetChanged.
	 */
	List<ImageCoverInfo> covers = new ArrayList<ImageCoverInfo>();

	ImageCoverAdapter adapter;

	/**
	 * Next page number sent to AlbumImageTask. It is incremented as soon as a request is
	 * submitted, not when one succeeds.
	 */
	private int pageIndex = 0;

	@ViewAttribute(id = R.id.waitbar)
	private View mWaitBar;

	private StaggeredGridView gridView;
	private MessageDispatcher handler;
	private ConfigManager configManager;
	
	public ImageCoverGridView(Page2 host, ViewGroup content) {
		super(host, content);
		handler = HandlerFactory.createOnMainLooper(new ImageCoverMessageHandler(this));
	}

	/**
	 * Linear scan comparing titles with every ad already inserted, so two ads with equal titles
	 * count as the same.
	 */
	public boolean isDuplicateAd(NativeADDataRef data) {
		boolean repeat = false;
		for (int i = 0; i < adRefs.size(); i++) {
			if (data.getTitle().equals(adRefs.get(i).getTitle())) {
				repeat = true;
				break;
			}
		}
		return repeat;
	}

	/**
	 * Ads already placed in the grid, added by AdInsertCallback and read by isDuplicateAd.
	 */
	List<NativeADDataRef> adRefs = new ArrayList<>();

	@SuppressWarnings("deprecation")
	@Override
	public void onFinish() {
		super.onFinish();
		inflateContent(R.layout.f_album);
		gridView = (StaggeredGridView) findView(R.id.gridview);
		configManager = (ConfigManager) getSystemService("configure_manager");		
		gridView.setOnScrollListener(this);
		// The adapter is given the covers list itself, which is why AdInsertCallback can add to
		// covers and only notify.
		gridView.setAdapter(adapter = new ImageCoverAdapter(this, covers, "mt"));
		try {
			imageCache = ImageDiskCache.getInstance(getApplication());
		} catch (IOException e) {
			e.printStackTrace();
		}
		mOpenNetwork.setOnClickListener(new OpenNetworkListener(this));
		findView(R.id.create_diy_icon).setOnClickListener(this::onViewClicked);
		mOpenNetwork.getPaint().setUnderlineText(true);
		imageCache.addListener(this);
	}

	@Override
	public void onResumePage() {
		super.onResumePage();
		if (imageCache != null) {
			// Removing before adding keeps a single registration when the page resumes several
			// times.
			imageCache.removeListener(this);
			imageCache.addListener(this);
		}

		adapter.notifyDataSetChanged();
		// 相册检测
		long lastLinkTime = getConfigManager().getLastAlbumPageLinkTime();
		// 24*60*60*1000 = 86,400,000 ms, one day. For example, a last check 25 hours ago
		// (90,000,000 ms) starts the check when the network is up. abs also starts it if the clock
		// moved back more than a day.
		boolean overDay = Math.abs(System.currentTimeMillis() - lastLinkTime) > 24 * 60 * 60 * 1000;
		if (overDay && NetworkUtils.isNetworkAvailable(getApplication())) {
			TaskExecutor executor = TaskExecutor.getInstance();
			executor.execute(new AlbumVersionCheckTask("com.velvito.android.theme.pages.AlbumListPage", getApplication(), getConfigManager(), handler));
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onStopPage() {
		super.onStopPage();
		if (imageCache != null) {
			imageCache.removeListener(this);
		}
	}

	@Override
	public void onEntryLoaded(String url, Drawable result) {
		ImageView image = imageViews.get(url);
		if (image != null) {
			boolean empty = image.getDrawable() == null;
			image.setImageDrawable(result);
			// The fade-in plays only when the view was empty, so replacing an image already shown
			// swaps it without animation.
			if (empty) {
				image.startAnimation(AnimationUtils.loadAnimation(image.getContext(), android.R.anim.fade_in));
			}
		}
	}

	@Override
	public void onFocusChanged(boolean focus) {
		super.onFocusChanged(focus);
		if (focus) {
			getConfigManager().setAlbumNew(false);
			// Gaining focus always asks for a page, without the page-count limit that scrolling
			// checks. The loading guard still drops overlapping requests.
			loadNextPage();
		}
	}

	final ConfigManager getConfigManager() {
		return (ConfigManager) getSystemService("configure_manager");
	}

	private void loadNextPage() {
		if (!loading) {
			loading = true;
			hideWaitBar();
			TaskExecutor executor = TaskExecutor.getInstance();
			executor.execute(new AlbumImageTask(handler, getApplication(), getConfigManager(), pageIndex));
			// Incremented here, so the next call asks for the following page even if this request
			// fails.
			pageIndex++;
		}
	}

	public void hideWaitBar() {
		mWaitBar.setVisibility(View.GONE);
	}

	public void onLoadingChanged(boolean changed) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// The last visible position equals count-1 only when the bottom of the grid is on
			// screen.
			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				// With an album page count of 3, pages 0, 1 and 2 are requested and then scrolling
				// stops loading.
				if (pageIndex < getConfigManager().getAlbumPageCount()) {
					loadNextPage();
				}
			}
			break;

		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			break;

		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			break;

		default:
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
						 int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onViewClicked(View view) {
		super.onViewClicked(view);
		switch (view.getId()) {
		case R.id.create_diy_icon:
			Intent intent = new Intent( this, ChoosePictureActivity.class);
			// The return activity and page are stored in the disk config before the picture
			// chooser starts, and the edit-page flag is set.
			configManager.getDiskEnvConfig().setReturnActivityName(SettingActivity.class.getName());
			configManager.getDiskEnvConfig().setReturnPage(4102);
			intent.putExtra("velvito_guid_type", "is_choose_img_back");
			intent.putExtra("is_choose_img", true);
			IconConfig.getInstance().setOpenFromEditPage(true);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
