/*
 * Edits a clock widget made of a time view and a date view. initPage adds a more tab with a
 * 12-hour checkbox, reorders the tabs and adds one size slider for each view. It then enables the
 * color and more controls. Every apply hook sends each change to both views.
 */
package app.download;

import android.text.Editable;
import android.view.View;

import com.velvito.android.bean.ShadowLayer;
import com.velvito.android.utils.view.OnCheckedChangeListener;
import com.velvito.android.view.CheckBox;
import com.velvito.android.view.DateView;
import com.velvito.android.view.TimeView;

@PageName(name = "PluginCalendarEditPage")
public class CalendarEditPage extends BaseEditPage implements OnCheckedChangeListener {

    private TimeView timeView;
    private DateView dateView;
    private CheckBox hourFormatCheck;
    private boolean is24Hours;

    @Override
    public void initPage() {
        super.initPage();

        addTab(R.string.base_more, R.layout.base_more_page);

        timeView = (TimeView) getPluginHost().findView(R.id.text_time);
        dateView = (DateView) getPluginHost().findView(R.id.text_date);

        hourFormatCheck = (CheckBox) findPageView(R.id.hour_check);

        is24Hours = getConfigStore().getBooleanValue(R.id.is_24_hour);
        // The checkbox is inverted, so checked means 12-hour time; a stored true for is_24_hour
        // shows it unchecked.
        hourFormatCheck.setChecked(!is24Hours);
        timeView.setIs24Hours(is24Hours);

        hourFormatCheck.setOnCheckedChangeListener(this);

        // Relabels the first five tab positions in this order and sets the page order to match.
        reorderTabs(R.id.tab_font, R.id.tab_shadow, R.id.tab_textcolor, R.id.tab_more, R.id.sliders);

        SliderItem timeSizeSlider = new SliderItem();
        timeSizeSlider.key = R.id.textSizeTime;
        timeSizeSlider.minValue = 0;
        timeSizeSlider.maxValue = 2;
        timeSizeSlider.value = getConfigStore().getSize(timeSizeSlider.key);
        addSlider(timeSizeSlider);

        SliderItem dateSizeSlider = new SliderItem();
        dateSizeSlider.key = R.id.textSizeDate;
        dateSizeSlider.minValue = 0;
        // The date text can grow to 2.5 times the host scale, while the time text only grows to 2.
        dateSizeSlider.maxValue = 2.5f;
        dateSizeSlider.value = getConfigStore().getSize(dateSizeSlider.key);
        addSlider(dateSizeSlider);

        // 11 has bits 1, 2 and 8, so the color and more tabs show, the shadow tab is hidden and
        // applyFlags skips its text field block.
        applyFlags(11);
    }

    @Override
    public void onViewClick(View view) {
        switch (view.getId()) {
            // A click on the hour_format view opens the font dialog.
            case R.id.hour_format:
                showMoreDialog();
                break;
        }
    }

    @Override
    protected void onReleaseViews() {
        super.onReleaseViews();
        // Stops both views' time updates when the base page runs this hook on attach.
        timeView.stopTicking();
        dateView.unregisterTimeTick();
    }

    @Override
    protected void applyText(Editable text) {

    }

    @Override
    protected void applyTypeface(FontFace typefaceSource) {
        dateView.setTypeface(typefaceSource.getTypeface());
        timeView.setTypeface(typefaceSource.getTypeface());
    }

    @Override
    protected void applyShadow(ShadowLayer shadowLayer) {
        timeView.setFluorescence(shadowLayer);
        dateView.setFluorescence(shadowLayer);
    }

    @Override
    protected void applyColor(int color) {
        timeView.setTextColor(color);
        dateView.setTextColor(color);
    }

    @Override
    protected void applyItem(SliderItem seekBar) {
        switch (seekBar.key) {
            case R.id.textSizeTime:
                timeView.setTextSize(seekBar.value * getPluginHost().getScale());
                break;
            case R.id.textSizeDate:
                dateView.setTextSize(seekBar.value * getPluginHost().getScale());
                break;
        }
    }

    @Override
    public void onCheckedChanged(View view, boolean value, boolean fromUser) {
        // Only user toggles are handled; the checked state is inverted into is24Hours, then
        // applied and stored.
        if (fromUser) {
            is24Hours = !value;
            timeView.setIs24Hours(is24Hours);
            getConfigStore().setBooleanValue(R.id.is_24_hour, is24Hours);
        }
    }

}
