/*
 * Edits a single shadowed text view in the host widget, with one slider scaling its text size and
 * every control that applyFlags tests shown.
 */
package app.download;

import android.text.Editable;
import android.util.TypedValue;

import com.velvito.android.bean.ShadowLayer;
import com.velvito.android.view.ShadowTextView;

@PageName(name = "PluginTextEditPage")
public class TextEditPage extends BaseEditPage {

    private ShadowTextView textView;
    private float textSize;

    @Override
    public void initPage() {
        super.initPage();

        textSize = getPageResources().getDimension(R.dimen.base_text_size);

        textView = (ShadowTextView) getPluginHost().findView(R.id.text);

        SliderItem item = new SliderItem();
        item.key = R.id.text_size;
        // The slider is a fraction of the base text size, from 0.3 to 1.
        item.minValue = 0.3f;
        item.maxValue = 1;
        item.value = getConfigStore().getSize(item.key);
        addSlider(item);

        applyFlags(31);
    }

    @Override
    protected void applyColor(int color) {
        textView.setTextColor(color);
        // Setting a color also clears the view's shadow; BaseEditPage applies the shadow again
        // afterwards when a shadow color is picked.
        textView.setFluorescence(null);
    }

    @Override
    protected void applyText(Editable text) {
        textView.setText(text);
    }

    @Override
    protected void applyTypeface(FontFace typefaceSource) {
        textView.setTypeface(typefaceSource.getTypeface());
    }

    @Override
    protected void applyShadow(ShadowLayer shadowLayer) {
        textView.setFluorescence(shadowLayer);
    }

    @Override
    protected void applyItem(SliderItem seekBar) {
        // The size in pixels is the base size times the host scale times the slider value; a 40 px
        // base, scale 1.5 and value 0.5 give 30 px.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * getPluginHost().getScale() * seekBar.value);
    }

}
