/*
 * Builds the appearance editor panel for folder icon entries: icon and label size, label color,
 * label glow color and radius, font, column count and the chosen icons. The constructor inflates
 * the layout, injects the annotated views, seeds the controls from the host's first item or from
 * defaults, and wires the listeners. The size bars and the main color picker report straight to
 * the FolderEditor host, while glow edits go through applyFluorescence. Tab views toggle a
 * PageLayout through onPageTabSelected, and dialogs opened from onClick call back into
 * onColorSelected or onFontLoaded. attachTo must run before the panel is shown.
 */
package app.download;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvito.android.annotation.view.ViewAttribute;
import com.velvito.android.bean.ShadowLayer;
import com.velvito.android.dialog.IDialog;
import com.velvito.android.graphics.drawable.MoreColorButtonBgDrawable;
import com.velvito.android.theme.bean.IconEntryInfoBean;
import com.velvito.android.utils.view.OnColorChangedListener;
import com.velvito.android.utils.view.OnSeekBarChangeListener;
import com.velvito.android.utils.view.ViewUtils;
import com.velvito.android.view.ColorPicker;
import com.velvito.android.view.MarkedSeekBar;
import com.velvito.android.view.PageLayout;
import com.velvito.android.view.SeekBar;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NewAppEditor extends PageLifecycle implements TextWatcher,
		View.OnClickListener, OnColorChangedListener, OnSeekBarChangeListener,
		ColorPickListener, FontListener {
	private Context context;
	private View rootView;
	private ConfigManager configManager;

	/**
	 * Host that receives the style changes and supplies the items, activity and folder manager;
	 * IconApplyDialog also reads it through the owner.
	 */
	FolderEditor editorHost;

	/**
	 * The host's first item, or defaults when the host has no list; after construction only its
	 * labelColor is written here.
	 */
	private IconEntryInfoBean iconInfo;

	@ViewAttribute(id = R.id.set_folder_column_btn)
	private Button mSetFolderColumnButton;

	@ViewAttribute(id = R.id.button_change_con)
	private Button mTuanChangeButton;

	@ViewAttribute(id = R.id.font_switch_button)
	private Button mFontSwitchButton;

	@ViewAttribute(id = R.id.app_icon_size_bar)
	private MarkedSeekBar mIconsizeSeekBar;

	@ViewAttribute(id = R.id.app_label_text_size_bar)
	private MarkedSeekBar mLabelSizeSeekBar;

	@ViewAttribute(id = R.id.color_picker_selected_color1)
	private ColorPicker mColorPicker;

	@ViewAttribute(id = R.id.color_picker_color_selected_more1)
	private View mMoreColorButton;

	@ViewAttribute(id = R.id.color_picker_fluorescence_selected_color)
	private ColorPicker mFluorescenceColorPicker;

	@ViewAttribute(id = R.id.fluorescence_label_radius_bar)
	private SeekBar mLabelFluorescenceRadiusSeekBar;

	@ViewAttribute(id = R.id.color_picker_color_selected_fluorescence_button)
	private View mMoreColorFluorescenceButton;

	@ViewAttribute(id = R.id.new_icon_detail_rechooseicon_btn)
	private Button mRechooseAppButton;

	@ViewAttribute(id = R.id.new_icon_detail_page_color_tab1)
	private TextView mPageColorTab1;

	@ViewAttribute(id = R.id.new_icon_detail_page_color_tab2)
	private TextView mPageCOlorTab2;

	@ViewAttribute(id = R.id.new_icon_detail_page_color_tab_ctrl1)
	private ViewGroup mPageColorTabCtrl1;

	@ViewAttribute(id = R.id.new_icon_detail_page_color_tab_ctrl2)
	private ViewGroup mPageColorTabCtrl2;

	private List<IconEntryInfoBean> iconList = new ArrayList<IconEntryInfoBean>();

	private LinearLayout pageTabContainer;
	private PageLayout pageLayout;
	/**
	 * Glow settings shared by the radius bar and the glow color picker; applyFluorescence creates
	 * it lazily when the entry had none.
	 */
	private ShadowLayer shadowLayer = null;

	/**
	 * Id of the last selected page tab; it stays -1 until the first tab tap.
	 */
	private int currentPageId = -1;
	private View.OnClickListener tabClickListener;

	public NewAppEditor(Context context, FolderEditor editorHost) {
		this.tabClickListener = new EditorClickForwarder(this);
		this.context = context;
		this.editorHost = editorHost;

		List<IconEntryInfoBean> items = this.editorHost.getItems();
		if (items != null) {
			// Only a null list falls back to defaults; a non-null empty list makes get(0) throw.
			iconInfo = items.get(0);
		} else {
			iconInfo = new IconEntryInfoBean();
			// Defaults are size 0.5 for both the icon and the label, an opaque black label (alpha
			// 0xff, RGB 0) and no glow.
			iconInfo.labelSize = .5f;
			iconInfo.iconSize = .5f;
			iconInfo.labelColor = 0xff000000;
			iconInfo.setShadowLayer((ShadowLayer) null);
		}

		this.configManager = (ConfigManager) this.context
				.getSystemService("configure_manager");
		this.rootView = ViewGroup.inflate(this.context,
				R.layout.iconfont_new_fragment, null);
		// The annotated view fields are dereferenced right after this call and are never assigned
		// elsewhere, so it must come first.
		ViewUtils.initInjectedView(this, this.rootView);
		this.mTuanChangeButton.setOnClickListener(this);
		// Size bar changes go to the host directly and never reach this editor's
		// onProgressChanged.
		this.mIconsizeSeekBar.setOnSeekBarChangeListener(editorHost);
		this.mIconsizeSeekBar.setProgress(iconInfo.iconSize);
		this.mLabelSizeSeekBar.setOnSeekBarChangeListener(editorHost);
		this.mLabelSizeSeekBar.setProgress(iconInfo.labelSize);
		ViewUtils.setBackgroundDrawable(this.mMoreColorButton,
				new MoreColorButtonBgDrawable());
		ViewUtils.setBackgroundDrawable(this.mMoreColorFluorescenceButton,
				new MoreColorButtonBgDrawable());
		this.mMoreColorButton.setOnClickListener(this);
		this.mMoreColorFluorescenceButton.setOnClickListener(this);
		this.mFontSwitchButton.setOnClickListener(this);
		this.mRechooseAppButton.setOnClickListener(this);
		this.mPageColorTab1.setOnClickListener(this);
		this.mPageCOlorTab2.setOnClickListener(this);
		this.pageTabContainer = (LinearLayout) this.rootView
				.findViewById(R.id.icon_font_picker_page_container);
		this.pageLayout = (PageLayout) this.rootView
				.findViewById(R.id.icon_font_picker_page_switcher);
		// initTabs reads pageTabContainer, so it must run after the lookup above.
		initTabs();
		mColorPicker.setCurrentColor(iconInfo.labelColor);
		mColorPicker.setOnColorChangedListener(editorHost);
		shadowLayer = iconInfo.getShadowLayer();
		// Without a stored shadow, the glow controls keep their layout values until the user edits
		// them.
		if (shadowLayer != null) {
			mLabelFluorescenceRadiusSeekBar.setProgress(shadowLayer.radius);
			mFluorescenceColorPicker.setCurrentColor(shadowLayer.color);
		}
		mLabelFluorescenceRadiusSeekBar.setOnSeekBarChangeListener(this);
		mFluorescenceColorPicker.setOnColorChangedListener(this);
		mSetFolderColumnButton.setOnClickListener(this);
		// The page panel starts hidden; the first tab tap sets currentPageId and toggles the panel
		// visible.
		pageLayout.setVisibility(View.GONE);
	}

	@Override
	protected void onAttach() {
		super.onAttach();
	}

	/**
	 * Adds rootView so it fills the parent; the cast requires the parent to produce LinearLayout
	 * params.
	 */
	public void attachTo(ViewGroup parent) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ViewUtils
				.generateDefaultLayoutParams(parent);
		lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
		lp.height = LinearLayout.LayoutParams.MATCH_PARENT;
		parent.addView(this.rootView, lp);
	}

	/**
	 * Routes each child of the tab container: the rechoose button goes to onClick and every other
	 * child goes to tabClickListener and so to onPageTabSelected. Then the first color tab's
	 * controls are shown.
	 */
	private void initTabs() {
		final int count;
		int id;
		View v;
		count = this.pageTabContainer.getChildCount();
		for (int i = 0; i < count; i++) {
			v = pageTabContainer.getChildAt(i);
			if (v != null) {
				id = v.getId();
				if (id == R.id.new_icon_detail_rechooseicon_btn) {
					v.setOnClickListener(this);
				} else {
					v.setOnClickListener(tabClickListener);
				}
			}
		}
		mPageColorTabCtrl2.setVisibility(View.GONE);
		mPageColorTabCtrl1.setVisibility(View.VISIBLE);
	}

	/**
	 * Ignores id 0 and tabs that are not visible. Example: the first tap on tab A sets
	 * currentPageId to A and shows the hidden panel, a second tap on A hides it, and a tap on B
	 * then switches the page and forces the panel visible. setCurrentPageById runs even when the
	 * panel is being hidden.
	 */
	void onPageTabSelected(View v, int pageId) {
		if (pageId == 0) {
			return;
		}
		if (v.getVisibility() == View.VISIBLE) {
			this.pageLayout.setCurrentPageById(pageId);
			if (this.currentPageId == -1) {
				this.currentPageId = pageId;
			}
			// Tapping the already selected tab toggles the page panel
			if (this.currentPageId == pageId) {
				if (this.pageLayout.getVisibility() == View.VISIBLE) {
					this.pageLayout.setVisibility(View.GONE);
				} else if (this.pageLayout.getVisibility() == View.GONE) {
					this.pageLayout.setVisibility(View.VISIBLE);
				}
			} else {
				this.pageLayout.setVisibility(View.VISIBLE);
			}
			this.currentPageId = pageId;
			IconLog.info("NewAppEditor", new Object[] { "pageId: " + pageId });
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id; ids without a case, such as button_change_con, do nothing.
		switch (v.getId()) {
		case R.id.set_folder_column_btn: {
			new FolderColumnDialog(context, editorHost).show3();
			break;
		}
		case R.id.font_switch_button: {
			switchFont();
			break;
		}
		// The two color tabs exclude each other: one control group is visible with an orange
		// label, and the other is gone with a gray label.
		case R.id.new_icon_detail_page_color_tab1: {
			this.mPageColorTabCtrl2.setVisibility(View.GONE);
			this.mPageColorTabCtrl1.setVisibility(View.VISIBLE);
			this.mPageColorTab1.setTextColor(this.context.getResources()
					.getColor(R.color.shortcut_icon_down_text_color_orange));
			this.mPageCOlorTab2.setTextColor(this.context.getResources()
					.getColor(R.color.shortcut_icon_down_text_color_gray));
			break;
		}
		case R.id.new_icon_detail_page_color_tab2: {
			this.mPageColorTabCtrl2.setVisibility(View.VISIBLE);
			this.mPageColorTabCtrl1.setVisibility(View.GONE);
			this.mPageColorTab1.setTextColor(this.context.getResources()
					.getColor(R.color.shortcut_icon_down_text_color_gray));
			this.mPageCOlorTab2.setTextColor(this.context.getResources()
					.getColor(R.color.shortcut_icon_down_text_color_orange));
			break;
		}
		case R.id.color_picker_color_selected_more1: {
			// The picker's view id goes through the dialog and comes back in onColorSelected,
			// which finds the view again and applies the color to the matching control.
			new ColorPickerDialog(context, mColorPicker.getId(),
					mColorPicker.getCurrentColor(), this).show3();
			break;
		}
		case R.id.color_picker_color_selected_fluorescence_button: {
			new ColorPickerDialog(context, mFluorescenceColorPicker.getId(),
					mFluorescenceColorPicker.getCurrentColor(), this).show3();
			break;
		}
		// The host's current items serve as both the preselection and the source list;
		// IconApplyDialog later compares the confirmed selection with them by key.
		case R.id.new_icon_detail_rechooseicon_btn: {
			List<IconEntryInfoBean> selectedItems = editorHost.getItems();
			Set<String> selectedKeys = new HashSet<String>();
			for (IconEntryInfoBean bean : selectedItems) {
				selectedKeys.add(bean.getKey());
			}
			IconPickerDialog dialog = new IconApplyDialog(this,
					editorHost.getActivity(), selectedKeys, selectedItems);
			dialog.setSelectedItems(selectedItems);
			dialog.show3();
			break;
		}
		}
	}

	@Override
	public void onColorSelected(IDialog dialog, int id, int color) {
		// The id is looked up inside rootView, so only ids of this editor's views have any effect.
		View view = rootView.findViewById(id);
		if (view != null) {
			onColorChanged(view, color);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void onColorChanged(View view, int color) {
		// The main picker and its more-button both set the label color on the host and on
		// iconInfo; the glow pickers combine the color with the radius bar's current value.
		switch (view.getId()) {
		case R.id.color_picker_selected_color1: {
			this.editorHost.setLabelColor(color);
			iconInfo.labelColor = color;
			this.mColorPicker.setCurrentColor(iconInfo.labelColor);
			break;
		}
		case R.id.color_picker_color_selected_more1: {
			this.editorHost.setLabelColor(color);
			iconInfo.labelColor = color;
			this.mColorPicker.setCurrentColor(iconInfo.labelColor);
			break;
		}
		case R.id.color_picker_fluorescence_selected_color: {
			applyFluorescence(color, mLabelFluorescenceRadiusSeekBar.getProgress());
			break;
		}
		case R.id.color_picker_color_selected_fluorescence_button: {
			applyFluorescence(color, mLabelFluorescenceRadiusSeekBar.getProgress());
			break;
		}
		}
	}

	/**
	 * Mutates the single shadowLayer in place and passes it to the host, so every call after the
	 * first hands over the same object.
	 */
	public final void applyFluorescence(int color, float radius) {
		if (shadowLayer == null) {
			shadowLayer = new ShadowLayer();
		}
		shadowLayer.color = color;
		shadowLayer.radius = radius;
		editorHost.setLabelShadow(shadowLayer);
	}

	public final void switchFont() {
		FontSelectDialog fsDialog = new FontSelectDialog(editorHost);
		fsDialog.setSelectionListener(this);
		fsDialog.addCategoryFlags(6);
		fsDialog.show3();
	}

	@Override
	public void onStartTrackingTouch(View view) {

	}

	@Override
	public void onStopTrackingTouch(View view) {

	}

	@Override
	public void onProgressChanged(View view, float value, boolean fromUser) {
		// Only the glow radius bar reports here; its value is paired with the glow picker's
		// current color.
		switch (view.getId()) {
		case R.id.fluorescence_label_radius_bar:
			applyFluorescence(mFluorescenceColorPicker.getCurrentColor(), value);
			break;
		default:
			break;
		}
	}

	@Override
	public void onFontLoaded(FontFace face) {
		// The chosen font goes straight to the host; iconInfo is not updated.
		this.editorHost.setLabelTypeface(face);
	}

	@Override
	public void onFontReleased(FontFace face) {
	}

}
