/*
 * A page for editing an icon made from text, starting from the text passed in the page intent. One
 * color picker panel serves two modes: type 0 sets the text color and type 1 sets a glow drawn
 * through a shared ShadowLayer, whose color comes from the picker and radius from the progress
 * slider. The buttons switch modes, rotate in 5 degree steps, zoom in 0.1 steps and open a font
 * dialog whose loaded typeface is applied. Back first closes an open picker, and OK saves the cut
 * bitmap to a new file and delivers it as the chosen icon.
 */
package app.download;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.velvito.android.bean.ShadowLayer;
import com.velvito.android.icons.R;
import com.velvito.android.icons.bean.IconBean;
import com.velvito.android.utils.FileUtils;
import com.velvito.android.utils.view.OnColorChangedListener;
import com.velvito.android.utils.view.OnProgressChangeListener;
import com.velvito.android.utils.view.ViewUtils;
import com.velvito.android.view.ComplexColorPicker;
import com.velvito.android.view.IconTextEditView;

import java.io.File;

/**
 * 文字编辑
 */
@PageName(name = "IconTextEditPage")
public class IconTextEditPage extends Page2 implements OnColorChangedListener, OnProgressChangeListener, AnimationEventListener, FontListener {

	private View buttonGroup;
	private IconTextEditView editView;
	private String initialText;
	
	private ImageEditBarAnimator panelAnimator;
	private ComplexColorPicker colorPicker;
	

    private String iconDirectory;
    private String fontDirectory;
	private ViewGroup rootView;
	/**
	 * One ShadowLayer is reused, so a color change keeps the last radius and a radius change keeps
	 * the last color.
	 */
	private ShadowLayer shadow = new ShadowLayer();
	
	@Override
	public void onCreate() {
		super.onCreate();
		this.setContentLayout(R.layout.icon_text_edit_page); 
		
		rootView = (ViewGroup) View.inflate(getBaseContext(), R.layout.icon_text_edit_page, null);
		this.buttonGroup = this.findView(R.id.button_group);
		
		//设置编辑器
		this.editView = (IconTextEditView) findView(R.id.img_editor);
		// The starting text comes from the "velvito_icon_text" extra and is also kept in
		// initialText.
		this.editView.setText(initialText = this.getPageIntent().getStringExtra("velvito_icon_text"));
		this.colorPicker = (ComplexColorPicker) findView(R.id.color_picker);
		this.colorPicker.setShowTab(false);
		this.colorPicker.setOnColorChangedListener(this);
		this.colorPicker.setOnProgressChangeListener(this);
		this.panelAnimator = new ImageEditBarAnimator(this);
		this.panelAnimator.setEventListener(this);

        IconConfig config = IconConfig.getInstance();
        this.iconDirectory = config.getIconBackAction();
        this.fontDirectory = config.getIconBackPageClass();

	}

