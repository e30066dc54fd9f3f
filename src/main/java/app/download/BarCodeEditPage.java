package app.download;

import android.text.Editable;

import com.velvito.android.bean.ShadowLayer;
import com.velvito.android.view.BarCodeView;

/**
 * Edit page for the barcode view, with separate size sliders for the code and its text.
 */
@PageName(name = "PluginBarCodeEditPage")
public class BarCodeEditPage extends BaseEditPage {

    private BarCodeView barCodeView;

    @Override
    public void initPage() {
        super.initPage();

        barCodeView = (BarCodeView) getPluginHost().findView(R.id.barcode_image);

        SliderItem size1 = new SliderItem();
        size1.key = R.id.barcode_image;
        size1.minValue = 0;
        size1.maxValue = 3;
        size1.value = getConfigStore().getSize(size1.key);
        addSlider(size1);

        SliderItem size2 = new SliderItem();
        size2.key = R.id.textSize;
        size2.minValue = 0;
        size2.maxValue = 2;
        size2.value = getConfigStore().getSize(size2.key);
        addSlider(size2);

        // 31 sets every flag bit (1, 2, 4, 8, 16): text color tab, more tab, shadow tab, text
        // input and tool button.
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
                // The slider value is multiplied by the host scale, so value 2 at scale 1.5 gives
                // a code size of 3.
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
        // One shadow layer is applied to both the code and the text.
        barCodeView.setCodeFluorescence(shadowLayer);
        barCodeView.setTextFluorescence(shadowLayer);
    }

    @Override
    protected void applyTypeface(FontFace typefaceSource) {
        barCodeView.setTypeface(typefaceSource.getTypeface());
    }

}
