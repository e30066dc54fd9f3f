/*
 * Drives a barcode view in the host widget from the shared edit controls. initPage adds two
 * sliders whose starting values come from the config store. The apply hooks that BaseEditPage
 * calls then push each color, size, text, shadow and typeface change onto that one view.
 */
package app.download;

import android.text.Editable;

import com.velvito.android.bean.ShadowLayer;
import com.velvito.android.view.BarCodeView;

@PageName(name = "PluginBarCodeEditPage")
public class BarCodeEditPage extends BaseEditPage {

    private BarCodeView barCodeView;

    @Override
    public void initPage() {
        super.initPage();

        barCodeView = (BarCodeView) getPluginHost().findView(R.id.barcode_image);

        SliderItem imageSizeSlider = new SliderItem();
        imageSizeSlider.key = R.id.barcode_image;
        imageSizeSlider.minValue = 0;
        // The code size slider runs from 0 to 3, and applyItem multiplies its value by the host
        // scale, so a value of 2 at scale 1.5 gives a size of 3.
        imageSizeSlider.maxValue = 3;
        imageSizeSlider.value = getConfigStore().getSize(imageSizeSlider.key);
        addSlider(imageSizeSlider);

        SliderItem textSizeSlider = new SliderItem();
        textSizeSlider.key = R.id.textSize;
        textSizeSlider.minValue = 0;
        textSizeSlider.maxValue = 2;
        textSizeSlider.value = getConfigStore().getSize(textSizeSlider.key);
        addSlider(textSizeSlider);

        // 31 sets bits 1, 4, 8 and 16, so applyFlags shows the color, more and shadow tabs, the
        // text field and the tool button.
        applyFlags(31);
    }

    @Override
    protected void applyColor(int color) {
        barCodeView.setTextColor(color);
        barCodeView.setCodeColor(color);
    }

    @Override
    protected void applyItem(SliderItem seekBar) {
        switch (seekBar.key) {
            case R.id.barcode_image:
                barCodeView.setCodeSize(seekBar.value * getPluginHost().getScale());
                break;
            case R.id.textSize:
                barCodeView.setTextSize(seekBar.value * getPluginHost().getScale());
                break;
        }
    }

    @Override
    protected void applyText(Editable text) {
        barCodeView.setText(text);
    }

    @Override
    protected void applyShadow(ShadowLayer shadowLayer){
        barCodeView.setCodeFluorescence(shadowLayer);
        barCodeView.setTextFluorescence(shadowLayer);
    }

    @Override
    protected void applyTypeface(FontFace typefaceSource) {
        barCodeView.setTypeface(typefaceSource.getTypeface());
    }

}
