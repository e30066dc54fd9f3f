/*
 * Builds a layered dialog as a view: construction inflates dialog_layout into this FrameLayout and
 * caches its background, dialog and foreground layers, the title, content and button wrappers,
 * three buttons and two dividers, then applies R.style.Dialog. The buttons and the title wrapper
 * carry a Which value under the R.id.tag key, and they share one click listener with the layer and
 * content wrapper. setDialogTheme applies colors, sizes and backgrounds from the Dialog styleable
 * at once and stores button styling in fields that applyButtonStyle reuses for enabled and
 * disabled looks. show reveals the three layers and runs the theme's animation if one was set.
 */
package com.velvito.android.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velvito.android.context.R;
import com.velvito.android.dialog.IDialog;
import com.velvito.android.utils.view.ViewUtils;

import app.download.DialogClickListener;
import app.download.DialogViewClickListener;
import app.download.ResourceUtils;

/**
 * 
 * 对话框..
 * 
 * 
 */
public class DialogView extends FrameLayout implements IDialog {

	private View bgView;
	private View dialogView;
	private View fgView;
	private ScrollView contentScroller;
	private ViewGroup titleWrapper;
	private ViewGroup contentWrapper;
	private ViewGroup buttonsWrapper;
	private Button leftButton;
	private Button centerButton;
	private Button rightButton;
	/**
	 * The enabled and disabled button looks are filled in by setDialogTheme and read by
	 * applyButtonStyle; they stay null or 0 when the theme omits them.
	 */
	private Drawable buttonBackground;
	private int buttonTextSize;
	private ColorStateList buttonTextColor = null;
	private Drawable disableButtonBackground = null;
	private int disableButtonTextSize;
	private ColorStateList disableButtonTextColor = null;
	/**
	 * Animation resource id taken from the theme; 0 means show runs no animation.
	 */
	private int showAnimation;

	private TextView titleText;
	private View titleDiv;
	private View buttonsDiv;
	private DialogClickListener dialogClickListener;
	private DialogContentLayout contentLayout;
	
	/**
	 * Created during field initialization, before init runs, so it exists when init registers it
	 * on the views.
	 */
	private OnClickListener clickListener = new DialogViewClickListener(this);
	private Context context;

	/**
	 * Static accessor for the private callback; it is null until setOnDialogClickListener is
	 * called.
	 */
	public static DialogClickListener getDialogClickListener(DialogView view) {
		return view.dialogClickListener;
	}

	public DialogView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public DialogView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public DialogView(Context context) {
		super(context);
		init(context, null);
	}

	/**
	 * Inflation comes first because every findViewById below needs the layout attached under this
	 * view.
	 */
	private void init(Context context, AttributeSet attrs) {
		inflate(context, R.layout.dialog_layout, this);
		this.context = context;
		
		contentLayout = (DialogContentLayout) findViewById(R.id.content);
		
		bgView = findViewById(R.id.bg_view);
		fgView = findViewById(R.id.fg_view);
		dialogView = findViewById(R.id.dialog_view);

		leftButton = (Button) findViewById(R.id.button_left);
		centerButton = (Button) findViewById(R.id.button_center);
		rightButton = (Button) findViewById(R.id.button_right);

		buttonsDiv = findViewById(R.id.buttons_div);

		titleText = (TextView) findViewById(R.id.title);
		titleDiv = findViewById(R.id.title_div);
		titleWrapper = (ViewGroup) findViewById(R.id.title_wrapper);
		contentWrapper = (ViewGroup) findViewById(R.id.content_wrapper);
		buttonsWrapper = (ViewGroup) findViewById(R.id.buttons_wrapper);
		contentScroller = (ScrollView) findViewById(R.id.content_wrapper_scroller);
		// 设置tags
		leftButton.setTag(R.id.tag, Which.LEFT_BUTTON);
		centerButton.setTag(R.id.tag, Which.CENTER_BUTTON);
		rightButton.setTag(R.id.tag, Which.RIGHT_BUTTON);
		// Each button and the title wrapper get distinct Which values, the layer itself gets
		// EMPTY, and the content wrapper gets no tag.
		titleWrapper.setTag(R.id.tag, Which.TITLE);
		// setTag
		this.setTag(R.id.tag, Which.EMPTY);

		this.setOnClickListener(clickListener);
		leftButton.setOnClickListener(clickListener);
		centerButton.setOnClickListener(clickListener);
		rightButton.setOnClickListener(clickListener);
		titleWrapper.setOnClickListener(clickListener);
		contentWrapper.setOnClickListener(clickListener);
		
		// Theme application runs last because it styles the views looked up above.
		setDialogTheme(R.style.Dialog);

	}

