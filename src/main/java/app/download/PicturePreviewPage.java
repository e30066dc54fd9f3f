/*
 * Lets the user crop, blur and colour-adjust a background picture and save it as a launcher
 * wallpaper. The image shown is drawn from working bitmaps in priority order: blurred, then
 * cropped, then the base crop bitmap, with a colour-adjusted bitmap shown over them when present.
 * Each edit marks the wallpaper changed in ConfigManager. Saving either creates a new enabled
 * launcher or reuses an existing launcher id, then runs a background task whose outcome returns
 * through handleMessage. That handler persists rotate and scale types, evicts the cached wallpaper
 * and opens the next page.
 */
package app.download;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvito.android.annotation.view.ViewAttribute;
import com.velvito.android.theme.bean.LauncherInfoBean;
import com.velvito.android.utils.view.OnSeekBarChangeListener;
import com.velvito.android.utils.view.ViewUtils;
import com.velvito.android.view.CropImageView;
import com.velvito.android.view.RotateImageView;
import com.velvito.android.view.SeekBar;

import java.util.ArrayList;

/**
 * @更换背景界面
 */
@PageName(name = "PicturePreviewPage")
public class PicturePreviewPage extends PicturePreviewBasePage implements
        View.OnClickListener, OnSeekBarChangeListener {
    @ViewAttribute(id = R.id.fill_button, click = true)
    private TextView mFillButton;
    @ViewAttribute(id = R.id.choose_picture_button)
    private Button mChoosePictureButton;
    @ViewAttribute(id = R.id.save_button)
    private Button mSaveButton;
    @ViewAttribute(id = R.id.blur_seek_bar)
    private SeekBar mBlurSeekBar;
    @ViewAttribute(id = R.id.image_reset_button, click = true)
    private TextView mImageResetButton;
    @ViewAttribute(id = R.id.edit_picture_button, click = true)
    private TextView mEditPictureButton;
    @ViewAttribute(id = R.id.change_bg_button, click = true)
    private TextView mChangeBgButton;
    @ViewAttribute(id = R.id.cut_edit_group)
    private ViewGroup mCutEditGroup;
    @ViewAttribute(id = R.id.cut_cancel)
    private View mCutCancelButton;
    @ViewAttribute(id = R.id.cut_rotate)
    private View mCutRotateButton;
    @ViewAttribute(id = R.id.cut_save)
    private View mCutSaveButton;
    @ViewAttribute(id = R.id.scale_screen_button)
    private View mScaleScreenButton;
    @ViewAttribute(id = R.id.scale_equal_button)
    private View mScaleEqualButton;
    @ViewAttribute(id = R.id.scale_free_button)
    private View mScaleFreeButton;

    /**
     * @ 是否需要重置
     */
    private boolean hasNewImage = false;
    /**
     * @ 是否更新了壁纸
     */
    private boolean isUpdatingWallpaper;
    /**
     * @ 重置
     */
    private boolean needsReset = false;
    /**
     * Restored from saved state. Together with isBlurEnabled it decides in updateEditLock whether
     * the choose-picture button is shown.
     */
    private boolean isEditLocked = false;
    /**
     * Holds the pending-image flag read once in onCreate.
     */
    private boolean isBlurEnabled = false;
    /**
     * @模糊(备份的图片)
     */
    private Bitmap blurredBitmap = null;
    /**
     * @编辑返回的图片，模糊处理的源bitmap
     */
    private Bitmap croppedBitmap = null;
    /**
     * @颜色调整的图片
     */
    private Bitmap filteredBitmap = null;

    /**
     * Created lazily by applyBlur and dropped by resetEditState, so a fresh BlurFilter is made
     * after each reset.
     */
    private BlurFilter drawingTask;
    private LauncherDao launcherDao;
    /**
     * Set by the save path. The save-success branch of handleMessage writes into it, so that
     * branch relies on a save having run first.
     */
    private LauncherInfoBean launcherInfo;
    /**
     * @壁纸更新类
     */
    private LauncherDataManager updateTask;
    /**
     * Supplies the colour seek bars added under the blur bar. Its two levels are addressed as 0
     * and 1, and each colour bar's tag carries that index.
     */
    private ColorAdjustPanel blurController;
    private ConfigManager configManager;
    private ViewGroup controlGroup;
    private CropImageView secondaryCropView;
    /**
     * -1 makes the next fill click choose FIT_CENTER and store 1; 1 makes it choose CENTER_CROP
     * and store -1.
     */
    private byte fillMode = -1;

    /**
     * @InitView 绑定数据
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // The control layout is inflated first so that findView can locate control_group, the crop
        // view and the seek-bar group inside it.
        inflateControlLayout(R.layout.page_edit_picture_preview);

        controlGroup = (ViewGroup) findView(R.id.control_group);
        mBlurSeekBar.setOnSeekBarChangeListener(this);


        /******* @侧滑编辑 ********/
        secondaryCropView = (CropImageView) findView(R.id.image_crop);
        setCropImageView(secondaryCropView);

        /******* @处理ConfigManager ********/
        configManager = (ConfigManager) getSystemService("configure_manager");
        // The pending-image flag is cleared right after it is read, so it only affects the first
        // creation of this page after it was set.
        isBlurEnabled = configManager.getSettings().hasPendingImage();
        configManager.getSettings().setPendingImage(false);
        //@壁纸更换是否锁定
        isEditLocked = configManager.isEditLockPicture();

        // @调色管理类
        blurController = new ColorAdjustPanel(this);
        LinearLayout blurSeekBarGroup = (LinearLayout) findView(R.id.blur_seek_bar_group);
        blurSeekBarGroup.addView(blurController.getView());

        // Every colour bar reports to this page, so onStopTrackingTouch handles both the blur bar
        // and these bars.
        ArrayList<SeekBar> seekBarList = blurController.getSeekBars();
        int size = seekBarList.size();
        for (int i = 0; i < size; i++) {
            SeekBar seekBar = seekBarList.get(i);
            seekBar.setOnSeekBarChangeListener(this);
        }

        //@更新壁纸是否锁定
        updateEditLock();
    }

    @Override
    public void onSaveState(Bundle data) {
        super.onSaveState(data);
        // Only the edit-lock flag is kept across state save. onRestoreState reads it back, getting
        // false if it is absent, and reapplies the button state.
        data.putBoolean("PicturePreviewPage.isEditLockPicture", isEditLocked);
    }

    @Override
    public void onRestoreState(Bundle data) {
        super.onRestoreState(data);
        isEditLocked = data
                .getBoolean("PicturePreviewPage.isEditLockPicture");
        updateEditLock();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While cropping, back hides the crop and control groups and consumes the key. Otherwise
        // it returns false so the key is handled elsewhere.
        if (isCropping) {
            mCutEditGroup.setVisibility(View.GONE);
            controlGroup.setVisibility(View.GONE);
            isCropping = false;
            return true;
        } else {
            return false;
        }
    }

    private void updateEditLock() {
        // Only when both the edit lock and the pending-image flag are set is the choose-picture
        // button shown and the save button relabelled to theme_use.
        if (isEditLocked && isBlurEnabled) {
            mChoosePictureButton.setVisibility(View.VISIBLE);
            mSaveButton.setText(R.string.theme_use);
        }
        if (isEditLocked) {
        }
    }

    @Override
    protected void resetPreview() {
        super.resetPreview();
        // The three edit bitmaps are recycled, but the fields still hold them. Later code
        // therefore tests them with BitmapUtils.isValid rather than for null.
        clearImage();
        BitmapUtils.recycle(blurredBitmap);
        BitmapUtils.recycle(filteredBitmap);
        BitmapUtils.recycle(croppedBitmap);
    }

    @Override
    public void onButtonClick(View v) {
        super.onButtonClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.save_button: {
                showLoading();
                // @更换壁纸
                isUpdatingWallpaper = !ConfigManager.getOpenPicSource().equals(
                        ConfigManager.openPicFromItemKey);
                long updateWallpaperId;
                // @存到菜单
                if (isUpdatingWallpaper) {
                    // New-launcher path: an enabled launcher is created, its id is recorded as the
                    // new launcher id, and the wallpaper is flagged as changed so the save below
                    // proceeds for it.
                    launcherDao = LauncherDao.getInstance(getContext());
                    launcherInfo = launcherDao.createEnabledLauncher();
                    updateWallpaperId = launcherInfo.id;
                    configManager.getSettings().setNewLauncherId(updateWallpaperId);
                    configManager.setChangedWallPaper(true);
                } else {
                    // Existing-launcher path: the intent's id is used first. When that is -1, the
                    // id that onPause stored in ConfigManager is used instead.
                    updateWallpaperId = getIntent().getLongExtra("update_wall_paper_id", -1);
                    if (updateWallpaperId == -1) {
                        updateWallpaperId = configManager.getWallPaperLauncherId();
                    }
                }
                // @主题壁纸
                if (updateWallpaperId != -1) {
                        // @壁纸是否有改动
                    if (configManager.isChangedWallPaper()) {
                        configManager.setChangedWallPaper(false);
                        // @生成LauncherDataManager
                        updateTask = new LauncherDataManager(PicturePreviewPage.this, updateWallpaperId);
                        launcherInfo = updateTask.getLauncherInfo();
                        //启动背景保存任务
                        Bitmap bitmapSave = BitmapUtils.isValid(filteredBitmap) ? filteredBitmap : getCurrentBitmap();
                        String bitmapSavePath = (!BitmapUtils.isValid(blurredBitmap) && !BitmapUtils.isValid(filteredBitmap) &&
                                !BitmapUtils.isValid(croppedBitmap)) ? getImagePath() : null;
                        TaskExecutor.getInstance().execute(
                                new SetLockScreenBackgroundTask(bitmapSave, bitmapSavePath, getLoaderHandle(), PicturePreviewPage.this.getApplication(), updateTask.getLauncherId()));
                    } else {
                        // Unchanged wallpaper: saving is skipped and setWindowFlags(1) is called.
                        setWindowFlags(1);
                    }
                }
                hideLoading();
                break;
            }
            // @编辑窗口上的取消
            case R.id.cut_cancel: {
                isCropping = false;
                mCutEditGroup.setVisibility(View.GONE);
                controlGroup.setVisibility(View.GONE);
                showTitleBar();
                break;
            }
            // @编辑按钮上的保存
            case R.id.cut_save: {
                // resetEditState clears blur, colour and any earlier crop before the new crop is
                // taken. Later blur and colour edits then start from this crop.
                isCropping = false;
                configManager.setChangedWallPaper(true);
                mCutEditGroup.setVisibility(View.GONE);
                controlGroup.setVisibility(View.GONE);
                showTitleBar();
                resetEditState();
                croppedBitmap = getCroppedBitmap();
                setPreviewBitmap(croppedBitmap);
                break;
            }
            case R.id.cut_rotate:
                applyCrop();
                break;
            case R.id.scale_screen_button:
                setCropModeScreen();
                break;
            case R.id.scale_equal_button:
                setCropModeEqual();
                break;
            case R.id.scale_free_button:
                setCropModeFree();
                break;
        }
    }

    /**
     * Blurs getSourceBitmap() into blurredBitmap on the executor, using the blur bar's progress as
     * the radius. The target is created at the source's size only when it is missing or recycled.
     * cut_save recycles it through resetEditState, so each new crop gets a buffer of its own size.
     */
    private void applyBlur(float radius) {
        showLoading();
        if (drawingTask == null) {
            drawingTask = new BlurFilter();
        }
        Bitmap source = getSourceBitmap();
        if (!BitmapUtils.isValid(blurredBitmap)) {
            blurredBitmap = Bitmap.createBitmap(source.getWidth(),
                    source.getHeight(), Config.ARGB_8888);
        }
        TaskExecutor.getInstance().execute(
                new BlurImageTask(getLoaderHandle(), source, blurredBitmap,
                        radius, drawingTask));
    }

    /**
     * Blur reads the crop result when valid, else the base crop bitmap, never blurredBitmap, so
     * repeated blurs do not stack.
     */
    public Bitmap getSourceBitmap() {
        return BitmapUtils.isValid(croppedBitmap) ? croppedBitmap
                : getCropBitmap();
    }

    @Override
    public void onStartTrackingTouch(View seekBar) {
    }

    /**
     * Every seek-bar release marks the wallpaper changed. The blur bar reruns blur. Any other bar
     * is a colour bar: tag 0 or 1 selects the level to set, and filteredBitmap is rebuilt from
     * getCurrentBitmap() after the old one is recycled. A tag outside 0 and 1 sets no level but
     * still rebuilds.
     */
    @Override
    public void onStopTrackingTouch(View seekBar) {
        configManager.setChangedWallPaper(true);
        final int id = seekBar.getId();
        switch (id) {
            case R.id.blur_seek_bar:
                applyBlur(mBlurSeekBar.getProgress());
                break;
            default: {
                final int index = (Integer) seekBar.getTag();
                final int progress = (int) ((SeekBar) seekBar).getProgress();
                switch (index) {
                    case 0:
                        blurController.setPrimaryLevel(progress);
                        break;
                    case 1:
                        blurController.setSecondaryLevel(progress);
                        break;
                }
                if (filteredBitmap != null) {
                    BitmapUtils.recycle(filteredBitmap);
                    filteredBitmap = null;
                }
                filteredBitmap = blurController.apply(getCurrentBitmap(), index);
                setPreviewBitmap(filteredBitmap);
                break;
            }
        }
    }

    @Override
    public void onProgressChanged(View seekBar, float progress, boolean fromUser) {
    }

    @Override
    protected void onScaleTypeChanged(ScaleType oldType, ScaleType newType) {
        super.onScaleTypeChanged(oldType, newType);
        // Each scale-type change paints the image view's background black.
        getImageView().setBackgroundColor(Color.BLACK);
    }

    private Bitmap getCurrentBitmap() {
        // For example, after a crop and then a blur the blurred bitmap is returned; after
        // resetEditState both edit bitmaps are null and the base crop bitmap is used.
        return BitmapUtils.isValid(blurredBitmap) ? blurredBitmap
                : BitmapUtils.isValid(croppedBitmap) ? croppedBitmap
                : getCropBitmap();
    }

    @Override
    public boolean isCropAllowed() {
        // A set hasNewImage is consumed here. Rotation, scale and alpha go back to their defaults,
        // and if needsReset is set the base bitmap is shown and all edit bitmaps are recycled. It
        // returns true without asking the base class.
        if (hasNewImage) {
            hasNewImage = false;
            RotateImageView imageView = getImageView();
            imageView.setRotateType(defaultRotateType);
            imageView.setScaleType(defaultScaleType);
            imageView.setImageAlpha(255);
            if (needsReset) {
                needsReset = false;
                imageView.setImage(getCropBitmap());
                BitmapUtils.recycle(filteredBitmap);
                BitmapUtils.recycle(blurredBitmap);
                BitmapUtils.recycle(croppedBitmap);
            }
            return true;
        } else {
            return super.isCropAllowed();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // obj carries an ImageResult. A null result or bitmap only shows an error toast.
            // Otherwise needsReset is set. If a valid blur exists, both colour levels are
            // reapplied from the current seek-bar positions, the second onto the result bitmap,
            // and that is previewed. Without a blur the result bitmap is shown directly.
            case 1879113852: {
                ImageResult imageResult = (ImageResult) msg.obj;
                if (imageResult == null || imageResult.bitmap == null) {
                    Toast.makeText(getContext(), R.string.load_image_error, Toast.LENGTH_SHORT).show();
                } else {
                    needsReset = true;
                    if (BitmapUtils.isValid(blurredBitmap)) {
                        ArrayList<SeekBar> list = blurController.getSeekBars();
                        SeekBar seekbar = list.get(0);
                        int progress = (int) seekbar.getProgress();
                        blurController.setPrimaryLevel(progress);
                        BitmapUtils.recycle(filteredBitmap);
                        filteredBitmap = blurController.apply(getCurrentBitmap(), 0);
                        seekbar = list.get(1);
                        progress = (int) seekbar.getProgress();
                        blurController.setSecondaryLevel(progress);
                        BitmapUtils.recycle(filteredBitmap);
                        filteredBitmap = blurController.apply(imageResult.bitmap, 1);
                        setPreviewBitmap(filteredBitmap);
                    } else {
                        getImageView().setImage(imageResult.bitmap);
                    }
                }
                hideLoading();
                break;
            }
            case 1879113955: {
                // obj carries the saved file path, which is passed to the media scanner before the
                // toast.
                String filepath = (String) msg.obj;
                // Scan saved image path.
                IntentUtils.scanMediaFile(getApplication(), filepath);
                Toast.makeText(PicturePreviewPage.this, R.string.msg_image_saved, Toast.LENGTH_SHORT).show();
                hideLoading();
                break;
            }
            case 1879113956: {
                Toast.makeText(PicturePreviewPage.this, R.string.saving_image_failed, Toast.LENGTH_SHORT).show();
                hideLoading();
                break;
            }
            case 1879113899: {
                hideLoading();
                // Uses launcherInfo and updateTask from the save path. It stores rotate degrees
                // and scale type, persists them, removes this launcher's cached wallpaper and
                // marks the launcher current. New launchers continue to EditPageActivity; existing
                // ones are set as the preview launcher and open LauncherPreviewActivity. The page
                // then resets and stops.
                launcherInfo.wallpaperRotateType = getRotateType().degrees;
                launcherInfo.wallpaperScaleType = ViewUtils.iamgeScaleTypeToInt(getScaleType());
                updateTask.persistLauncherInfo();
                WallpaperCache.getInstance(getApplication()).removeWallpaper(updateTask.getLauncherId());
                configManager.setCurrentLauncherId(launcherInfo.id);
                if (isUpdatingWallpaper) {
                    startPageForResult(new Intent(getActivity(), EditPageActivity.class), true);
                } else {
                    configManager.getSettings().setPreviewLauncherId(launcherInfo.id);
                    ConfigManager.setOpenFromLauncher(true);
                    startPage(new Intent(getActivity(),
                            LauncherPreviewActivity.class), true);
                }
                resetPreview();
                onStop();
                break;
            }
            case 1879113900: {
                hideLoading();
                Toast.makeText(PicturePreviewPage.this, R.string.edit_page_update_wallpaper_failed,
                        Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }

    protected void resetEditState() {
        // Each edit bitmap is recycled and nulled on its own. A blur reset also returns the blur
        // bar to its minimum and drops the BlurFilter. Either a blur or a colour reset resets the
        // colour sliders.
        if (null != blurredBitmap) {
            needsReset = false;
            blurController.reset();// 重置调节滑块
            mBlurSeekBar.setProgress(mBlurSeekBar.getMin());
            drawingTask = null;
            BitmapUtils.recycle(blurredBitmap);
            blurredBitmap = null;
        }
        if (null != croppedBitmap) {
            BitmapUtils.recycle(croppedBitmap);
            croppedBitmap = null;
        }
        if (null != filteredBitmap) {
            blurController.reset();// 重置调节滑块
            BitmapUtils.recycle(filteredBitmap);
            filteredBitmap = null;
        }
        // Integer division: the ratio is below 1 only when height is less than width. A 1080-high,
        // 1920-wide image gives 0 and toggles the scale type; a 1920-high, 1080-wide or square
        // image gives 1 or more and does not.
        if ((getCropBitmap().getHeight() / getCropBitmap().getWidth())<1) {
            toggleScaleType();
        }
    }

    @Override
    public void onPause() {
        // Stores the intent's wallpaper id, or -1 if it is absent, which the save path reads when
        // the intent has no id.
        long wallPaperLauncherId = getIntent().getLongExtra("update_wall_paper_id", -1);
        configManager.setWallPaperLauncherId(wallPaperLauncherId);
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // @自适应
            case R.id.fill_button:
                // Both branches mark the wallpaper changed before flipping the scale type.
                if (fillMode == -1) {
                    configManager.setChangedWallPaper(true);
                    setScaleType(ScaleType.FIT_CENTER);
                    fillMode = 1;
                } else {
                    configManager.setChangedWallPaper(true);
                    setScaleType(ScaleType.CENTER_CROP);
                    fillMode = -1;
                }
                break;
            // @编辑(旋转)
            case R.id.edit_picture_button:
                mCutEditGroup.setVisibility(View.VISIBLE);
                controlGroup.setVisibility(View.VISIBLE);
                startCrop();
                break;
            // @重置
            case R.id.image_reset_button:
                // The original image is restored first, then every edit bitmap and slider is
                // cleared.
                restoreOriginalImage();
                resetEditState();
                break;
            // @更换背景
            case R.id.change_bg_button: {
                // Without a wallpaper id only setWindowFlags(1) runs. With one, the open source is
                // set to the item key before WallpaperSelectPage opens, so the next save reuses
                // this launcher instead of creating a new one.
                long wallpaperId = getIntent().getLongExtra("update_wall_paper_id", -1);
                configManager.setChangedWallPaper(true);
                if (wallpaperId == -1) {
                    setWindowFlags(1);
                } else {
                    Intent intent = new Intent(getContext(), WallpaperSelectPage.class);
                    configManager.getTracker().onEvent(4102);
                    intent.putExtra("update_wall_paper_id",
                            wallpaperId);
                    ConfigManager.setOpenPicSource(ConfigManager.openPicFromItemKey);
                    startPageForResult(intent, true);
                }
            }
            break;
            default:
                handleClick(v);
                break;
        }
    }
}
