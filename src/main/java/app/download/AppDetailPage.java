/*
 * Shows one store app's details from the page intent's extras and drives its download and install
 * through a single progress button. onPageCreate binds the views and fills them in bindAppInfo. It
 * asks the image cache for the icon and screenshots and registers for package events. onPageStart
 * then picks the button's label and progress from the installed packages and from the download
 * manager's state for this app. Download events arrive in handleMessage, and the button's label
 * text doubles as state that onClick and handleMessage compare against. Cache results come back
 * through onEntryLoaded, matched to their views by URL.
 */
package app.download;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.velvito.android.bean.Bean;
import com.velvito.android.download.DownloadTask;
import com.velvito.android.theme.bean.AppInfo;
import com.velvito.android.theme.pages.AppScreenshotsPage;
import com.velvito.android.utils.view.ViewUtils;
import com.velvito.android.view.DownAppProgressView;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppDetailPage extends BaseStoreActivity implements
		View.OnClickListener, PackageListener, CacheListener<String, Drawable>, MessageCallback {
	
	private TextView titleText;
	private TextView downloadCountText;
	private TextView sizeText;
	private TextView descText;
	private ImageView iconView;
	private TextView ratingText;
	private TextView descriptionText;
	private DownAppProgressView progressView;
	private ImageButton backButton;
	/**
	 * Screenshot URLs from the "data" array of the appScreenshots extra; stays null when that
	 * extra does not parse.
	 */
	private JsonArray screenshots;
	/**
	 * Icon URLs, read the same way from the appIcon extra; only the first entry is ever used.
	 */
	private JsonArray iconUrls;
	private AppInfo appInfo;
	private long downloadCount;
	private int versionCode;
	private long appSize;
	private PackageManager packageManager;
	private ConfigManager configManager;
	/**
	 * Snapshot of installed packages, taken in onPageCreate and refreshed in onPackageAdded, that
	 * onPageStart checks for an installed copy of this app.
	 */
	private List<PackageInfo> installedPackages;
	private StoreIconCache downloadCache;
	private DownloadManagerClient downloadQueue;
	public AppDownloadListener progressListener;
	/**
	 * Routes messages to handleMessage; progressListener is built on it and onClick posts the
	 * delayed pause message through it.
	 */
	private MessageDispatcher handler = HandlerFactory.createOnMainLooper(AppDetailPage.this);
	/**
	 * Maps an image URL to the view waiting for it, so onEntryLoaded can place a drawable the
	 * cache delivers later.
	 */
	private Map<String, ImageView> pendingImageViews = new HashMap<>();
	
	/**
	 * Exactly five slots; loadScreenshots shows at most this many, and the click loop in
	 * onPageCreate relies on the same count.
	 */
	private int[] screenshotViewIds = {
			R.id.down_screenshot_image_1,
			R.id.down_screenshot_image_2,
			R.id.down_screenshot_image_3,
			R.id.down_screenshot_image_4,
			R.id.down_screenshot_image_5
	};

	@Override
	public void onPageCreate() {
		super.onPageCreate();
		setContentLayout(R.layout.widget_theme_app_detail_layout);
		titleText = (TextView) findView(R.id.app_detail_title);
		downloadCountText = (TextView) findView(R.id.app_detail_download_count);
		iconView = (ImageView) findView(R.id.app_detail_image);
		ratingText = (TextView) findView(R.id.app_detail_praise);
		descriptionText = (TextView) findView(R.id.app_detail_description);
		sizeText = (TextView) findView(R.id.app_detail_size);
		descText = (TextView) findView(R.id.app_detail_down_desc);
		progressView = (DownAppProgressView) findView(R.id.app_detail_right_down_progress);
		backButton = (ImageButton) findView(R.id.app_detail_back_button);
		progressView.setDrawBg(true);
		// The listener is handed the page's handler so its events can reach handleMessage; it is
		// removed again on install and in onPageDestroy.
		progressListener = new AppDownloadListener(handler);
		configManager = (ConfigManager) getHostContext().getSystemService("configure_manager");
		appInfo = new AppInfo();
		downloadQueue = configManager.getDownloadManager();
		backButton.setOnClickListener(this);
		progressView.setOnClickListener(this);
		// bindAppInfo must run before loadScreenshots, which reads the screenshots array and the
		// downloadCache that bindAppInfo sets.
		bindAppInfo();
		loadScreenshots();
		packageManager = getApplication().getPackageManager();
		// Flag 0 asks for no extra package details, which is enough for the version check in
		// onPageStart.
		installedPackages = packageManager.getInstalledPackages(0);
		
		PackageEventNotifier.getInstance().addListener(this);
		// From KitKat on, the content is padded by the status bar height, and by the navigation
		// bar height only when ViewUtils says it must be fitted.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			int statusBarHeight = ViewUtils.getStatusBarHeight();
			int navigationBarHeight = ViewUtils.needFitNavigationBar() ? ViewUtils.getNavigationBarHeight() : 0;
			getContentView().setPadding(0, statusBarHeight, 0, navigationBarHeight);
		}

		// All five slots get the listener even when hidden; openScreenshot ignores any index past
		// the end of the array.
		for (int i = 0; i < 5; i++) {
			findView(screenshotViewIds[i]).setOnClickListener(this);
		}
	}

	@Override
	public void onPageShown(boolean newInstance) {
		super.onPageShown(newInstance);
	}

	@Override
	public void onPageHide(boolean backward) {
	}

	/**
	 * Copies the intent's extras into the views and into appInfo, whose package name, version code
	 * and size later build the download request. With no intent, the count and size lines still
	 * run on zero defaults and show 0次下载 and 0.0MB.
	 */
	private void bindAppInfo() {
		Intent intent = getPageIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			titleText.setText(bundle.getString("appName"));
			appInfo.setName(bundle.getString("appName"));
			appSize = bundle.getLong("appSize");
			appInfo.setSize(appSize);
			versionCode = bundle.getInt("appVersionCode");
			appInfo.setPn(bundle.getString("appPn"));
			appInfo.setVersionCode(versionCode);
			//app简介处理Html元素
			Spanned spannedDesc = Html.fromHtml(bundle.getString("appDesc"));
			descriptionText.setText(spannedDesc);
			appInfo.setDesc(bundle.getString("appDesc"));
			// Read as an int extra and widened to long for the thresholds below.
			downloadCount = bundle.getInt("appDownNum");
			// Integer division by 10 drops the last digit, so an appRate of 965 shows as 96%.
			ratingText.setText(bundle.getInt("appRate") / 10 + "% 好评   ");
			descText.setText(bundle.getString("appDescOne"));
			JsonElement articles = Bean.parseJson(bundle.getString("appScreenshots"));
			if (articles != null) {
				// Expects a JSON object whose "data" member is an array of URL strings.
				screenshots = articles.getAsJsonObject().get("data").getAsJsonArray();
			}
			JsonElement elArticles = Bean.parseJson(bundle.getString("appIcon"));
			if (elArticles != null) {
				iconUrls = elArticles.getAsJsonObject().get("data").getAsJsonArray();
			}

            UmengAnalytics.onEventWithLabel(getHostContext(), "store_item_click", bundle.getString("appPn"));
        }
		// Counts use Chinese units and are truncated. Below 10,000 the count is shown as is. Below
		// 100,000,000 it is shown in 万 (ten thousands), so 123456 gives 12万次下载. Anything larger is
		// shown in 亿 (hundred millions).
		if (downloadCount < 10000) {
			downloadCountText.setText(downloadCount + "次下载");
		} else if (downloadCount < 100000000) {
			downloadCountText.setText((int) (downloadCount / 10000) + "万次下载");
		} else {
			downloadCountText.setText((int) (downloadCount / 100000000) + "亿次下载");
		}
		// Bytes become megabytes truncated to two decimals. For 3,500,000 bytes: /1024 gives 3417
		// by long division, /1024.0 gives 3.3369, ×100 gives 333.69, the int cast gives 333, and
		// /100 gives 3.33MB.
		sizeText.setText((int) (appSize / 1024 / 1024.0f * 100) / 100f + "MB");
		// A failed lookup leaves downloadCache null, which the next lines check for.
		try {
            downloadCache = StoreIconCache.getInstance(getApplication());
        } catch (Exception e) {
			e.printStackTrace();
		}
		if (downloadCache != null)
            downloadCache.addListener(this);
		try {
			// A null or empty iconUrls throws here, and the icon is then not registered for
			// onEntryLoaded.
			this.pendingImageViews.put(iconUrls.get(0).getAsString(), iconView);
		} catch (Exception e) {
		}
		// Shows whatever the cache returns right now; onEntryLoaded replaces it once the cache
		// reports this URL.
		if (downloadCache != null && iconUrls != null && iconUrls.size() > 0)
			iconView.setImageDrawable((Drawable) downloadCache.get(iconUrls.get(0).getAsString()));
	}

	/**
	 * Hides the whole screenshot strip when there is no screenshot data or no network; otherwise
	 * shows the strip and requests up to five images.
	 */
	private void loadScreenshots() {
		if (screenshots == null
				|| !NetworkUtils.isNetworkAvailable(getHostContext())) {
			findView(R.id.down_screenshot_layout).setVisibility(View.GONE);
			return;
		}
		// Caps the count at five to match screenshotViewIds; an empty array leaves the strip's
		// visibility as the layout set it.
		int max = screenshots.size() > 5 ? 5 : screenshots.size();
		if (max > 0) {
			findView(R.id.down_screenshot_layout).setVisibility(View.VISIBLE);
		}
		for (int i = 0; i < max; i++) {
			ImageView imageView = (ImageView) findView(screenshotViewIds[i]);
			imageView.setVisibility(View.VISIBLE);
			try {
				// Registered before the cache lookup so that a later onEntryLoaded for this URL
				// finds the view.
				this.pendingImageViews.put(screenshots.get(i).getAsString(), imageView);
			} catch (Exception e) {
			}
			imageView.setImageDrawable((Drawable) downloadCache.get(screenshots.get(i).getAsString()));
		}
	}

	@Override
	public void onPageStart() {
		super.onPageStart();
		progressView.setProgress(0);
		if (AppUpdatePage.hasInstalledVersion(appInfo.getPn(), versionCode, installedPackages)) {
			progressView.setText(getResources().getString(R.string.app_detail_installed));
		} else if (downloadQueue.cancel(AppUpdatePage.buildDownloadRequest(appInfo))) {
			progressView.setProgress(100);
			progressView.setText(getResources()
					.getString(R.string.app_detail_install));
		} else if (downloadQueue.exists(AppUpdatePage.buildDownloadRequest(appInfo))) {
			progressListener.setAppInfo(appInfo);
			// Reattaches progressListener so that progress messages update this page again after
			// it restarts.
			downloadQueue.resume(AppUpdatePage.buildDownloadRequest(appInfo), progressListener);
			int progress = 0;
			DownloadTask.DownloadResponse response = downloadQueue.getResponse(AppUpdatePage.buildDownloadRequest(appInfo));
			if (response != null) {
				// Percent from bytes: 2,500,000 of 10,000,000 gives 25. The long literal keeps the
				// multiplication in long, and a size of zero leaves progress at 0.
				if (appInfo.getSize() > 0)
					progress = (int)(response.getDownloadedBytes() * 100l / appInfo.getSize());
				if (progress <= 0) {
					progress = 0;
				}
				progressView.setProgress(progress);
				progressView.setText(progress+"%");
			} else {
				progressView.setText(getResources().getString(
						R.string.app_detail_download_wait));
			}
		} else if (downloadQueue.getResponse(AppUpdatePage.buildDownloadRequest(appInfo)) != null) {
			int progress = 0;
			DownloadTask.DownloadResponse response = downloadQueue.getResponse(AppUpdatePage.buildDownloadRequest(appInfo));
			if (response != null) {
				if (appInfo.getSize() > 0)
					progress = (int)(response.getDownloadedBytes() * 100l / appInfo.getSize());
				if (progress <= 0) {
					progress = 0;
				}
				progressView.setProgress(progress);
			}
			progressView.setText(getResources().getString(
					R.string.app_detail_download_finish));
		} else {
			progressView.setText(getResources().getString(
					R.string.app_detail_download));
		}
	}

	/**
	 * Applies download events to the button. Message 1193046, posted by onClick 800 ms after a
	 * delete, shows the pause label unless the finished label is already shown. 1879114004 carries
	 * a percent in arg1. 1879114005 sets 100%, detaches the listener and hands the downloaded file
	 * to the installer.
	 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1193046:
			if (!getResources().getString(R.string.app_detail_download_finish)
					.equals(progressView.getText().toString())) {
				progressView.setText(getResources().getString(R.string.wallpaper_down_pause));
			}
			break;
		case 1879114004:
			progressView.setProgress(msg.arg1);
			progressView.setText(msg.arg1 + "%");
			break;
		case 1879114007:
			progressView.setText(getResources().getString(
					R.string.app_detail_download_finish));
			break;
		case 1879114005:
			progressView.setProgress(100);
			progressView.setText(getResources()
					.getString(R.string.app_detail_install));
			downloadQueue.removeListener(progressListener);
			IntentUtils.installApk(new File(downloadQueue.getResponse(
					AppUpdatePage.buildDownloadRequest(appInfo)).getFilePath()), getHostContext());
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.app_detail_back_button:
			finishWithResult(1);
			break;
		// The button's current label picks the action. The installed and pause labels make the
		// click do nothing. When cancel on the request returns true, the downloaded file is
		// installed. A queued download is deleted and a pause message is posted. Anything else
		// starts a new download and shows the waiting label.
		case R.id.app_detail_right_down_progress:
			if (getResources().getString(R.string.app_detail_installed).equals(
					progressView.getText().toString())) {
				return;
			}

			if (getResources().getString(R.string.wallpaper_down_pause)
					.equals(progressView.getText().toString())) {
				return;
			} 

			if (appInfo != null) {
				if (downloadQueue.cancel(AppUpdatePage.buildDownloadRequest(appInfo))) {
					IntentUtils
							.installApk((new File(downloadQueue.getResponse(
									AppUpdatePage.buildDownloadRequest(appInfo)).getFilePath())),
									getHostContext());
				} else if (downloadQueue.exists(AppUpdatePage.buildDownloadRequest(appInfo))) {
					downloadQueue.delete(AppUpdatePage.buildDownloadRequest(appInfo));
					// handleMessage switches the label after the delay; clicks made while the
					// pause label shows are ignored.
					this.handler.sendEmptyMessageDelayed(1193046, 800);
				} else { 
					progressListener.setAppInfo(appInfo);
					// The value from buildDownloadRequest becomes the URL of a newly built request
					// that reports to progressListener.
					downloadQueue.download(new DownloadRequestBuilder().setUrl(AppUpdatePage.buildDownloadRequest(appInfo)).build(),progressListener);
                    UmengAnalytics.onEventWithLabel(getHostContext(), "store_down_app_click", appInfo.getPn());
					progressView.setText(getResources().getString(R.string.app_detail_download_wait));
				}
			}

			break;
		case R.id.down_screenshot_image_1:
			openScreenshot(0);
			break;		
		case R.id.down_screenshot_image_2:
			openScreenshot(1);
			break;
		case R.id.down_screenshot_image_3:
			openScreenshot(2);
			break;
		case R.id.down_screenshot_image_4:
			openScreenshot(3);
			break;
		case R.id.down_screenshot_image_5:
			openScreenshot(4);
			break;
		default:
			break;
		}
	}

	/**
	 * Passes the whole screenshot array as JSON plus the tapped index; taps on slots past the
	 * array's end do nothing.
	 */
	private void openScreenshot(int pos){
		if (pos < screenshots.size()) {
			Intent intent = new Intent(this, AppScreenshotsPage.class);
			intent.putExtra("downScreenshotsUrl", screenshots.toString());
			intent.putExtra("index", pos);
			startPage(intent, true);
		}
	}

	@Override
	public void onPageDestroy() {
		super.onPageDestroy();
		// Unregisters from the download manager, package events and cache so that none of them
		// calls back into the finished page.
		downloadQueue.removeListener(progressListener);
		PackageEventNotifier.getInstance().removeListener(this);
		if (downloadCache != null)
			downloadCache.removeListener(this);
	}

	@Override
	public void onPackageRemoved(String pn, boolean replacing) {

	}

	@Override
	public void onPackageReplaced(String pn) {

	}

	@Override
	public void onPackageAdded(String pn) {
		// Refreshes the installed list so the next onPageStart can show the installed label;
		// removals and replacements do not refresh it.
		this.installedPackages = this.packageManager.getInstalledPackages(0);
	}

	@Override
	public void onComponentsChanged(String pn, String[] components) {

	}

	@Override
	public void onEntryLoaded(String key, Drawable entry) {
		// Keys that are not in pendingImageViews are ignored.
		ImageView view = pendingImageViews.get(key);
		if (view != null) {
			view.setImageDrawable(entry);
		}
	}

}
