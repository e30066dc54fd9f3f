/*
 * Edits one desktop icon entry. The constructor reads the entry from iconHolder, fills the seek
 * bars, colour pickers and label input from it, and wires this object as their listener. Each user
 * change updates the holder's own icon and label views and the matching iconInfo field at once, so
 * the entry in memory tracks the preview. Tabs switch pages of the PageLayout through
 * EditorClickListener, and EditorPageListener hides the keyboard off page 0. Callers show the
 * editor with attachHost and later call save, which writes iconInfo through WorkspaceManager,
 * broadcasts the change and dismisses the host.
 */
package app.download;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvito.android.annotation.view.ViewAttribute;
import com.velvito.android.bean.ShadowLayer;
import com.velvito.android.dialog.IDialog;
import com.velvito.android.graphics.drawable.MoreColorButtonBgDrawable;
import com.velvito.android.graphics.drawable.PageLayoutIndicatorDrawable;
import com.velvito.android.theme.bean.IconEntryInfoBean;
import com.velvito.android.theme.bean.PluginInfoBean;
import com.velvito.android.utils.view.OnColorChangedListener;
import com.velvito.android.utils.view.OnPageChangedListener;
import com.velvito.android.utils.view.OnSeekBarChangeListener;
import com.velvito.android.utils.view.ViewUtils;
import com.velvito.android.view.ColorPicker;
import com.velvito.android.view.MarkedSeekBar;
import com.velvito.android.view.PageLayout;
import com.velvito.android.view.SeekBar;
import com.velvito.android.view.ShadowTextView;

import java.util.ArrayList;
import java.util.List;

