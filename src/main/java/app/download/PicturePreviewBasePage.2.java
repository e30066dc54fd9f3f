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
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.velvito.android.annotation.view.ViewAttribute;
import com.velvito.android.bean.Size;
import com.velvito.android.graphics.drawable.FastBitmapDrawable;
import com.velvito.android.utils.view.ViewUtils;
import com.velvito.android.view.CropImageView;
import com.velvito.android.view.RotateImageView;
import com.velvito.android.view.RotateType;
import com.velvito.android.view.TitleView;

import java.io.File;

/**
 * @此类是专用重新选择一张背景图片的页面
 */
@PageName(name = "PicturePreviewBasePage")
public class PicturePreviewBasePage extends Page2 implements MessageCallback {
    
    /**
     * Starting rotation and scale for the preview; PicturePreviewPage also restores both when back
     * is pressed after a new image.
     */
    protected static final RotateType defaultRotateType = RotateType.NONE;
    protected static final ImageView.ScaleType defaultScaleType = ScaleType.CENTER_CROP;

    @ViewAttribute(id = R.id.title_view)
    private TitleView mTitleView;
    @ViewAttribute(id = R.id.image_view)
    private RotateImageView mImageView;
    @ViewAttribute(id = R.id.control_content_layout)
    private ViewGroup mControlContentLayout;

    /**
     * @ 照片uri
     */
    private Uri imageUri = null;
    /**
     * @ 照片url
     */
    private String imageUrl = null;
    /**
     * @ 照片路径
     */
    private String imagePath = null;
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
     * Both start from the defaults and are pushed to the image view in onCreate.
     */
    private RotateType rotateType = defaultRotateType;
    private ScaleType scaleType = defaultScaleType;
    /**
     * @ 照片加载需要Handle
     */
    private final MessageSender pictureLoader = HandlerFactory.createOnMainLooper(this);

    protected static String emptyPath = "";

    private boolean isFromCamera = false;
    /**
     * @设置Loading
     */
    private WaitDialog loadingDialog;
    /**
     * @ 恢复时是否需要重置预览
     */
    private boolean pendingRefresh = false;
    /**
     * @ 加载的背景图片
     */
    private Bitmap cropBitmap;
    private CropImageView cropImageView;
    public boolean isCropping = false;
    private boolean isTitleHidden = false;

    @Override
    public void onCreate() {
        super.onCreate();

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
        // The dialog stays up until a load result message reaches handleMessage.
        showLoading();

        // Adjust the offset of the header if current system version is KITKAT
        // or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewUtils.addTopStatusBarMargin(mTitleView);
        }
    }

    public void showTitleBar() {
        mTitleView.setVisibility(View.VISIBLE);
    }

    public void hideTitleBar() {
        mTitleView.setVisibility(View.GONE);

    }

    public void setCropImageView(CropImageView theCropView) {
        cropImageView = theCropView;
    }

    /**
     * @通过id在中央widget区域显示View
     */
    public final void inflateControlLayout(int id) {
        View.inflate(this, id, mControlContentLayout);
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
        if (hasFocus) {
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

    public final MessageSender getPictureLoader() {
        return pictureLoader;
    }

    public final MessageSender getLoaderHandle() {
        // Each task gets its own copy rather than the shared sender.
        return getPictureLoader().copy();
    }

    /**
     * Source precedence is url, then uri, then an existing file path; sourceType follows the codes
     * on its field. With none of these, only setWindowFlags(1) is called.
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
        }
    }

    private void loadFromUrl(String imageUrl) {
        TaskExecutor.getInstance().execute(
                new OnlinePictureLoadTask(imageUrl, pictureLoader.copy(),
                        imageSize, getApplication()));
    }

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
     * @显示Loading
     */
    public final void showLoading() {
        loadingDialog.show();
    }

    /**
     * @隐藏Loading
     */
    public final void hideLoading() {
        loadingDialog.dismiss();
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
        switch (v.getId()) {

        }
    }

    /**
     * @ 设置标题是否隐藏
     */
    protected void setTitleHidden(boolean state) {
        isTitleHidden = state;
        int vis = state ? View.GONE : View.VISIBLE;
        mTitleView.setVisibility(vis);
        // The control layout is hidden and shown along with the title.
        mControlContentLayout.setVisibility(vis);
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

    public void restoreOriginalImage() {
        mImageView.setImage(cropBitmap);
    }

    public void setPreviewBitmap(Bitmap bitmap) {
        mImageView.setImage(bitmap);
    }

    public void applyCrop() {
        cropImageView.rotate();
    }

    public Bitmap getCroppedBitmap() {
        return cropImageView.getCropImage();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1879113772:
                // A null payload keeps the current image but still dismisses the loading dialog.
                // clearImage recycles the previous bitmap before the new one is stored.
                ThemeImage ti = (ThemeImage) msg.obj;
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
        }
    }

}
