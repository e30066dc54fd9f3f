/*
 * Lets the user place a chosen picture under an icon shape with an optional coloured stroke, then
 * saves the cut result as a temporary PNG and delivers it. onCreate prepares the ShapeLoader,
 * binds views and stroke listeners, and starts LoadImageTask on the intent's image path; the
 * decoded bitmap returns through handleMessage on the main looper. onStartPage fills the three
 * shape grids and applies the first shape of the first list. Each bottom button hides the other
 * panels and toggles its own, and back closes open panels before default handling. Shape picks go
 * through ShapeButtonClickListener to applyShape and updateCheckedButton; stroke colours from the
 * picker or ColorPickerDialog end in onColorChanged.
 */
package app.download;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.ImageView.ScaleType;
import android.widget.Toast;

import com.velvito.android.dialog.IDialog;
import com.velvito.android.graphics.drawable.ShapeDrawable;
import com.velvito.android.icons.R;
import com.velvito.android.icons.bean.IconBean;
import com.velvito.android.utils.FileUtils;
import com.velvito.android.utils.view.OnCheckedChangeListener;
import com.velvito.android.utils.view.OnColorChangedListener;
import com.velvito.android.utils.view.OnSeekBarChangeListener;
import com.velvito.android.utils.view.ViewUtils;
import com.velvito.android.view.CheckBox;
import com.velvito.android.view.ColorPicker;
import com.velvito.android.view.GridLayout;
import com.velvito.android.view.IconImageEditView;
import com.velvito.android.view.IconShapeGridButton;
import com.velvito.android.view.SeekBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@PageName(name = "IconImageEditPage")
public class IconImageEditPage extends Page2 implements OnCheckedChangeListener, OnColorChangedListener, OnSeekBarChangeListener, ColorPickListener,
		MessageCallback {

	/**
	 * Bound to the main looper so the bitmap from LoadImageTask is handled on the UI thread; each
	 * task gets its own copy.
	 */
	private final MessageDispatcher messageSender = HandlerFactory.createOnMainLooper(this);

	private ShapeLoader shapeLibrary = null;
	/**
	 * Every shape cell across all three grids, in creation order; updateCheckedButton walks it to
	 * leave only the clicked cell checked.
	 */
	private List<Checkable> shapeButtons;
	private Button gridGroupOneButton;
	private Button gridGroupTwoButton;
	private Button gridGroupThreeButton;
	private Button strokeButton;
	private View strokeMoreButton;
	private View.OnClickListener shapeClickListener = new ShapeButtonClickListener(this);
	private IconImageEditView shapeEditView;
	private View strokeLayout;
	private CheckBox showStrokeCheck;
	private ColorPicker strokeColorPicker;
	private SeekBar strokeWidthBar;
	private ViewGroup strokeContent;
	private GridLayout shapeGridOne;
	private GridLayout shapeGridTwo;
	private GridLayout shapeGridThree;

	@Override
	public void onCreate() {
		super.onCreate();
		loadShapeLibrary();

		inflateContent(R.layout.icon_image_edit_page);
		strokeMoreButton = findView(R.id.stroke_more_color);
		strokeColorPicker = (ColorPicker) findView(R.id.stroke_color);
		strokeWidthBar = (SeekBar) findView(R.id.stroke_width);
		strokeLayout = findView(R.id.stroke_layout);
		shapeGridOne = (GridLayout) findView(R.id.shape_grids_one);
		shapeGridTwo = (GridLayout) findView(R.id.shape_grids_two);
		shapeGridThree = (GridLayout) findView(R.id.shape_grids_three);
		gridGroupOneButton = (Button) findView(R.id.grid_group_one);
		gridGroupTwoButton = (Button) findView(R.id.grid_group_two);
		gridGroupThreeButton = (Button) findView(R.id.grid_group_three);
		showStrokeCheck = (CheckBox) findView(R.id.show_stroke_layout);
		strokeButton = (Button) findView(R.id.stroke);
		shapeEditView = (IconImageEditView) findView(R.id.img_editor);
		strokeContent = (ViewGroup) findView(R.id.stroke_content);

		shapeButtons = new ArrayList<Checkable>();

		showStrokeCheck.setOnCheckedChangeListener(this);
		showStrokeCheck.setChecked(true);

		strokeColorPicker.setOnColorChangedListener(this);
		strokeWidthBar.setOnSeekBarChangeListener(this);
		strokeMoreButton.setOnClickListener(new StrokeColorClickListener(this));
		// The tag carries the picker that StrokeColorClickListener reads to seed the dialog with
		// the current stroke colour.
		strokeMoreButton.setTag(strokeColorPicker);
		ViewUtils.setBackgroundDrawable(strokeMoreButton, new PressableRoundRectDrawable());

		// shapeButtons was just created empty and the grids are only filled in onStartPage, so
		// this loop checks nothing here.
		updateCheckedButton(getContentView());
		// A missing "choose_img_path" extra reaches the task as null, which comes back as a null
		// bitmap and a failure toast.
		loadChosenImage(getPageIntent());
	}

	@Override
	public void onResumePage() {
		super.onResumePage();

		// From API 19 the page view is padded by the status-bar height so its content starts below
		// the bar.
		if (Build.VERSION.SDK_INT >= 19) {
			View v = getPageView();
			v.setPadding(0, ViewUtils.getStatusBarHeight(), 0, 0);
		}
	}

	@Override
	public void onFocusChanged(boolean isFocused) {
	}

	void updateCheckedButton(View v) {
		for (Checkable button : shapeButtons) {
			// Compared by identity, since the clicked view and the Checkable in the list are the
			// same object.
			if (button == v) {
				button.setChecked(true);
			} else {
				button.setChecked(false);
			}
		}
	}

	/**
	 * Each loop makes one cell per shape file name: tagged with that name for
	 * ShapeButtonClickListener, given a white ShapeDrawable of the shape as background, then added
	 * to its grid and to shapeButtons. The counter i runs across all three lists, so only the
	 * first cell of SHAPE_FILES_1 sees i == 0 and becomes the checked, applied shape.
	 */
	private void loadShapeGrids() {
		// Resolved to pixels by getDimension and used as the inner padding of each shape drawable.
		final float dp4p = getResources().getDimension(R.dimen.shape_grid_padding);
		int i = 0;
		for (String s : ShapeLoader.SHAPE_FILES_1) {
			IconShapeGridButton img = new IconShapeGridButton(this);
			img.setPadding(0, 0, 0, 0);
			img.setTag(s);
			img.setOnClickListener(shapeClickListener);
			img.setBackgroundColor(Color.TRANSPARENT);
			img.setScaleType(ScaleType.CENTER_INSIDE);
			ShapeDrawable shapeDrawable = new ShapeDrawable(shapeLibrary.loadShape(s));
			shapeDrawable.setColor(Color.WHITE);
			shapeDrawable.setPadding(dp4p);
			ViewUtils.setBackgroundDrawable(img, shapeDrawable);
			shapeGridOne.addView(img);
			shapeButtons.add(img);

			if (i == 0) {
				img.setChecked(true);
				applyShape(ShapeLoader.SHAPE_FILES_1[i]);
			}

			++i;
		}
		for (String s : ShapeLoader.SHAPE_FILES_2) {
			IconShapeGridButton img = new IconShapeGridButton(this);
			img.setPadding(0, 0, 0, 0);
			img.setTag(s);
			img.setOnClickListener(shapeClickListener);
			img.setBackgroundColor(Color.TRANSPARENT);
			img.setScaleType(ScaleType.CENTER_INSIDE);
			ShapeDrawable shapeDrawable = new ShapeDrawable(shapeLibrary.loadShape(s));
			shapeDrawable.setColor(Color.WHITE);
			shapeDrawable.setPadding(dp4p);
			ViewUtils.setBackgroundDrawable(img, shapeDrawable);
			shapeGridTwo.addView(img);
			shapeButtons.add(img);

			++i;
		}
		for (String s : ShapeLoader.SHAPE_FILES_3) {
			IconShapeGridButton img = new IconShapeGridButton(this);
			img.setPadding(0, 0, 0, 0);
			img.setTag(s);
			img.setOnClickListener(shapeClickListener);
			img.setBackgroundColor(Color.TRANSPARENT);
			img.setScaleType(ScaleType.CENTER_INSIDE);
			ShapeDrawable shapeDrawable = new ShapeDrawable(shapeLibrary.loadShape(s));
			shapeDrawable.setColor(Color.WHITE);
			shapeDrawable.setPadding(dp4p);
			ViewUtils.setBackgroundDrawable(img, shapeDrawable);
			shapeGridThree.addView(img);
			shapeButtons.add(img);

			++i;
		}
	}

	/**
	 * Builds a fresh ShapeLoader on each call while assets are available; returns true whenever a
	 * loader exists, including one kept from an earlier call.
	 */
	private boolean loadShapeLibrary() {
		AssetManager mgr = getAssets();
		if (mgr != null) {
			shapeLibrary = new ShapeLoader(mgr);
		}
		return shapeLibrary != null;
	}

	/**
	 * Returns false when no loader exists or the named shape loads as null, so the caller leaves
	 * the checked cell unchanged.
	 */
	boolean applyShape(String shapeFile) {
		if (loadShapeLibrary()) {
			IconShape icon = shapeLibrary.loadShape(shapeFile);
			if (icon != null) {
				shapeEditView.setShape(icon);
				return true;
			}
		}
		return false;
	}

	private void loadChosenImage(Intent intent) {
		String path = intent.getStringExtra("choose_img_path");
		TaskExecutor.getInstance().execute(new LoadImageTask(getApplication(), messageSender.copy(), path));
	}

	@Override
	public void onStartPage() {
		super.onStartPage();
		loadShapeGrids();
	}

	@Override
	public void onPageNewIntent(Intent intent) {
		super.onPageNewIntent(intent);
		loadChosenImage(intent);
	}

	@Override
	public boolean onBackKeyPressed() {
		// With any shape grid or the stroke panel open, back closes all of them and is consumed;
		// only with all closed does default handling run.
		if (shapeGridOne.getVisibility() == View.VISIBLE || shapeGridTwo.getVisibility() == View.VISIBLE || shapeGridThree.getVisibility() == View.VISIBLE
				|| strokeLayout.getVisibility() == View.VISIBLE) {
			shapeGridOne.setVisibility(View.GONE);
			shapeGridTwo.setVisibility(View.GONE);
			shapeGridThree.setVisibility(View.GONE);
			strokeLayout.setVisibility(View.GONE);
			return true;
		}
		return super.onBackKeyPressed();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed here: it closes open panels, or with none open sets window flag
		// 1 instead of the default action.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (shapeGridOne.getVisibility() == View.VISIBLE || shapeGridTwo.getVisibility() == View.VISIBLE || shapeGridThree.getVisibility() == View.VISIBLE
					|| strokeLayout.getVisibility() == View.VISIBLE) {
				shapeGridOne.setVisibility(View.GONE);
				shapeGridTwo.setVisibility(View.GONE);
				shapeGridThree.setVisibility(View.GONE);
				strokeLayout.setVisibility(View.GONE);
			} else {
				setWindowFlags(1);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Each group button resets the other buttons to the normal background and hides the other
	 * panels, then toggles its own panel, using the inverse background to mark it open.
	 */
	@Override
	public void onClick(View v) {
		final int id = v.getId();
		if (id == R.id.ok) {
			saveIcon();
		}

		else if (id == R.id.grid_group_one) {
			strokeLayout.setVisibility(View.GONE);
			shapeGridTwo.setVisibility(View.GONE);
			shapeGridThree.setVisibility(View.GONE);
			strokeButton.setBackgroundResource(R.drawable.bottom_menu_button_selector);
			gridGroupTwoButton.setBackgroundResource(R.drawable.bottom_menu_button_selector);
			gridGroupThreeButton.setBackgroundResource(R.drawable.bottom_menu_button_selector);
			if (shapeGridOne.getVisibility() == View.VISIBLE) {
				shapeGridOne.setVisibility(View.GONE);
				gridGroupOneButton.setBackgroundResource(R.drawable.bottom_menu_button_selector);
			} else {
				shapeGridOne.setVisibility(View.VISIBLE);
				gridGroupOneButton.setBackgroundResource(R.drawable.bottom_menu_inverse_button_selector);
			}
		}

		else if (id == R.id.grid_group_two) {
			strokeLayout.setVisibility(View.GONE);
			shapeGridOne.setVisibility(View.GONE);
			shapeGridThree.setVisibility(View.GONE);
			strokeButton.setBackgroundResource(R.drawable.bottom_menu_button_selector);
			gridGroupOneButton.setBackgroundResource(R.drawable.bottom_menu_button_selector);
			gridGroupThreeButton.setBackgroundResource(R.drawable.bottom_menu_button_selector);
			if (shapeGridTwo.getVisibility() == View.VISIBLE) {
				shapeGridTwo.setVisibility(View.GONE);
				gridGroupTwoButton.setBackgroundResource(R.drawable.bottom_menu_button_selector);
			} else {
				shapeGridTwo.setVisibility(View.VISIBLE);
				gridGroupTwoButton.setBackgroundResource(R.drawable.bottom_menu_inverse_button_selector);
			}
		}

		else if (id == R.id.grid_group_three) {
			strokeLayout.setVisibility(View.GONE);
			shapeGridOne.setVisibility(View.GONE);
			shapeGridTwo.setVisibility(View.GONE);
			strokeButton.setBackgroundResource(R.drawable.bottom_menu_button_selector);
			gridGroupOneButton.setBackgroundResource(R.drawable.bottom_menu_button_selector);
			gridGroupTwoButton.setBackgroundResource(R.drawable.bottom_menu_button_selector);
			if (shapeGridThree.getVisibility() == View.VISIBLE) {
				shapeGridThree.setVisibility(View.GONE);
				gridGroupThreeButton.setBackgroundResource(R.drawable.bottom_menu_button_selector);
			} else {
				shapeGridThree.setVisibility(View.VISIBLE);
				gridGroupThreeButton.setBackgroundResource(R.drawable.bottom_menu_inverse_button_selector);
			}
		}

		else if (id == R.id.stroke_more_color) {

		}

		else if (id == R.id.stroke) {
			shapeGridOne.setVisibility(View.GONE);
			shapeGridTwo.setVisibility(View.GONE);
			shapeGridThree.setVisibility(View.GONE);
			gridGroupOneButton.setBackgroundResource(R.drawable.bottom_menu_button_selector);
			gridGroupTwoButton.setBackgroundResource(R.drawable.bottom_menu_button_selector);
			gridGroupThreeButton.setBackgroundResource(R.drawable.bottom_menu_button_selector);
			if (strokeLayout.getVisibility() == View.VISIBLE) {
				strokeLayout.setVisibility(View.GONE);
				strokeButton.setBackgroundResource(R.drawable.bottom_menu_button_selector);
			} else {
				strokeLayout.setVisibility(View.VISIBLE);
				strokeButton.setBackgroundResource(R.drawable.bottom_menu_inverse_button_selector);

			}
		}

		else if (id == R.id.control_rotate_right) {
			// Turns 5 degrees right and wraps into 0 to 359, for example (357 + 5) % 360 = 2.
			shapeEditView.setRotateDregress((shapeEditView.getRotateDregress() + 5) % 360);
		}

		else if (id == R.id.control_rotate_left) {
			// Adding 360 before subtracting 5 keeps the left turn from going negative, for example
			// (2 + 360 - 5) % 360 = 357.
			shapeEditView.setRotateDregress((shapeEditView.getRotateDregress() + 360 - 5) % 360);
		}

		else if (id == R.id.control_zoom_in) {
			// Steps the scale by 0.1 with no bound in this method.
			shapeEditView.setScale(shapeEditView.getScale() + .1f);
		}

		else if (id == R.id.control_zoom_out) {
			shapeEditView.setScale(shapeEditView.getScale() - .1f);
		}

	}

	@Override
	public void onVisibilityChanged(boolean visible) {
		super.onVisibilityChanged(visible);
		if (visible) {
			// Resyncs the stroke width from the bar while the stroke is on, and opens the first
			// shape grid each time the page becomes visible.
			shapeEditView.setFrameStrokeWidth(showStrokeCheck.isChecked() ? strokeWidthBar.getProgress() : 0.0f);
			shapeGridOne.setVisibility(View.VISIBLE);
		}
	}

	private void saveIcon() {
		// No file means nothing is saved; the icon is delivered only when the PNG write succeeds,
		// carrying both the bitmap and the file path.
		File file = FileUtils.createTempFile(this, "icon-diy-", "-wzsp.png");
		if (file != null) {
			Bitmap bitmap = shapeEditView.getCutBitmap();
			if (BitmapUtils.saveToFile(bitmap, file)) {
				IconBean iconInfo = new IconBean();
				iconInfo.setBitmap(bitmap);
				iconInfo.setPath(file.getPath());
				IconPickerHelper.deliverIcon(this, iconInfo);
			}
		}
	}

	@Override
	public void onColorChanged(View body, int newColor) {
		if (body.getId() == R.id.stroke_color) {
			shapeEditView.setFrameColor(newColor);
			// Choosing a colour while no frame is drawn also moves the width bar to 4, so the new
			// colour has a stroke width to show with.
			if (!shapeEditView.isDrawFrame()) {
				strokeWidthBar.setProgress(4.0f);
			}
		}
	}

	@Override
	public void onStartTrackingTouch(View body) {
	}

	@Override
	public void onStopTrackingTouch(View body) {
	}

	@Override
	public void onProgressChanged(View body, float progress, boolean fromUser) {
		if (body.getId() == R.id.stroke_width) {
			shapeEditView.setFrameStrokeWidth(progress);
		}
	}

	@Override
	public void handleMessage(Message msg) {
		// Only the code that LoadImageTask sends is handled; a null bitmap means the path was
		// missing or decoding failed.
		switch (msg.what) {
		case 1886388237:
			Bitmap bitmap = (Bitmap) msg.obj;
			if (bitmap != null) {
				shapeEditView.setImageBitmap(bitmap);
			} else {
				Toast.makeText(this, R.string.choose_pic_fail, Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

	@Override
	public void onColorSelected(IDialog dialog, int viewId, int color) {
		// The dialog reports the id of the view that opened it; only the stroke colour button maps
		// to a picker, and the colour is then routed through onColorChanged as if the picker had
		// changed it.
		ColorPicker picker = null;
		if (viewId == R.id.stroke_more_color) {
			picker = strokeColorPicker;
		}

		if (picker != null) {
			picker.setCurrentColor(color);
			onColorChanged(picker, color);
		}
	}

	@Override
	public void onCheckedChanged(View buttonView, boolean isChecked, boolean isUser) {
		// Unchecking hides the stroke controls while keeping their space and sets width 0;
		// checking again restores the width from the bar.
		if (isUser && buttonView.getId() == R.id.show_stroke_layout) {
			strokeContent.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
			if (!isChecked) {
				shapeEditView.setFrameStrokeWidth(0.0f);
			} else {
				shapeEditView.setFrameStrokeWidth(strokeWidthBar.getProgress());
			}
		}
	}

}