	public void setContentView(View v) {
		// Clearing first keeps exactly one content child; a second call replaces the earlier one.
		contentWrapper.removeAllViews();
		contentWrapper.addView(v);
	}

	public void setContentView(int id) {
		contentWrapper.removeAllViews();
		inflate(getContext(), id, contentWrapper);
	}

	public void setTitle(CharSequence cs) {
		titleText.setText(cs);
	}

	public void setTitle(int rid) {
		titleText.setText(rid);
	}

	public void setTitleView(View v) {
		// Replaces whatever the title wrapper held, including the default title text view, so
		// setTitle no longer shows.
		titleWrapper.removeAllViews();
		titleWrapper.addView(v);
	}

	/**
	 * 设置是否显示标题视图...
	 * 
	 * @param visible
	 *            是否显示...
	 */
	public void setTitleVisible(boolean visible) {
		if (visible) {

			// The title divider follows the title, so hiding the title leaves no stray line under
			// it.
			this.titleWrapper.setVisibility(View.VISIBLE);
			this.titleDiv.setVisibility(View.VISIBLE);
		} else {

			this.titleWrapper.setVisibility(View.GONE);
			this.titleDiv.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 设置是否显示按钮视图...
	 * 
	 * @param visible
	 *            是否显示按钮序列...
	 */
	public void setButtonVisible(boolean visible) {
		if (visible) {

			this.buttonsWrapper.setVisibility(View.VISIBLE);
		} else {

			this.buttonsWrapper.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取内容视图...
	 * @return 获取当前视图...
	 */
	public View getContentView() {
		// Returns the scroll container around the content, not the content wrapper or its child.
		return this.contentScroller;
	}

	
	/**
	 * 设置对话框内容布局背景...
	 */
	public void setContentLayoutBackground(int drawableId){
		ViewUtils.setBackgroundDrawable(contentLayout,ResourceUtils.getDrawable(context.getResources(), drawableId,context.getTheme()));
		
	}
	
	
	public void setTitleView(int v) {
		this.titleWrapper.removeAllViews();
		inflate(getContext(), v, this.titleWrapper);
	}

	public void setTitleColor(int color) {
		titleText.setTextColor(color);
	}

	public void setTitleColorResource(int colorResId) {
		setTitleColor(getContext().getResources().getColor(colorResId));
	}

	public void setOnDialogClickListener(DialogClickListener dialogClickListener) {
		this.dialogClickListener = dialogClickListener;
	}

	@Override
	public void setBackgroundColor(int color) {
		// Overrides View.setBackgroundColor to color the bgView layer, so this FrameLayout's own
		// background is left unchanged.
		this.bgView.setBackgroundColor(color);
	}

	public void setForegroundColor(int color) {
		this.fgView.setBackgroundColor(color);
	}

	public void setContentHeight(int height) {
		ViewGroup.LayoutParams params = contentWrapper.getLayoutParams();
		params.height = height;
		contentWrapper.setLayoutParams(params);
	}

	/**
	 * 应用对话框当前主题...
	 */
	public void setDialogTheme(int themeId) {

		// Builds a fresh Theme and forces the given style onto it, so values come from themeId
		// rather than from the context theme.
		final Resources res = this.getResources();
		final Resources.Theme theme = res.newTheme();
	    theme.applyStyle(themeId, true);
        final TypedArray a = theme.obtainStyledAttributes(R.styleable.Dialog);
        
        int titleDivThick = 0,buttonsDivThick = 0, titleDivMarginSide = 0,buttonsDivMarginSide=0;
        int titleDivVisibility = 0 ,buttonsDivVisibility = 0;
        // Each Got flag records whether the theme defined that divider thickness or margin, so
        // layoutDivider changes layout params only for values actually present.
        boolean buttonsDivThickGot = false,titleDivThickGot = false,titleDivMarginGot = false,buttonsDivMarginGot = false;
        if(a!=null){
        	 
            final int count = a.getIndexCount();
            
            // getIndexCount counts only attributes the style defines, so missing attributes keep
            // the defaults above.
            for(int i=0 ;i < count; i++){
            	int attr = a.getIndex(i);
            	
            	if(attr == R.styleable.Dialog_dialogBackground){//当前对话框背景...
            		Drawable img = a.getDrawable(attr);
            		if(img==null)continue;
            		ViewUtils.setBackgroundDrawable(bgView, img);
            	}else if(attr == R.styleable.Dialog_dialogContentBackground){
            		Drawable img = a.getDrawable(attr);
            		if(img==null)continue;
            		ViewUtils.setBackgroundDrawable(contentLayout, img);
            	}else if(attr == R.styleable.Dialog_dialogTitleTextColor){
            		ColorStateList tc = a.getColorStateList(attr);
            		if(tc==null)continue;
            		this.titleText.setTextColor(tc);
            	}
            	else if(attr == R.styleable.Dialog_dialogTitleTextSize){
            		// The current size is the fallback; getDimension yields pixels, which is why
            		// the unit passed is COMPLEX_UNIT_PX and the value is not scaled again.
            		float size = a.getDimension(attr, titleText.getTextSize());
            		this.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            	}
                else if(attr == R.styleable.Dialog_dialogTitleDivColor){
                	Drawable img = a.getDrawable(attr);
            		if(img==null)continue;
            		ViewUtils.setBackgroundDrawable(titleDiv, img);
            	}
                else if(attr == R.styleable.Dialog_dialogTitleDivThick){
                	titleDivThick  = a.getDimensionPixelSize(attr, titleDivThick);
                	titleDivThickGot = true;
            	}
                else if(attr == R.styleable.Dialog_dialogTitleDivMarginSide){//装饰线两侧与父容器空余的外边距...
                	titleDivMarginSide = a.getDimensionPixelSize(attr, titleDivMarginSide);
                	titleDivMarginGot = true;
            	}
                else if(attr == R.styleable.Dialog_dialogTitleDivVisibility){
                	
                	// Kept as a raw code for toVisibility: 1 is INVISIBLE, 2 is GONE, anything
                	// else VISIBLE.
                	titleDivVisibility = a.getInt(attr, titleDivVisibility);
                	
            	}
            	
            	else if(attr == R.styleable.Dialog_dialogButtonTextColor){//应用按钮上文字的颜色...
            		// Button color, size and background are only stored here; they reach the
            		// buttons through applyButtonStyle after the loop.
            		buttonTextColor = a.getColorStateList(attr);
            	}
            	else if(attr == R.styleable.Dialog_dialogButtonTextSize){
            		buttonTextSize = a.getDimensionPixelSize(attr, buttonTextSize);
            	}
            	else if(attr == R.styleable.Dialog_dialogButtonBackground){
            		buttonBackground = a.getDrawable(attr);
            	}
            	else if(attr == R.styleable.Dialog_dialogDisableButtonTextColor){
            		disableButtonTextColor = a.getColorStateList(attr);
            	}
            	else if(attr == R.styleable.Dialog_dialogDisableButtonTextSize){
            		disableButtonTextSize = a.getDimensionPixelSize(attr, disableButtonTextSize);
            	}
            	else if(attr == R.styleable.Dialog_dialogDisableButtonBackground){
            		disableButtonBackground = a.getDrawable(attr);
            	}
            	else if(attr == R.styleable.Dialog_dialogButtonMargin){
            		// Margin and padding, unlike the stored button style, are pushed onto all
            		// three buttons as soon as the attribute is seen.
            		int margin = a.getDimensionPixelSize(attr, 0);
            		setButtonMargin(leftButton, margin);
            		setButtonMargin(centerButton, margin);
            		setButtonMargin(rightButton, margin);
            	}
            	else if(attr == R.styleable.Dialog_dialogButtonPadding){
            		int padding = a.getDimensionPixelSize(attr, 0);
            		setButtonPadding(leftButton, padding);
            		setButtonPadding(centerButton, padding);
            		setButtonPadding(rightButton, padding);
            	}
                else if(attr == R.styleable.Dialog_dialogButtonsDivThick){
                	buttonsDivThick  = a.getDimensionPixelSize(attr, buttonsDivThick);
                	buttonsDivThickGot = true;
            	}
                else if(attr == R.styleable.Dialog_dialogButtonsDivMarginSide){//按钮分割线两侧与父容器空余的外边距...
                	buttonsDivMarginSide = a.getDimensionPixelSize(attr, buttonsDivMarginSide);
                	buttonsDivMarginGot = true;
            	}
                else if(attr == R.styleable.Dialog_dialogButtonsDivVisibility){
                	
                	buttonsDivVisibility = a.getInt(attr, titleDivVisibility);
                }
                else if(attr == R.styleable.Dialog_dialogButtonsDivColor){
                	Drawable img = a.getDrawable(attr);
            		if(img==null)continue;
            		ViewUtils.setBackgroundDrawable(buttonsDiv, img);
                }
                else if(attr == R.styleable.Dialog_dialogShowAnimation){
                	// Resource id that show loads; without this attribute the previous value is
                	// kept.
                	showAnimation = a.getResourceId(attr, showAnimation);
                }
            
            	
            }
            
            a.recycle();
            
            
        }else{
        	// With no TypedArray every flag is false and every code 0, so both dividers keep their
        	// layout params and end up VISIBLE.
        	titleDivThickGot = false;
        	titleDivMarginGot = false;
        	
        	buttonsDivThickGot = false;
        	buttonsDivMarginGot = false;
        	
        	titleDivThick = 0;
            titleDivMarginSide = 0;
            titleDivVisibility = 0;
            
            buttonsDivThick = 0;
            buttonsDivMarginSide = 0;
            buttonsDivVisibility = 0;
        }
        
        // Dividers are laid out after the loop because their thickness, margin and visibility may
        // arrive in any attribute order.
        layoutDivider(titleDiv,titleDivThickGot,titleDivMarginGot,titleDivThick,titleDivMarginSide,titleDivVisibility);
        
        layoutDivider(buttonsDiv,buttonsDivThickGot,buttonsDivMarginGot,buttonsDivThick,buttonsDivMarginSide,buttonsDivVisibility);
        
        //应用按钮样式...
        applyButtonStyle(leftButton, true);
        // All three buttons start in the enabled style; setButtonClickable can switch one later.
        applyButtonStyle(centerButton, true);
        applyButtonStyle(rightButton, true);
		
		
	}
	
	/**
	 * 应用分割线的样式..
	 * @param div 分割视图
	 * @param setHeight 是否设置高度
	 * @param setMargin 是否设置外边距
	 * @param h 分割线粗细
	 * @param m 分割线与父容器之间的空余...
	 * @param visibility 分割线的可见度...
	 */
	private void layoutDivider(View div,boolean setHeight,boolean setMargin,int h,int m,int visibility){
		// With neither flag set the layout params are left alone and only the visibility below is
		// applied.
		if(setHeight || setMargin){
			
			// The cast needs the divider's parent to give margin layout params; null params skip
			// the sizing, but visibility is still set.
			ViewGroup.MarginLayoutParams params = (MarginLayoutParams) div.getLayoutParams();
			if(params!=null){
				if(setHeight)
					params.height = h;
				
				if(setMargin){
					// Example: thickness 2 px and margin 16 px make the divider 2 px high with 16
					// px free on each side.
					params.leftMargin = m;
					params.rightMargin = m;
					
					
				}
				div.setLayoutParams(params);
			}
			
		}
		div.setVisibility(toVisibility(visibility));
	}
	
	/**
	 * 应用按钮样式..
	 * @param btn 要应用的按钮..
	 * @param enable 是否有效
	 */
	private void applyButtonStyle(Button btn,boolean enable){
		
		Drawable buttonBg = null;
		ColorStateList  buttonTextFontColor = null;
		int buttonTextFontSize = 0;
		
		// Picks either the enabled or the disabled set of fields and sets clickability to match.
		if(enable){
			buttonBg = buttonBackground;
			buttonTextFontColor = buttonTextColor;
			buttonTextFontSize = buttonTextSize;
			btn.setClickable(true);
			
		}else{
			buttonBg = disableButtonBackground;
			buttonTextFontColor = disableButtonTextColor;
			buttonTextFontSize = disableButtonTextSize;
			btn.setClickable(false);
		}
		
		if(buttonBg!=null){
			// A drawable built from the constant state gives this button its own instance, so
			// state changes on one button do not alter another; without a constant state the
			// drawable is mutated instead.
			final Drawable.ConstantState cs = buttonBg.getConstantState();
			if(cs == null){
				buttonBg = buttonBg.mutate();
			}else{
				buttonBg = cs.newDrawable();
			}
			applyButtonBackground(btn, buttonBg);
			
		}
		// A null color keeps the current text color, but the size is applied even when it is 0.
		if(buttonTextFontColor!=null)btn.setTextColor(buttonTextFontColor);
		
		btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextFontSize);
		
		
		
	}
	
	/**
	 * 转换visibility id值...
	 */
	private int toVisibility(int id){
		int v = View.VISIBLE;
		
		// Any code other than 1 or 2, including 0 and negatives, yields VISIBLE.
		switch (id) {
		case 1:
			v = View.INVISIBLE;
			break;
		case 2:
			v = View.GONE;
			break;
		default:
			break;
		}
		
		return v;
	}
	
	/**
	 * 设置视图按钮...
	 * @param which 当前要设置的按钮id
	 * @param textId 当前要应用的文本id
	 */
	public void setButtonText(Which which, int textId){
		// The buttons row is shown first, so naming a button always makes its row visible; 0 and
		// false leave the background untouched.
		this.ensureButtonsVisible(which);
		this.applyButtonTextRes(which, textId, 0, false);
			
	}
	
	/**
	 * 设置视图按钮...
	 * @param which 当前要设置的按钮id
	 * @param cs 当前要应用的文本序列
	 */
	public void setButtonTextSequence(Which which, CharSequence cs){
		this.ensureButtonsVisible(which);
		this.applyButtonTextSequence(which, cs, 0, false);
		
	}
	
	public void setButtonClickable(Which which,boolean enable){
		// Which values that are not buttons give null here and are ignored, unlike setButtonText,
		// which throws for them.
		Button btn = getButton(which);
		if(btn!=null){
			applyButtonStyle(btn,enable);
		}
	}

	/**
	 * 显示对话框..
	 */
	public void show() {
		// All three layers are shown together, so the background and foreground colors appear with
		// the dialog.
		bgView.setVisibility(View.VISIBLE);
		dialogView.setVisibility(View.VISIBLE);
		fgView.setVisibility(View.VISIBLE);
		
		// A resource id of 0 never names a resource, so 0 skips the animation.
		if(this.showAnimation!=0){
			Animation a = AnimationUtils.loadAnimation(getContext(), showAnimation);
			this.startAnimation(a);
		}

	}

	/**
	 * 关闭当前对话框...
	 */
	@Override
	public void dismiss() {
		// Closing only calls the onShown hook, which subclasses can override.
		this.onShown();
	}

	public void onShown(){
	}

	public void setMinHeightEnable(boolean enable) {
		this.contentLayout.setMinHeightEnable(enable);
	}

	public void setContentScrollable(boolean scrollable) {
		// Returns early when the scroller already has the requested mode, so the layout params are
		// not reset.
		if(scrollable == contentScroller.isScrollable())return ;
		ViewGroup.LayoutParams params = contentWrapper.getLayoutParams();
		// When scrollable, the wrapper takes its content's height so the scroller has taller
		// content to scroll; otherwise it fills the scroller.
		params.height = scrollable?LayoutParams.WRAP_CONTENT:LayoutParams.FILL_PARENT;
		contentWrapper.setLayoutParams(params);
		contentScroller.setScrollable(scrollable);
	}
	
	
	@Override
	public void onClick(IDialog dialog,Which which) {

	}
	
	/**
	 * 确保按钮显示
	 */
	private void ensureButtonsVisible(Which which){
		// Which values that are not buttons leave the row untouched.
		if(which == Which.LEFT_BUTTON || which == Which.CENTER_BUTTON || which == Which.RIGHT_BUTTON){
			if(this.buttonsWrapper.getVisibility() != View.VISIBLE)
				this.buttonsWrapper.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 获取当前视图中的按钮..
	 * @param which Which id
	 * @return Button
	 */
	private Button getButton(Which which){
		Button btn = null;
		
		// Switching on a null enum throws NullPointerException; values other than the three
		// buttons fall through and return null.
		switch (which) {
		case LEFT_BUTTON:
			btn = this.leftButton;
			break;
		case CENTER_BUTTON:
			btn = this.centerButton;
			break;
		case RIGHT_BUTTON:
			btn = this.rightButton;
			break;

		}
		return btn;
	}
	
	/**
	 * 应用按钮的文字和背景图片...
	 * @param which Button id
	 * @param textId 文字id
	 * @param backgroundId 背景图片id
	 * @param cover true表示若当前按钮已经存在背景图片,则覆盖...
	 */
	private void applyButtonTextRes(Which which,int textId, int backgroundId,boolean cover){
		Button btn = this.getButton(which);
		// A Which that is not a button ends in a RuntimeException rather than being ignored.
		if(btn==null) throw new RuntimeException("\"which\" is not a button");
		
		applyButtonBackgroundRes(btn,backgroundId,cover);
		
		
		
		btn.setText(textId);
		
	}
	
	/**
	 * 应用按钮的文字和背景图片...
	 * @param which Button id
	 * @param cs 文字序列
	 * @param backgroundId 背景图片id
	 * @param cover true表示若当前按钮已经存在背景图片,则覆盖...
	 */
	private void applyButtonTextSequence(Which which,CharSequence cs,int backgroundId,boolean cover){
		Button btn = this.getButton(which);
		if(btn==null) throw new RuntimeException("\"which\" is not a button");
		
		
		applyButtonBackgroundRes(btn, backgroundId,cover);

		btn.setText(cs);
		
	}
	
	private void applyButtonBackgroundRes(Button btn,int backgroundId,boolean cover){
		
		// Visibility is set whatever cover is, so giving a button text reveals it even when it was
		// hidden.
		btn.setVisibility(View.VISIBLE);
		
		if(cover){
			// Padding is saved and restored because setting a background can replace the padding
			// with the drawable's own.
			final int paddingLeft = btn.getPaddingLeft(),
				paddingRight = btn.getPaddingRight(),
				paddingTop = btn.getPaddingTop(),
				paddingBottom = btn.getPaddingBottom();
			
			btn.setBackgroundResource(backgroundId);
			btn.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		}
	}
	
	private void applyButtonBackground(Button btn,Drawable img){
		// Same padding preservation as in applyButtonBackgroundRes, since the new drawable could
		// bring its own padding.
		final int paddingLeft = btn.getPaddingLeft(),
			paddingRight = btn.getPaddingRight(),
			paddingTop = btn.getPaddingTop(),
			paddingBottom = btn.getPaddingBottom();
		
		ViewUtils.setBackgroundDrawable(btn, img);
		btn.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
	}
	
	/**
	 * 设置按钮的周边空余边距...
	 */
	private void setButtonMargin(Button btn ,int margin){
		// The cast requires margin-capable layout params; the four margins are written into that
		// params object in place.
		final ViewGroup.MarginLayoutParams params = (MarginLayoutParams) btn.getLayoutParams();
		params.leftMargin = margin;
		params.topMargin = margin;
		params.rightMargin = margin;
		params.bottomMargin = margin;
	}
	
	private void setButtonPadding(Button btn ,int padding){
		// The same pixel value goes to all four sides.
		btn.setPadding(padding, padding, padding, padding);
	}
	

}
