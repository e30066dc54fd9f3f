/*
 * Previews wallpaper pictures full screen in one of two modes, picked by isPagerMode from the
 * intent. In pager mode, onPageCreate parses the JSON list and builds one RotateImageView per
 * picture, keyed by image name. PictureCache then delivers bitmaps through onEntryLoaded, and the
 * buttons open a single-image viewer or save a picture on a background task. In single mode,
 * onCreate builds the layout, and each focus gain runs loadFromIntent, which starts a load task.
 * Task results reach handleMessage, which passes single-mode results to handlePreviewMessage.
 */
package app.download;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.velvito.android.annotation.view.ViewAttribute;
import com.velvito.android.bean.Bean;
import com.velvito.android.bean.Size;
import com.velvito.android.graphics.drawable.FastBitmapDrawable;
import com.velvito.android.theme.bean.PictureInfo;
import com.velvito.android.utils.view.ViewUtils;
import com.velvito.android.view.CropImageView;
import com.velvito.android.view.CustomViewPager;
import com.velvito.android.view.RotateImageView;
import com.velvito.android.view.RotateType;
import com.velvito.android.view.TitleView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PageName(name = "PicturePreviewBasePage")
public class PicturePreviewBasePage extends BaseStoreActivity implements
		View.OnClickListener, CacheListener<String, Bitmap>, MessageCallback {
	
	/**
	 * Initial values of rotateType and scaleType, applied to the first shown view in either mode.
	 */
	protected static final RotateType defaultRotateType = RotateType.NONE;
	protected static final ImageView.ScaleType defaultScaleType = ImageView.ScaleType.CENTER_CROP;

	/**
	 * One view per entry of pictureInfos at the same index, built once in onPageCreate and reused
	 * by the adapter.
	 */
	public RotateImageView[] imageViews;
	/**
	 * Filled only in pager mode; entries parsed before a JSON error stay, the rest are skipped.
	 */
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
	
	/**
	 * Taken from the "image_info_position" extra; onPageCreate indexes pictureInfos with it
	 * directly, so it must be a valid position.
	 */
	private int initialPosition;

	public String imageInfoJson;

	private RotateType rotateType = defaultRotateType;
	private ImageView.ScaleType scaleType = defaultScaleType;
	/**
	 * Set from a pager-mode load result's isDefault flag.
	 */
	private boolean edited = false;
	/**
	 * Set when the page is destroyed in pager mode; a later onPageResume then clears and resets
	 * the current view.
	 */
	private boolean needsReload = false;
	private WaitDialog loadingDialog;
	/**
	 * Written by the adapter as pages are instantiated or become primary, so it can differ from
	 * getCurrentView, which asks the pager.
	 */
	RotateImageView currentView;
	private Bitmap currentBitmap;
	/**
	 * Pager-mode bitmap cache keyed by bare image name; its results arrive in onEntryLoaded.
	 */
	PictureCache imageLoader;
	/**
	 * Pager-mode handler; tasks receive copies of it from getEventQueue.
	 */
	private final MessageDispatcher handler = HandlerFactory
			.createOnMainLooper(this);
	/**
	 * True while the title, menu and control layout are hidden by setControlsVisible.
	 */
	private boolean controlsHidden = false;

	/**
	 * Stays -1 until onPageCreate copies initialPosition; after that the adapter keeps it updated.
	 */
	public int currentIndex = -1;
	/**
	 * Maps image name to view so that onEntryLoaded can route a bitmap from the cache to its page.
	 */
	private Map<String, RotateImageView> pageViews;
	private String currentKey;

	/*
	 * @此类是专用重新选择一张背景图片的页面
	 * Single-image preview (the base of PicturePreviewPage): used when the page is started
	 * without "image_info_list".
	 */
    @ViewAttribute(id = R.id.title_view)
    private TitleView mPreviewTitleView;
    @ViewAttribute(id = R.id.image_view)
    private RotateImageView mImageView;
    @ViewAttribute(id = R.id.control_content_layout)
    private ViewGroup mPreviewControlLayout;

    /**
     * @ 照片url
     */
    private String imageUrl = null;
    /**
     * @ 照片路径
     */
    private String imagePath = null;
    /**
     * Set together with imagePath, and only when the source is the chosen file path.
     */
    public String chosenPath = null;
    /**
     * @ 照片类型 (0: 无, 1: uri, 2: url, 3: 文件)
     */
    private int sourceType = 0;
    /**
     * @初始化屏幕大小
     */
    private Size imageSize;
    /**
     * @ 照片加载需要Handle
     */
    private final MessageDispatcher pictureLoader = HandlerFactory.createOnMainLooper(this);

    protected static String emptyPath = "";

    /**
     * Copied from the load result's isDefault flag in single mode.
     */
    private boolean isFromCamera = false;
    /**
     * @ 恢复时是否需要重置预览
     */
    private boolean pendingRefresh = false;
    /**
     * @ 加载的背景图片
     */
    private Bitmap cropBitmap;
    private CropImageView cropImageView;
    /**
     * Set by startCrop; nothing in this class sets it back to false.
     */
    public boolean isCropping = false;
    private boolean isTitleHidden = false;

	/**
	 * The pager of pictures runs when the page is started with "image_info_list"; otherwise the
	 * page previews the single image of "url", "uri" or "choose_img_path".
	 */
	private boolean isPagerMode() {
		return getIntent() != null && getIntent().getStringExtra("image_info_list") != null;
	}

	@Override
	public void onPageCreate() {
		super.onPageCreate();
		// Single mode builds its layout in onCreate instead, so this returns before touching any
		// pager-mode field.
		if (!isPagerMode()) {
			return;
		}
		setContentLayout(R.layout.widget_wall_paper_preview_base_layout);

		viewPager = (CustomViewPager) findView(R.id.wall_paper_preview_viewpager);

		// Binding runs after setContentLayout so the annotated fields resolve against the inflated
		// pager layout.
		ViewUtils.initInjectedView(PicturePreviewBasePage.class, this, getContentView());
		ViewUtils.injectOnClickEvents(PicturePreviewBasePage.class, this, getContentView());

		try {
			this.imageLoader = PictureCache.getInstance(getApplication());
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Registered before the first get so that onEntryLoaded receives the initial picture's
		// bitmap.
		imageLoader.addListener(this);
		loadingDialog = new WaitDialog(this);
		loadingDialog.setCancelable(false);

		previewSize = AppUtils.getScreenSize(this);

		imageInfoJson = getPageIntent().getStringExtra("image_info_list");
		initialPosition = getPageIntent().getIntExtra("image_info_position", -1);
		currentIndex = initialPosition;
		//解析数据
		try {
			JsonElement articles = Bean.parseJson(imageInfoJson);
			if (articles != null) {
				JsonArray json = articles.getAsJsonArray();
				// Any parse failure is swallowed, leaving the pictures parsed before it in the
				// list.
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
			// With duplicate image names only the last view stays in pageViews, so an earlier page
			// with the same name gets no bitmap from onEntryLoaded.
			pageViews.put(info.getImageName(), view);
		}

		// Requests the initial picture right away; its bitmap reaches the view through
		// onEntryLoaded.
		currentKey = pictureInfos.get(initialPosition).getImageName();
		imageLoader.get(currentKey);
		viewPager.setAdapter(new PicturePagerAdapter(this));
		// setCurrentItem runs after setAdapter so the pager opens on the requested picture.
		viewPager.setCurrentItem(initialPosition);
		currentView = imageViews[initialPosition];
		currentView.setRotateType(rotateType);
		currentView.setScaleType(scaleType);

		mAlbumPageUseBtn.setOnClickListener(this);
		mAlbumPageSaveBtn.setOnClickListener(this);

		// Level 19 is KitKat, from which the title view is pushed below the status bar.
		if (Build.VERSION.SDK_INT >= 19) {
			ViewUtils.addTopStatusBarMargin(mTitleView);
		}
	}

	@Override
	public void onPageShown(boolean newInstance) {
		super.onPageShown(newInstance);
		// Only a new instance re-requests the current picture; a page that is shown again keeps
		// its views.
		if (newInstance && isPagerMode()) {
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
		if (isPagerMode()) {
			// Clears the cache and stops listening, then flags needsReload for onPageResume.
			imageLoader.clear();
			imageLoader.removeListener(this);
			needsReload = true;
		}
	}

	@Override
	public void onEntryLoaded(String key, Bitmap bitmap) {
		// Any delivered entry dismisses the loading dialog, even one with no matching page.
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
			// The own-image setting is turned off before the viewer opens with the current
			// picture's full URL.
			configManager.setSelectImageSelf(false);

			openImageViewer(getCurrentKey());
		}
			break;
		case R.id.wall_paper_preview_share_set: {
			// Saves only a bitmap that BitmapUtils accepts; the dialog shown here is hidden again
			// by handleMessage, onPagePause or onPageDestroy.
			if (BitmapUtils.isValid(getCurrentPageBitmap())) {
				TaskExecutor.getInstance().execute(
						new SavePictureTask(getCurrentKey(), getCurrentPageBitmap(), getEventQueue(),getApplication()));
				showLoading();
			} else {
				Toast.makeText(getApplication(),
						getString(R.string.wall_image_load_tip),
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
		default:
			// Taps on any other registered view toggle the controls.
			toggleControls();
			break;
		}
	}

	/**
	 * onNewIntent handles the NEW_IMAGE action in single mode; the settings choose between
	 * replacing this page and stacking a new one.
	 */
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
		// Pausing dismisses the dialog, so a result that arrives later finds it already hidden.
		hideLoading();
	}

	protected void reloadImage() {
		clearCurrentImage();
		currentView.reset();
	}

	public final MessageDispatcher getHandler() {
		return handler;
	}

	/**
	 * Returns a copy on each call, the same scheme getLoaderHandle uses, here for pager-mode
	 * tasks.
	 */
	public final MessageDispatcher getEventQueue() {
		return getHandler().copy();
	}

	/**
	 * Reads the pager's current item, unlike the currentView field that the adapter writes.
	 */
	public final RotateImageView getCurrentView() {
		return imageViews[viewPager.getCurrentItem()];
	}
	
	public final Bitmap getCurrentPageBitmap() {
		// Looks up the bare image name, the same key that pageViews uses.
		return (Bitmap) imageLoader.get(pictureInfos.get(viewPager.getCurrentItem()).getImageName());
	}
	
	/**
	 * Unlike the cache key, this is prefixed with wallpaperImageBaseUrl, so the viewer and the
	 * save task get a full URL.
	 */
	public final String getCurrentKey() {
		return ConfigManager.wallpaperImageBaseUrl + pictureInfos.get(viewPager.getCurrentItem()).getImageName();
	}

	public final void showLoading() {
		loadingDialog.show();
	}

	public final void hideLoading() {
		loadingDialog.dismiss();
	}

	/**
	 * Handles pager-mode results. 1879113772 swaps in a loaded image, recycling the previous
	 * bitmap and calling onAfterImageLoad. 1879113803 shows a toast and closes the page.
	 * 1879113955 and 1879113956 show the save success or failure toast. 1879113852 puts a bitmap
	 * on the pager's current item. Every case hides the loading dialog.
	 */
	@Override
	public void handleMessage(Message msg) {
		if (!isPagerMode()) {
			handlePreviewMessage(msg);
			return;
		}
		switch (msg.what) {
		case 1879113772: {
			ImageResult image = (ImageResult) msg.obj;
			if (image != null) {
				clearCurrentImage();
				currentBitmap = image.bitmap;
				edited = image.isDefault;
				currentView.setImage(currentBitmap);
				// Only results with a path update savedPath and get scanned into the media store.
				if (image.path != null) {
					savedPath = image.path;
					// scan media file here
					IntentUtils.scanMediaFile(getApplication(), image.path);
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
			// Unlike single mode, this failure closes the page with result 1.
			finishWithResult(1);
			hideLoading();
		}
			break;
		case 1879113955: {
			String path = (String) msg.obj;
			IntentUtils.scanMediaFile(getApplication(), path);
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

	/**
	 * Detaches the view before recycling, in the same order that clearImage keeps.
	 */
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

	/**
	 * A true argument hides the title, menu and control layout, and controlsHidden records it;
	 * false shows them again.
	 */
	protected void setControlsVisible(boolean visible) {
		controlsHidden = visible;
		final int visibility = visible ? View.GONE : View.VISIBLE;
		mTitleView.setVisibility(visibility);
		mAlbumPageMenu.setVisibility(visibility);
		mControlContentLayout.setVisibility(visibility);

		// Hook for subclasses, called after every change with the same flag.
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
		// Back first restores hidden controls and is consumed; isBackBlocked may then consume it
		// as well.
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

    @Override
    public void onCreate() {
        super.onCreate();
        if (isPagerMode()) {
            return;
        }

        // Single mode's layout; pager mode returned above and builds its own layout in
        // onPageCreate.
        setContentView(R.layout.page_picture_preview_activity2);
        ViewUtils.initInjectedView(PicturePreviewBasePage.class, this, getContentView());
        ViewUtils.injectOnClickEvents(PicturePreviewBasePage.class, this, getContentView());

        // Create loading dialog.
        loadingDialog = new WaitDialog(this);
        // Back cannot dismiss the dialog; only hideLoading does, after a load result arrives.
        loadingDialog.setCancelable(false);

        // Retrieve the screen size.
        imageSize = AppUtils.getScreenSize(this);

        // Disable drawing cache.
        mImageView.setNeedDrawingCache(false);

        //设置RotateType的类型
        mImageView.setRotateType(rotateType);
        //设置ScaleType类(设置开始的时候的状态)
        mImageView.setScaleType(scaleType);
        // 设置图片的背景颜色黑色
        getImageView().setBackgroundColor(Color.BLACK);
        // The dialog stays up until a load result message reaches handleMessage or no source is found.
        showLoading();

        // Adjust the offset of the header if current system version is KITKAT
        // or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewUtils.addTopStatusBarMargin(mPreviewTitleView);
        }
    }

    public void showTitleBar() {
        mPreviewTitleView.setVisibility(View.VISIBLE);
    }

    public void hideTitleBar() {
        mPreviewTitleView.setVisibility(View.GONE);

    }

    /**
     * Must be set before startCrop or any setCropMode call, since those methods use cropImageView
     * directly.
     */
    public void setCropImageView(CropImageView theCropView) {
        cropImageView = theCropView;
    }

    /**
     * @通过id在中央widget区域显示View
     */
    public final void inflateControlLayout(int id) {
        View.inflate(this, id, mPreviewControlLayout);
        // Binding runs again after the inflate, so views added under the control layout exist when
        // the fields are bound.
        ViewUtils.initInjectedView(this, getContentView());
        ViewUtils.injectOnClickEvents(this, getContentView());
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus gain, so each return to the window reloads the intent's image and
        // queues a new load task.
        if (hasFocus && !isPagerMode()) {
            loadFromIntent(getIntent());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Makes the next onResume discard the shown image; the reload then comes from
        // onWindowFocusChanged.
        pendingRefresh = true;
    }

    @Override
    public void onVisibilityChanged(boolean switchToCurrent) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // pendingRefresh is only ever set to true, so after the first onStop every later resume
        // resets the preview.
        if (pendingRefresh) {
            resetPreview();
        }
    }

    protected void resetPreview() {
        clearImage();
        mImageView.reset();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the NEW_IMAGE action reloads; any other action is ignored. The pending-image
        // setting is cleared before the load starts.
        String action = intent.getAction();
        if (action != null) {
            switch (action) {
                case "com.velvito.android.theme.NEW_IMAGE":
                    ((ConfigManager) getSystemService("configure_manager")).getSettings()
                            .setPendingImage(false);
                    loadFromIntent(intent);
                    break;
            }
        }
    }

    public final MessageDispatcher getPictureLoader() {
        return pictureLoader;
    }

    public final MessageDispatcher getLoaderHandle() {
        // Each task gets its own copy rather than the shared sender.
        return getPictureLoader().copy();
    }

    /**
     * Source precedence is url, then uri, then an existing file path; sourceType follows the codes
     * on its field. With none of these, setWindowFlags(1) is called and the loading dialog is hidden.
     */
    private void loadFromIntent(Intent intent) {
        String url = intent.getStringExtra("url");
        Uri uri = (Uri) intent.getParcelableExtra("uri");
        String path = intent.getStringExtra("choose_img_path");

        if (url != null) {
            imageUrl = url;
            sourceType = 2;
            loadFromUrl(imageUrl);
        } else if (uri != null) {
            imageUri = uri;
            sourceType = 1;
            loadFromUri(imageUri);
        } else if (isExistingFile(path)) {
            chosenPath = path;
            imagePath = path;
            sourceType = 3;
            loadFromPath(imagePath);
        } else {
            sourceType = 0;
            setWindowFlags(1);
            hideLoading();
        }
    }

    private void loadFromUrl(String imageUrl) {
        // The task gets the screen size and its own copy of pictureLoader.
        TaskExecutor.getInstance().execute(
                new OnlinePictureLoadTask(imageUrl, pictureLoader.copy(),
                        imageSize, getApplication()));
    }

    /**
     * Unlike the URL and file tasks, this task is given no size.
     */
    private void loadFromUri(Uri imageUri) {
        TaskExecutor.getInstance().execute(
                new UriImageLoadTask(imageUri, pictureLoader.copy(),
                        getApplication()));
    }

    private boolean isExistingFile(String path) {
        // Null or empty paths and directories give false.
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists() && file.isFile()) {
                return true;
            }
        }
        return false;
    }

    private void loadFromPath(String imagePath) {
        TaskExecutor.getInstance().execute(
                new LoadFileImageTask(imagePath, pictureLoader.copy(),
                        imageSize));
    }

    /**
     * @return the mImageView
     */
    public final RotateImageView getImageView() {
        return mImageView;
    }

    /**
     * The bitmap from the last single-mode load result; clearImage recycles it.
     */
    public final Bitmap getCropBitmap() {
        return cropBitmap;
    }

    public final String getImagePath() {
        return imagePath;
    }

    public final RotateType getRotateType() {
        return rotateType;
    }

    /**
     * @缩放图片
     */
    public final void toggleScaleType() {
        // Any type other than FIT_CENTER switches to FIT_CENTER.
        if (scaleType == ScaleType.FIT_CENTER) {
            setScaleType(ScaleType.CENTER_CROP);
        } else {
            setScaleType(ScaleType.FIT_CENTER);
        }
    }

    public final void setScaleType(ScaleType type) {
        // Null means CENTER_CROP. The view is always updated, but onScaleTypeChanged fires only
        // when the stored type changes.
        if (type == null) {
            type = ScaleType.CENTER_CROP;
        }
        mImageView.setScaleType(type);
        if (scaleType != type) {
            ScaleType oldScaleType = scaleType;
            scaleType = type;
            onScaleTypeChanged(oldScaleType, scaleType);
        }
    }

    public final ScaleType getScaleType() {
        return scaleType;
    }

    protected void onScaleTypeChanged(ScaleType oldType, ScaleType newType) {
    }

    /**
     * @清除图片
     */
    public void clearImage() {
        // The view lets go of the bitmap before it is recycled, because Android cannot draw a
        // recycled bitmap.
        mImageView.setImage(null);
        if (cropBitmap != null) {
            BitmapUtils.recycle(cropBitmap);
            cropBitmap = null;
        }
    }

    @Override
    public void onButtonClick(View v) {
        super.onButtonClick(v);
        switch (v.getId()) {

        }
    }

    /**
     * @ 设置标题是否隐藏
     */
    protected void setTitleHidden(boolean state) {
        isTitleHidden = state;
        int vis = state ? View.GONE : View.VISIBLE;
        mPreviewTitleView.setVisibility(vis);
        // The control layout is hidden and shown along with the title.
        mPreviewControlLayout.setVisibility(vis);
        // Hook called after every call, even when the state did not change.
        onTitleHiddenChanged(state);
    }

    /**
     * @ 判断标题是否隐藏
     */
    protected boolean isTitleHidden() {
        return isTitleHidden;
    }

    /**
     * @ 根据标题隐藏状态执行操作
     */
    protected void toggleTitleHidden() {
        setTitleHidden(!isTitleHidden());
    }

    /**
     * @ 标题隐藏状态改变时回调
     */
    protected void onTitleHiddenChanged(boolean finishFlag) {

    }

    /**
     * @ 开始编辑
     */
    public void startCrop() {
        // Crops cropBitmap, the image from the last load result.
        isCropping = true;
        hideTitleBar();
        int imageWidth = 100;
        // Width is fixed at 100 and height follows the screen's height-to-width ratio.
        int imageHeight = (int) (imageSize.height / imageSize.width * imageWidth);
        FastBitmapDrawable drawInit = new FastBitmapDrawable(cropBitmap);
        cropImageView.setDrawable(drawInit, imageWidth, imageHeight);
        // Mode 2 is the mode setCropModeScreen uses, so cropping starts in that mode.
        cropImageView.setCropMode(2);
    }

    @Override
    public final boolean onBack() {
        // Order matters: a hidden title is shown again first, then the subclass gets a chance to
        // consume back, and only then does the page handle it.
        if (isTitleHidden()) {
            toggleTitleHidden();
            return true;
        } else if (isCropAllowed()) {
            return true;
        } else {
            if (!super.onBack()) {
                return false;
            }
        }
        return true;
    }

    protected boolean isCropAllowed() {
        // Here back always falls through to the page's own handling.
        return false;
    }

    public void setCropModeEqual() {
        cropImageView.setCropMode(1);
    }

    public void setCropModeFree() {
        cropImageView.setCropMode(3);
    }

    public void setCropModeScreen() {
        cropImageView.setCropMode(2);
    }

    /**
     * Puts the loaded cropBitmap back on the main view, replacing any bitmap shown through
     * setPreviewBitmap.
     */
    public void restoreOriginalImage() {
        mImageView.setImage(cropBitmap);
    }

    /**
     * The given bitmap is neither stored nor recycled here; clearImage recycles only cropBitmap.
     */
    public void setPreviewBitmap(Bitmap bitmap) {
        mImageView.setImage(bitmap);
    }

    public void applyCrop() {
        cropImageView.rotate();
    }

    public Bitmap getCroppedBitmap() {
        return cropImageView.getCropImage();
    }

    /**
     * Handles single-mode results; codes other than these two are ignored.
     */
    private void handlePreviewMessage(Message msg) {
        switch (msg.what) {
            case 1879113772:
                // A null payload keeps the current image but still dismisses the loading dialog.
                // clearImage recycles the previous bitmap before the new one is stored.
                ImageResult ti = (ImageResult) msg.obj;
                if (ti != null) {
                    clearImage();
                    cropBitmap = ti.bitmap;
                    isFromCamera = ti.isDefault;
                    mImageView.setImage(cropBitmap);
                    if (ti.path != null) {
                        imagePath = ti.path;
                        // Only when the result has a path does that file become imagePath and get
                        // scanned into the media store.
                        IntentUtils.scanMediaFile(getApplication(), ti.path);
                    }
                }
                hideLoading();
                break;
            // Unlike pager mode, a failure here only shows a toast and keeps the page open.
            case 1879113803:
                Toast.makeText(getPageContext(),
                        R.string.wall_image_load_tip,
                        Toast.LENGTH_SHORT).show();
                hideLoading();
                break;
        }
    }
}