public class IconEditor implements TextWatcher, View.OnClickListener,
OnColorChangedListener,OnSeekBarChangeListener,
PluginEventListener,
ColorPickListener,
FontListener {
	/**
	 * Set by attachHost; save dismisses it, so attachHost must come first.
	 */
	private OverlayContainer host;
	private Context context;
	private View rootView;
	private DesktopItemController iconHolder;
	private IconEntryInfoBean iconInfo;
	/**
	 * Reused by the replace-icon action, which clears it and puts only the current entry in.
	 */
	private List<IconEntryInfoBean> selectedIcons = new ArrayList<IconEntryInfoBean>();
	@ViewAttribute(id=R.id.icon_seekbar)
	private MarkedSeekBar mIconSizeSeekBar;
	@ViewAttribute(id=R.id.label_seekbar)
	private MarkedSeekBar mLabelSizeSeekBar;
	@ViewAttribute(id=R.id.label_color_pick)
	private ColorPicker mColorPicker;
	@ViewAttribute(id=R.id.label_more_btn)
	private View mMoreColorButton;
	@ViewAttribute(id=R.id.label_fluorescence_color_pick)
	private ColorPicker mFluorescenceColorPicker;
	@ViewAttribute(id=R.id.label_fluorescence_more_btn)
	private View mMoreColorFluorescenceButton;
	@ViewAttribute(id=R.id.label_fluorescence_radius_seekbar)
	private SeekBar mLabelFluorescenceRadiusSeekBar;
	@ViewAttribute(id=R.id.font_change_btn)
	private Button mFontSwitchButton;
	@ViewAttribute(id=R.id.tab1)
	private TextView mPageColorTab1;
	@ViewAttribute(id=R.id.tab2)
	private TextView mPageColorTab2;
	/**
	 * Bound to the same tab1 view as mPageColorTab1; onClick styles the tabs through this pair.
	 */
	@ViewAttribute(id=R.id.tab1)
	private TextView mPageColortab_color;
	@ViewAttribute(id=R.id.tab2)
	private TextView mPageColortab_flour;
	@ViewAttribute(id=R.id.iconedit_tab_color_ctrl)
	private ViewGroup mPageColorTabCtrl1;
	@ViewAttribute(id=R.id.iconedit_tab1_content)
	private ViewGroup mPageColorTabCtrl2;
	
	
	/**
	 * Current label glow; null means a plain label colour is in use. setFluorescence creates it
	 * and setLabelColor clears it, which keeps the two modes exclusive.
	 */
	private ShadowLayer fluorescence = null;
	private ImageView iconPreview;
	private ShadowTextView labelPreview;
	EditText labelInput;


	/**
	 * Pixel size for a ratio of 1.0: one third of the screen width for the icon, and the label
	 * dimension resource for the label.
	 */
	private float iconBaseSize;
	private float labelBaseSize;
	private float density;
	private PageLayoutIndicatorDrawable indicatorDrawable;
	private OnPageChangedListener pageChangedListener;
	
	private LinearLayout tabContainer; 
	private PageLayout pageLayout;
	private EditableWorkspaceHost environment;
	private Page2 router;
	private ConfigManager configManager;
	private WorkspaceManager workspaceEditor;

	public IconEditor(Context context,DesktopItemController iconHolder,Page2 router,EditableWorkspaceHost environment) {
		this.context = context;
		this.router = router;
		this.environment = environment;
		configManager = (ConfigManager) context.getSystemService("configure_manager");
		// Registered with the notifier singleton so that onIconEntryChanged can swap in an updated
		// entry with the same id.
		PluginEventNotifier.getInstance().addListener(this);
		pageChangedListener = new EditorPageListener(this);
		View rootView = View.inflate(context, R.layout.iconedit_center, null);
		this.rootView = rootView;
		this.iconHolder = iconHolder;
		iconInfo = this.iconHolder.getItem();
		// Fills the ViewAttribute-annotated fields from rootView, so the annotated fields used
		// below depend on this running first.
		ViewUtils.initInjectedView(this, rootView);
		
		mIconSizeSeekBar.setOnSeekBarChangeListener(this);
		mIconSizeSeekBar.setProgress(iconInfo.iconSize);
		mLabelSizeSeekBar.setOnSeekBarChangeListener(this);
		mLabelSizeSeekBar.setProgress(iconInfo.labelSize);
		mPageColortab_color.setOnClickListener(this);
		mPageColortab_flour.setOnClickListener(this);
		ViewUtils.setBackgroundDrawable(mMoreColorButton, new MoreColorButtonBgDrawable());
		ViewUtils.setBackgroundDrawable(mMoreColorFluorescenceButton, new MoreColorButtonBgDrawable());
		mMoreColorButton.setOnClickListener(this);
		mMoreColorFluorescenceButton.setOnClickListener(this);
		mFontSwitchButton.setOnClickListener(this);
		rootView.findViewById(R.id.icon_replace_btn).setOnClickListener(this);

		labelInput = (EditText) rootView.findViewById(R.id.icon_edit_text);
		labelInput.setText(iconInfo.label);
		labelInput.setHint(iconInfo.labelNative);
		labelInput.addTextChangedListener(this);

		density = this.context.getResources().getDisplayMetrics().density;
		// 4 dp in pixels, for example 8 at density 2.0.
		indicatorDrawable = new PageLayoutIndicatorDrawable(4*density);
		indicatorDrawable.setBlockColor(this.context.getResources().getColor(R.color.dlpro_toolbar_icon_item_bg));

		tabContainer = (LinearLayout)rootView.findViewById(R.id.tab_container);
		pageLayout = (PageLayout) rootView.findViewById(R.id.pages);
		// The indicator follows scroll positions and is set as tabContainer's background.
		pageLayout.setOnViewScrollListener(indicatorDrawable);
		pageLayout.setOnPageChangedListener(pageChangedListener);
		ViewUtils.setBackgroundDrawable(tabContainer, indicatorDrawable);
		//Tab-Start;
		initTabs();
		
		iconBaseSize = AppUtils.getScreenSize(this.context).width/3.0F;
		labelBaseSize = this.context.getResources().getDimension(R.dimen.dlpro_workspace_label_basic_size);
		// These are the holder's own views, and setIconSize and setLabelSize below resize them, so
		// they must be fetched before those calls.
		iconPreview = iconHolder.getIconView();
		labelPreview = iconHolder.getLabelView();

		updatePageCount();
		
		/* 初始化相关参数*/
		setIconSize(iconInfo.iconSize);
		setLabelSize(iconInfo.labelSize);
		mColorPicker.setCurrentColor(iconInfo.labelColor);
		mColorPicker.setOnColorChangedListener(this);
		mLabelFluorescenceRadiusSeekBar.setOnSeekBarChangeListener(this);

		fluorescence = iconInfo.getShadowLayer();
		if(fluorescence!=null){
		labelPreview.setFluorescence(iconInfo.getShadowLayer());
		mLabelFluorescenceRadiusSeekBar.setProgress(fluorescence.radius);
		mFluorescenceColorPicker.setCurrentColor(fluorescence.color);
		}

		mLabelFluorescenceRadiusSeekBar.setOnSeekBarChangeListener(this);
		mFluorescenceColorPicker.setOnColorChangedListener(this);
		// Loads the entry into a WorkspaceManager for its workspace; save writes iconInfo back
		// through this same instance.
		workspaceEditor = new WorkspaceManager(this.context,iconInfo.workspaceId);
		workspaceEditor.loadIconEntry(iconInfo);
		
	}
	/**
	 * Field initializers run before the constructor body, so this is already set when the
	 * constructor calls initTabs.
	 */
	private View.OnClickListener tabClickListener = new EditorClickListener(this);

	private void initTabs() {
		int childCount = tabContainer.getChildCount();
		for (int i = 0; i < childCount; ++i) {
			View child = tabContainer.getChildAt(i);
			if (child != null) {
				child.setOnClickListener(tabClickListener);
			}
		}
		// Starts on the colour tab: colour controls shown and glow controls hidden, as in the tab1
		// branch of onClick but without its text colours.
		mPageColorTabCtrl2.setVisibility(View.GONE);
		mPageColorTabCtrl1.setVisibility(View.VISIBLE);
	}
	
	void selectPage(View tabView, int pageId){
		// Id 0 and tabs that are not VISIBLE are ignored; otherwise the tab's id doubles as the
		// page id in pageLayout.
		if (pageId != 0 && tabView.getVisibility() == View.VISIBLE) {
			pageLayout.setCurrentPageById(pageId);
			IconLog.info("NewAppEditor", "pageId: " + pageId);
		}
		
	}
	
	private void updatePageCount() {
		indicatorDrawable.setPageCount(pageLayout.getVisiblePageCount());
	}
	public void attachHost(OverlayContainer host) {
		this.host = host;
		// The flag is true when positionY is 0.5 or more; for example, 0.7 gives true and 0.3
		// gives false.
		this.host.showContent(rootView, iconHolder.getItem().positionY >= 0.5);
	}

	public void save() {
		// Requires attachHost to have run, since host is dismissed last.
		this.workspaceEditor.updateIconEntry(iconInfo);
		PluginEventNotifier.getInstance().onIconEntryChanged(iconInfo);
		host.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tab1:
			mPageColorTabCtrl2.setVisibility(View.GONE);
			mPageColorTabCtrl1.setVisibility(View.VISIBLE);
			mPageColortab_color.setTextColor(context.getResources().getColor(R.color.icon_edit_blue));
			mPageColortab_flour.setTextColor(context.getResources().getColor(R.color.icon_edit_grey));
			break;
		case R.id.tab2:
			mPageColorTabCtrl2.setVisibility(View.VISIBLE);
			mPageColorTabCtrl1.setVisibility(View.GONE);
			mPageColortab_color.setTextColor(context.getResources().getColor(R.color.icon_edit_grey));
			mPageColortab_flour.setTextColor(context.getResources().getColor(R.color.icon_edit_blue));
			// A null glow makes the radius bar invisible, so it takes no drags; onProgressChanged
			// reads fluorescence.color for that bar.
			if(fluorescence==null){
				mLabelFluorescenceRadiusSeekBar.setVisibility(View.INVISIBLE);
			}
			break;
		case R.id.label_more_btn:
			// The picker's view id goes to the dialog as its key, and onColorSelected uses it to
			// find the picker again.
			new ColorPickerDialog(context, mColorPicker.getId(), mColorPicker.getCurrentColor(), this).showDialog();
			break;
		case R.id.label_fluorescence_more_btn:
			final int currentColor = mFluorescenceColorPicker.getCurrentColor();
			new ColorPickerDialog(context, mFluorescenceColorPicker.getId(), currentColor, this).showDialog();
			break;
		case R.id.font_change_btn:
			showFontPicker();
			break;
		case R.id.icon_replace_btn:
			WorkspaceManager cur = environment.getCurrentWorkspace().getWorkspaceProvider();
			LauncherSettings store = configManager.getAlbumStore();

			// The store receives a one-entry list holding this icon, plus the current workspace's
			// id, before the picker page opens.
			selectedIcons.clear();
			selectedIcons.add(iconInfo);
			store.setSelectIconAppList(selectedIcons);
			store.setSelectIconAppListWorkspaceId(cur.getWorkspaceId());
			IconPickerIntentBuilder builder = new IconPickerIntentBuilder(context);
			builder.setShowOnlineImages(true);
			builder.setPageClass(EditPageActivity.class);
			builder.setPop(true);
			builder.setIncludeCurrentIcon(true);
			builder.setBackAction("com.velvito.android.theme.I_AM_FROM_ICON_REPLACE");
			
			router.openPage(builder.buildIntent(), false);
			break;
		}
	}
	
	public final void showFontPicker() {
		FontSelectDialog fontDialog = new FontSelectDialog(environment);
		// This editor receives the chosen font in onFontLoaded.
		fontDialog.setSelectionListener(this);
		fontDialog.addCategoryFlags(6);
		fontDialog.showDialog();
	}


	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Runs on each text change: the holder shows the new label, and iconInfo.label keeps it as
		// a String.
		iconHolder.setLabelText(s);
		iconInfo.label =s.toString();
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void onStartTrackingTouch(View v) {

	}
	@Override
	public void onStopTrackingTouch(View v) {

	}
	@Override
	public void onProgressChanged(View v, float progress, boolean fromUser) {

		// Only user drags apply here; the fluorescence case expects fluorescence to be non-null
		// because it reads its colour.
		if(fromUser){
			switch (v.getId()) {
			case R.id.icon_seekbar:
				setIconSize(progress);
				break;
			case R.id.label_seekbar:
				setLabelSize(progress);
				break;
			case R.id.label_fluorescence_radius_seekbar:
				setFluorescence(fluorescence.color, progress);
				break;
			default:
				break;
			}
		}
	}

	public final void setIconSize(float ratio){
		ViewGroup.LayoutParams ip =iconPreview.getLayoutParams();
		// The cast truncates. For example, on a 1080 px wide screen iconBaseSize is 360, and a
		// ratio of 0.5 gives a 180 px square.
		final int baseSize = (int) (iconBaseSize*ratio);
		ip.width = ip.height = baseSize; 
		iconPreview.setLayoutParams(ip);
		iconInfo.iconSize = ratio;
	}
	public final void setLabelSize(float ratio){
		final float baseSize = labelBaseSize * ratio;
		// Uses the pixel unit, since labelBaseSize comes from getDimension in pixels; for example,
		// a 40 px base at a ratio of 1.5 gives 60 px.
		labelPreview.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseSize);
		iconInfo.labelSize = ratio;
	}
	
	@Override
	public void onColorChanged(View view, int newColor) {
		switch (view.getId())
		{
		case R.id.label_color_pick:
			setLabelColor(newColor);
			iconInfo.labelColor = newColor;
			break;
		case R.id.label_fluorescence_color_pick:
			setFluorescence(newColor, mLabelFluorescenceRadiusSeekBar.getProgress());
			// setFluorescence always creates fluorescence, so the radius bar is shown again after
			// any glow colour pick.
			if(fluorescence!=null)
				mLabelFluorescenceRadiusSeekBar.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	
	
	public final void setFluorescence(int color,float radius){
		if(fluorescence == null){
			fluorescence = new ShadowLayer();
		}
		fluorescence.radius = radius;
		fluorescence.color = color;
		
		// A glow forces white text and replaces any plain colour in the entry.
		iconInfo.labelColor = 0xFFFFFFFF;
		iconInfo.setShadowLayer(fluorescence);
		
		labelPreview.setTextColor(0xFFFFFFFF);
		labelPreview.setFluorescence(fluorescence);
	}
	
	public final void setLabelColor(int color)
	{
		labelPreview.setTextColor(color);
		// A plain colour drops the glow from both the preview and the entry.
		labelPreview.setFluorescence(null);
		iconInfo.labelColor = color;
		iconInfo.setShadowLayer((ShadowLayer)null);
		fluorescence=null;
	}
	@Override
	public void onColorSelected(IDialog dialog, int key, int color) {
		// key is the picker's view id given when the dialog opened; routing through onColorChanged
		// gives dialog picks the same effect as picker taps.
		View view = rootView.findViewById(key);
		if (view != null) {
			onColorChanged(view, color);
		}
	}

	@Override
	public void onFontLoaded(FontFace font) {
		labelPreview.setTypeface(font.getTypeface());
		// Records the font's key, not the typeface, in the entry.
		iconInfo.labelFontUri = font.getKey();
	}

	@Override
	public void onFontReleased(FontFace font) {

	}

	@Override
	public boolean onIconEntryAdded(IconEntryInfoBean item) {
		return false;
	}

	@Override
	public boolean onIconEntryRemoved(IconEntryInfoBean item) {
		return false;
	}

	@Override
	public boolean onIconEntryChanged(IconEntryInfoBean item) {
		boolean ok;
		// Matches by id only; on a match the passed entry replaces iconInfo, so later edits and
		// save use that object.
		if(ok=(iconInfo.id==item.id)){
			iconInfo = item;
		}
		return ok;
	}

	@Override
	public boolean onPluginAdded(PluginInfoBean info) {
		return false;
	}

	@Override
	public boolean onPluginRemoved(PluginInfoBean info) {
		return false;
	}

	@Override
	public boolean onPluginChanged(PluginInfoBean info) {
		return false;
	}


}