    /**
     * 在屏幕上面加上statusbar的高度，防止被遮挡
     */
    @Override
    public void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= 19) {
            getContentView().setPadding(0, ViewUtils.getStatusBarHeight(), 0, 0);
        }
    }

	@Override
	public void onFocusChanged(boolean focused) {
		
	}

	@Override
	public void onPageShown(boolean visible) {
		super.onPageShown(visible);

		this.colorPicker.setVisibility(View.VISIBLE);
		// The page opens with the panel shown and the text color picker active.
		this.panelAnimator.startAnimation(colorPicker,0,0);
		this.colorPicker.showLeftPicker();
		
		
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.fluorescence) {
			// Each color button works as a toggle: a hidden panel opens in that button's mode, a
			// panel already in that mode is hidden, and a panel in the other mode just switches.
			if (this.colorPicker.getVisibility() != View.VISIBLE) {
				this.colorPicker.setVisibility(View.VISIBLE);
				this.panelAnimator.startAnimation(colorPicker,0,0);
				this.colorPicker.showRightPicker();
			} else if (this.colorPicker.getColorType() == 1) {
				this.panelAnimator.startAnimation(colorPicker,1,1);
				this.colorPicker.setVisibility(View.GONE);
			} else {
			                this.colorPicker.showRightPicker();
			}
		}  else if (id == R.id.color) {
		    if (this.colorPicker.getVisibility() != View.VISIBLE) {
			    this.colorPicker.setVisibility(View.VISIBLE);
			    this.panelAnimator.startAnimation(colorPicker,0,0);
			    this.colorPicker.showLeftPicker();
		    } else if (this.colorPicker.getColorType() == 0) {
			    this.panelAnimator.startAnimation(colorPicker,1,1);
			    this.colorPicker.setVisibility(View.GONE);
		    } else {
                this.colorPicker.showLeftPicker();
            }
        } else if (id == R.id.font) {

            FontSelectDialog dialog = new FontSelectDialog(this);

            dialog.setSelectionListener((FontListener) this);
            dialog.show3();

		} else if (id == R.id.ok) {
			saveIcon();
		} else if (id == R.id.control_rotate_right) {
		    // Clockwise step kept in 0 to 359: 355 plus 5 gives 0.
		    this.editView.setRotateDregress((this.editView.getRotateDregress() + 5) % 360);
		} else if (id == R.id.control_rotate_left) {
		    // Adding 360 before subtracting keeps the value non-negative: 0 becomes 355, not -5.
		    this.editView.setRotateDregress((this.editView.getRotateDregress() + 360 - 5) % 360);
		} else if (id == R.id.control_zoom_in) {
		    this.editView.setScale(this.editView.getScale() + 0.1f);
		} else if (id == R.id.control_zoom_out) {
		    this.editView.setScale(this.editView.getScale() - 0.1f);
		}
	}

    private void saveIcon() {

        // A null file means no path could be made, and nothing is saved or delivered.
        File destFile = FileUtils.newFile(this, "icon-diy-", "-wzsp.png");//生成文件路径
        if (destFile != null) {
            Bitmap cutBitmap = editView.getCutBitmap();//获取裁剪后得到的图片
            // The icon is delivered only when the bitmap reached disk, so the path it carries
            // points to a real file.
            if (BitmapUtils.saveToFile(cutBitmap, destFile)) {
                IconBean bean = new IconBean();
                bean.setBitmap(cutBitmap);
                bean.setPath(destFile.getPath());
                IconPickerHelper.deliverIcon(this, bean);
            }
        }
    }

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rv;
		// Back with the panel open only hides the panel and consumes the key; otherwise the
		// default handling runs.
		if(keyCode == KeyEvent.KEYCODE_BACK && this.colorPicker.getVisibility() == View.VISIBLE) {
			this.panelAnimator.startAnimation(colorPicker,1,1);
			this.colorPicker.setVisibility(View.GONE);
			rv = true;
		} else {
			rv = super.onKeyDown(keyCode, event);
		}
		return rv;
	}

	@Override
	public boolean onBack() {
		boolean rv;
		if(this.colorPicker.getVisibility() == View.VISIBLE) {
			this.panelAnimator.startAnimation(colorPicker,1,1);
			this.colorPicker.setVisibility(View.GONE);
			rv = true;
		} else {
		    rv = super.onBack();
		}
		return rv;
	}

	@Override
	public void onColorChanged(View picker, int color) {
		switch (this.colorPicker.getColorType()) {
		case 0: // 文字颜色
			// Choosing a text color removes any glow, so the glow returns only when a type 1 color
			// or a new radius is chosen.
			this.editView.clearFluorescence();
			this.editView.setTextColor(color);
			break;
		case 1: // 荧光颜色
			shadow.color = color;
			this.editView.setFluorescence(shadow);
			break;
		}
	}

	@Override
	public void onStart(Animation animation, int action, int extra) {
		
	}

	@Override
	public void onEnd(Animation animation, int action, int extra) {
		// 隐藏动画结束后收起面板
		if (1 == action) {
			this.colorPicker.setVisibility(View.GONE);
		}
	}

	@Override
	public void onRepeat(Animation animation, int action, int extra) {
		
	}

	@Override
	public void onProgressChanged(View fluorescencePicker, float progress, boolean finished) {
		// The slider value is used directly as the glow radius and applied on every change.
		shadow.radius = progress;
		this.editView.setFluorescence(shadow);
	}

	@Override
	public void onFontLoaded(FontFace fontFace) {
		
		// A null font face leaves the current typeface in place.
		if (fontFace != null) {
			Typeface typeface = fontFace.getTypeface();
			this.editView.setTypeface(typeface);
		}
		
	}

	@Override
	public void onFontReleased(FontFace typeface) {
		
	}
	
}
