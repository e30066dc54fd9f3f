/*
 * Shows a configurable barcode with its caption as a plugin. onCreate inflates the layout and
 * loads the config. refresh copies text, colour and font from that config to the BarCodeView, then
 * applies the shadow and the scale. Sizes are always the configured values times the current
 * scale, so onScaleChanged reapplies them with the new scale.
 */
package app.download;

import com.velvito.android.bean.ShadowLayer;
import com.velvito.android.view.BarCodeView;

@WidgetType(name = "barcode")
public class BarCodePlugin extends PluginWidget {

	private BarCodeView barCodeView;
	private FontManager fontManager;

	@Override
	public void onCreate() {
		super.onCreate();
		inflate(R.layout.layout_vertical_plugin_bar_code);//布局
		bindResources(R.xml.config_bar_code_default);//配置文件
		barCodeView = (BarCodeView) findView(R.id.barcode_image);
		fontManager = FontManager.getInstance(getApplication());
		setTitle(R.string.label_bar_code_config_title);//界面名称
	}

	@Override
	public void refresh() {
		super.refresh();
		ConfigStore resources = getResources3();
		// One color setting colours both the bars and the caption.
		barCodeView.setCodeColor(resources.getIntValue(R.id.color));//条码
		barCodeView.setTextColor(resources.getIntValue(R.id.color));//条码文字
		barCodeView.setText(resources.getStringValue(R.id.text));//条码文字
		FontFace font = fontManager.getFont(resources.getStringValue(R.id.fontname));
		barCodeView.setTypeface(font.getTypeface());
	
		inflateViews();
		//default scale of plugin
		applyScale(getScale());
	}

	@Override
	public void onScaleChanged(float by, float to) {
		applyScale(to);
	}
	
	/**
	 * Skipped until onCreate has found the view. With a configured size of 40 and a scale of 0.5,
	 * both bars and text get 20.
	 */
	private void applyScale(float scale) {
		if (barCodeView != null) {
			ConfigStore resources = getResources3();
			barCodeView.setCodeSize(resources.getSize(R.id.barcode_image)*scale);
			barCodeView.setTextSize(resources.getSize(R.id.textSize)*scale);
		}
	}


	/**
	 * The same fluorescence shadow is used for both the bars and the text.
	 */
	public void inflateViews() {
		ConfigStore resource = getResources3();
		ShadowLayer shadow = resource.getShadowValue(R.id.fluorescence);
		barCodeView.setCodeFluorescence(shadow);
		barCodeView.setTextFluorescence(shadow);
	}
}
