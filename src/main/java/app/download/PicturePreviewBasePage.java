package app.download;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.velvito.android.annotation.view.ViewAttribute;
import com.velvito.android.bean.Bean;
import com.velvito.android.bean.Size;
import com.velvito.android.theme.bean.PictureInfo;
import com.velvito.android.utils.view.ViewUtils;
import com.velvito.android.view.CustomViewPager;
import com.velvito.android.view.RotateImageView;
import com.velvito.android.view.RotateType;
import com.velvito.android.view.TitleView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PageTag(name = "PicturePreviewBasePage")
public class PicturePreviewBasePage extends BaseStoreActivity implements
		View.OnClickListener, CacheListener<String, Bitmap>, MessageCallback {
	
	protected static final RotateType defaultRotateType = RotateType.NONE;
	protected static final ImageView.ScaleType defaultScaleType = ImageView.ScaleType.CENTER_CROP;

	public RotateImageView[] imageViews;
	public List<PictureInfo> pictureInfos = new ArrayList<>();
	@ViewAttribute(id = R.id.wall_paper_preview_menu)
	private ViewGroup mAlbumPageMenu;

	@ViewAttribute(id = R.id.wall_paper_preview_explicit_set)
	private Button mAlbumPageUseBtn;

	@ViewAttribute(id = R.id.wall_paper_preview_share_set)
	private Button mAlbumPageSaveBtn;

	@ViewAttribute(id = R.id.wall_paper_preview_control_layout)
	private ViewGroup mControlContentLayout;

	@ViewAttribute(id = R.id.wall_paper_title_view)
	private TitleView mTitleView;

	public CustomViewPager viewPager = null;
	private Uri imageUri = null;
	private String tempPath = null;
	private String savedPath = null; // save image path
	private Size previewSize;
	private int flags = 0;
	
	private int initialPosition;

	public String imageInfoJson;

	private RotateType rotateType = defaultRotateType;
	private ImageView.ScaleType scaleType = defaultScaleType;
	private boolean edited = false;
	private boolean needsReload = false;
	private WaitDialog loadingDialog;
	RotateImageView currentView;
	private Bitmap currentBitmap;
	PictureCache imageLoader;
	private final MessageDispatcher handler = HandlerFactory
			.createOnMainLooper(this);
	private boolean controlsHidden = false;

	public int currentIndex = -1;
	private Map<String, RotateImageView> pageViews;
	private String currentKey;

	@Override
	public void onPageCreate() {
		super.onPageCreate();
		setContentLayout(R.layout.widget_wall_paper_preview_base_layout);

		viewPager = (CustomViewPager) findView(R.id.wall_paper_preview_viewpager);

		ViewUtils.initInjectedView(PicturePreviewBasePage.class, this, getContentView());
		ViewUtils.injectOnClickEvents(PicturePreviewBasePage.class, this, getContentView());

		try {
			this.imageLoader = PictureCache.getInstance(getApplication());
		} catch (IOException e) {
			e.printStackTrace();
		}
		imageLoader.addListener(this);
		loadingDialog = new WaitDialog(this);
		loadingDialog.setCancelable(false);

		previewSize = ScreenUtils.getScreenSize(this);

		imageInfoJson = getPageIntent().getStringExtra("image_info_list");
		initialPosition = getPageIntent().getIntExtra("image_info_position", -1);
		currentIndex = initialPosition;
		//解析数据
		try {
			JsonElement articles = Bean.parseJson(imageInfoJson);
			if (articles != null) {
				JsonArray json = articles.getAsJsonArray();
				for (int i = 0, len = json.size(); i < len; i++) {
					PictureInfo info = Bean.fromJSON(json.get(i), PictureInfo.class);
					pictureInfos.add(info);
				}
			}
		} catch (Exception e) {
		}

		imageViews = new RotateImageView[pictureInfos.size()];
		int count = imageViews.length;
		pageViews = new HashMap<>(count);
		for (int i = 0; i < count; i++) {
			RotateImageView view = new RotateImageView(this);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			view.setLayoutParams(params);
			view.setNeedDrawingCache(false);
			imageViews[i] = view;
			PictureInfo info = pictureInfos.get(i);
			pageViews.put(info.getImageName(), view);
		}

		currentKey = pictureInfos.get(initialPosition).getImageName();
		imageLoader.get(currentKey);
		viewPager.setAdapter(new PicturePagerAdapter(this));
		viewPager.setCurrentItem(initialPosition);
		currentView = imageViews[initialPosition];
		currentView.setRotateType(rotateType);
		currentView.setScaleType(scaleType);

		mAlbumPageUseBtn.setOnClickListener(this);
		mAlbumPageSaveBtn.setOnClickListener(this);

		if (Build.VERSION.SDK_INT >= 19) {
			ViewUtils.addTopStatusBarMargin(mTitleView);
		}
	}

	@Override
	public void onPageShown(boolean newInstance) {
		super.onPageShown(newInstance);
		if (newInstance) {
			imageLoader.get(pictureInfos.get(currentIndex).getImageName());
		}
	}

	@Override
	public void onPageHide(boolean backward) {

	}

	@Override
	public void onPageDestroy() {
		super.onPageDestroy();
		hideLoading();
		imageLoader.clear();
		imageLoader.removeListener(this);
		needsReload = true;
	}

	@Override
	public void onEntryLoaded(String key, Bitmap bitmap) {
		hideLoading();
		RotateImageView view = pageViews.get(key);
		if (view != null) {
			view.setImage(bitmap);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wall_paper_preview_explicit_set:{
			ConfigManager configManager = getConfigManager();
			configManager.setSelectImageSelf(false);

			openImageViewer(getCurrentKey());
		}
			break;
		case R.id.wall_paper_preview_share_set: {
			if (BitmapUtils.isValid(getCurrentBitmap())) {
				TaskExecutor.getInstance().execute(
						new SavePictureTask(getCurrentKey(), getCurrentBitmap(), getEventQueue(),getApplication()));
				showLoading();
			} else {
				Toast.makeText(getApplication(),
						getString(R.string.wall_image_load_tip),
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
		default:
			toggleControls();
			break;
		}
	}

	private void openImageViewer(String url) {
		Intent imageViewer = new Intent(getPageContext(),
				PicturePreviewPage.class);
		imageViewer.putExtra("url",
				url);
		imageViewer.setAction("com.velvito.android.theme.NEW_IMAGE");
		if (getConfigManager().getSettings().isReplacePageEnabled()) {
			this.replacePage(imageViewer, true);
		} else {
			startPage(imageViewer, true);
		}
	}

	private ConfigManager getConfigManager() {
		return (ConfigManager) getSystemService("configure_manager");
	}

	@Override
	public void onPageResume() {
		super.onPageResume();
		if (needsReload) {
			reloadImage();
		}
	}

	@Override
	public void onPagePause() {
		super.onPagePause();
		hideLoading();
	}

	protected void reloadImage() {
		clearCurrentImage();
		currentView.reset();
	}

	public final MessageDispatcher getHandler() {
		return handler;
	}

	public final MessageDispatcher getEventQueue() {
		return getHandler().copy();
	}

	public final RotateImageView getCurrentView() {
		return imageViews[viewPager.getCurrentItem()];
	}
	
	public final Bitmap getCurrentBitmap() {
		return (Bitmap) imageLoader.get(pictureInfos.get(viewPager.getCurrentItem()).getImageName());
	}
	
	public final String getCurrentKey() {
		return ConfigManager.wallpaperImageBaseUrl + pictureInfos.get(viewPager.getCurrentItem()).getImageName();
	}

	public final void showLoading() {
		loadingDialog.show();
	}

	public final void hideLoading() {
		loadingDialog.dismiss();
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1879113772: {
			ImageResult image = (ImageResult) msg.obj;
			if (image != null) {
				clearCurrentImage();
				currentBitmap = image.bitmap;
				edited = image.isDefault;
				currentView.setImage(currentBitmap);
				if (image.path != null) {
					savedPath = image.path;
					// scan media file here
					ApkInstaller.scanMediaFile(getApplication(), image.path);
				}
				onAfterImageLoad();
			}
			hideLoading();
		}
			break;
		case 1879113803: {
			Toast.makeText(getPageContext(),
					R.string.wall_image_load_tip,
					Toast.LENGTH_SHORT).show();
			finishWithResult(1);
			hideLoading();
		}
			break;
		case 1879113955: {
			String path = (String) msg.obj;
			ApkInstaller.scanMediaFile(getApplication(), path);
			Toast.makeText(this, R.string.wall_image_load_save_success,
					Toast.LENGTH_SHORT).show();
			hideLoading();
		}
			break;
		case 1879113956: {
			Toast.makeText(this, R.string.wall_image_load_save_failure,
					Toast.LENGTH_SHORT).show();
			hideLoading();
		}
			break;
		case 1879113852:{
			ImageResult result = (ImageResult) msg.obj;
            if (result != null && result.bitmap != null) {
                getCurrentView().setImage(result.bitmap);
            } else {
                Toast.makeText(getPageContext(), R.string.wall_image_load_invalid, Toast.LENGTH_SHORT).show();
            }
            hideLoading();
            break;
		}
		default:
			break;
		}
	}

	public void clearCurrentImage() {
		currentView.setImage(null);
		if (currentBitmap != null) {
			BitmapUtils.recycle(currentBitmap);
			currentBitmap = null;
		}
	}

	@Override
	public void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.wall_paper_preview_viewpager:
			toggleControls();
			break;
		}
	}

	protected void setControlsVisible(boolean visible) {
		controlsHidden = visible;
		final int visibility = visible ? View.GONE : View.VISIBLE;
		mTitleView.setVisibility(visibility);
		mAlbumPageMenu.setVisibility(visibility);
		mControlContentLayout.setVisibility(visibility);

		eonControlsChanged(visible);
	}

	protected boolean areControlsHidden() {
		return controlsHidden;
	}

	protected void toggleControls() {
		setControlsVisible(!areControlsHidden());
	}

	protected void eonControlsChanged(boolean hidden) {
	}

	@Override
	public final boolean onBackKey() {
		if (areControlsHidden()) {
			toggleControls();
			return true;
		}
		if(!isBackBlocked()) {
			return super.onBackKey();
		} else {
			return true;
		}
	}

	protected boolean isBackBlocked() {
		return false;
	}

	protected void onAfterImageLoad() {

	}
}
