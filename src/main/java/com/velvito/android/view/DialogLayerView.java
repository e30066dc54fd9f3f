/*
 * Builds a dialog as an ordinary view layer: construction inflates dialog_layer_layout into this
 * FrameLayout, keeps the dialog view and the content wrapper, and applies R.style.Theme_Dialog.
 * Callers then place content with setContentView and size it with setContentHeight. A single click
 * listener object is registered on both this layer and the content wrapper, and this layer is
 * tagged Which.EMPTY under R.id.tag. setOnDialogClickListener stores the callback that the static
 * getDialogClickListener returns.
 */
package com.velvito.android.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velvito.android.context.R;
import com.velvito.android.dialog.IDialog;
import com.velvito.android.utils.view.ViewUtils;

import app.download.DialogClickListener;
import app.download.DialogLayerClickListener;

/**
 *
 * 用布局方式实现的一个Dialog...
 *
 */
public class  DialogLayerView extends FrameLayout implements IDialog {

	private View dialogView;
	private DialogClickListener dialogClickListener;
	private ViewGroup contentWrapper; //内容的布局视图...
	/**
	 * Created during field initialization, which runs before the constructor body calls init, so
	 * the listener already exists when init registers it.
	 */
	private OnClickListener clickListener = new DialogLayerClickListener(this);
	
	/**
	 * Static accessor for the private callback; it returns whatever setOnDialogClickListener last
	 * stored, or null before that.
	 */
	public static DialogClickListener getDialogClickListener(DialogLayerView view) {
		return view.dialogClickListener;
	}
	
	public DialogLayerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public DialogLayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	
	/**
	 * Both constructors route here; the lookups must follow the inflate call, because the ids only
	 * resolve once the layout is attached under this view.
	 */
	private void init(Context context , AttributeSet attrs){
		inflate(context, R.layout.dialog_layer_layout, this);
		dialogView = findViewById(R.id.dialog_layer_view);
		contentWrapper = (ViewGroup)findViewById(R.id.layer_content_wrapper);
		
		// Only the outer layer is tagged here; the content wrapper gets no tag of its own.
		setTag(R.id.tag , Which.EMPTY);
		
		setOnClickListener(clickListener);
		// The same listener instance serves both views, so clicks on the content wrapper and on
		// the surrounding layer reach one handler.
		contentWrapper.setOnClickListener(clickListener);
		
		setDialogTheme(R.style.Theme_Dialog);
		
	}
	
	/**
	 * 设置内容view...
	 * @param v 要显示的内容view...
	 */
	public void setContentView(View v){
		// Clearing first keeps exactly one content child in the wrapper; a second call replaces
		// the earlier view.
		contentWrapper.removeAllViews();
		contentWrapper.addView(v);		
	}
	
	/**
	 * 设置内容view...
	 * @param id 要显示的内容布局id..
	 */
	public void setContentView(int id){
		contentWrapper.removeAllViews();
		// Passing the wrapper as root attaches the inflated layout to it, so no separate addView
		// is needed.
		inflate(getContext(), id, contentWrapper);
	}

	public void setTitle(CharSequence title) {
	}

	public void setTitle(int titleId) {
	}

	public void setTitleView(View v) {
	}

	public void setTitleVisible(boolean visible) {
	}

	public void setTitleView(int v) {
	}

	public void setTitleColor(int color) {
	}

	public void setTitleColorResource(int colorResId) {
	}

	public void setOnDialogClickListener(DialogClickListener dialogClickListener) {
		this.dialogClickListener = dialogClickListener;
	}

	public void setForegroundColor(int color) {
	}

	public void setContentHeight(int height) {
		// Edits the wrapper's existing layout params in place and sets them back so a new layout
		// pass is requested; the height is in pixels or a constant such as
		// ViewGroup.LayoutParams.WRAP_CONTENT (-2).
		ViewGroup.LayoutParams params = contentWrapper.getLayoutParams();
		params.height = height;
		contentWrapper.setLayoutParams(params);
	}

	/**
	 * Builds a fresh Theme from the app resources rather than using the context theme, so only the
	 * style given by themeId, applied with force, supplies the Dialog attributes.
	 */
	public void setDialogTheme(int themeId) {
		final Resources res = this.getResources();
		final Resources.Theme theme = res.newTheme();
	    theme.applyStyle(themeId, true);
        final TypedArray a = theme.obtainStyledAttributes(R.styleable.Dialog);
        
        int titleDivThick = 0, titleDivMarginSide = 0;
        if(a!=null){
        	 
            final int count = a.getIndexCount();
            
            // getIndexCount counts only the attributes the style actually defines, so absent
            // attributes never enter the loop.
            for(int i=0 ;i < count; i++){
            	int attr = a.getIndex(i);
            	
            	if(attr == R.styleable.Dialog_dialogBackground){//当前对话框背景...
            		Drawable img = a.getDrawable(attr);
            		if(img==null)continue;
            	}else if(attr == R.styleable.Dialog_dialogContentBackground){
            		Drawable img = a.getDrawable(attr);
            		if(img==null)continue;
            		// Of the handled attributes, only the content background reaches a view, on
            		// R.id.layer_content looked up at this moment; a null drawable leaves that
            		// background as it was.
            		ViewUtils.setBackgroundDrawable(findViewById(R.id.layer_content), img);
            	}else if(attr == R.styleable.Dialog_dialogTitleTextColor){
            		ColorStateList tc = a.getColorStateList(attr);
            		if(tc==null)continue;
            	}
            	else if(attr == R.styleable.Dialog_dialogTitleTextSize){
            	}
                else if(attr == R.styleable.Dialog_dialogTitleDivColor){
                	Drawable img = a.getDrawable(attr);
            		if(img==null)continue;
            	}
                else if(attr == R.styleable.Dialog_dialogTitleDivThick){
                	titleDivThick  = a.getDimensionPixelSize(attr, titleDivThick);
            	}
                else if(attr == R.styleable.Dialog_dialogTitleDivMarginSide){
                	titleDivMarginSide = a.getDimensionPixelSize(attr, titleDivMarginSide);
            	}
                
            	
            	
            }
            
            // Returns the TypedArray to the system; nothing may be read from it after this.
            a.recycle();
        }
		
		
	}
	
	@Override
	public void onClick(IDialog dialog, Which which) {
	}

	/**
	 * 关闭当前对话框...
	 */
	@Override
	public void dismiss() {
		// Closing is delegated to the onDialogDismiss hook, which subclasses can override.
		this.onDialogDismiss();
	}

	public void onDialogDismiss(){
	}

	public void setMinHeightEnable(boolean enable) {
	}

	public void setContentScrollable(boolean scrollable) {
	}

}
