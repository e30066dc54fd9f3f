/*
 * Edit page for a weather widget. It binds the host's city, description, temperature and icon text
 * views and restyles them through tabs and two size sliders. The views are filled from a
 * WeatherProviderBase. The chosen city comes from the config store; when none is stored, setup
 * opens CityInputDialog, which saves a city and asks for fresh weather. The weather_update_success
 * and weather_update_fail handlers deliver results and also dismiss the wait dialog that
 * CityInputDialog shows.
 */
package app.download;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.velvito.android.bean.ShadowLayer;
import com.velvito.android.utils.view.OnColorChangedListener;
import com.velvito.android.utils.view.OnSeekBarChangeListener;
import com.velvito.android.view.ShadowTextView;
import com.velvito.android.weather.bean.Weather;
import com.velvito.android.weather.bean.WeatherCity;

@PageName("PluginWeatherEditPage")
public class WeatherEditPage extends BaseEditPage implements OnColorChangedListener, OnSeekBarChangeListener {

    private ShadowTextView cityView, descView, tempView, iconView;

    private WaitDialog progressDialog = null;

    /**
     * Package-visible so that CityInputDialog can search cities and refresh weather through it.
     */
    WeatherProviderBase weatherManager;
    private float textBaseSize;

    /**
     * Only ever set to true, so onSetupComplete opens the city dialog at most once for each page
     * instance.
     */
    private boolean loading = false;
    /**
     * Holds a pixel dimension from resources that the icon slider value multiplies.
     */
    private float smallTextScale;

    /**
     * The chosen city, or null when none is stored. CityInputDialog both reads and replaces it.
     */
    WeatherCity city;

    @Override
    public void initPage() {
        super.initPage();

        addTab(R.string.weather_location, 2130903166);

        Resources res = getContext().getResources();
        // Base pixel size for the city, description and temperature text. scaleSize multiplies it.
        textBaseSize = res.getDimension(R.dimen.text_size_common_layout_small);
        smallTextScale = res.getDimension(R.dimen.text_size_common_layout_small_2);

        cityView = (ShadowTextView) getPluginHost().findView(R.id.weather_city);
        descView = (ShadowTextView) getPluginHost().findView(R.id.weather_weather);
        tempView = (ShadowTextView) getPluginHost().findView(R.id.weather_temp);
        iconView = (ShadowTextView) getPluginHost().findView(R.id.weather_img);

        weatherManager = WeatherCache.getInstance().getManager();
        // Registers this page with the manager. onReleaseViews and onDetach undo this with
        // removeWeatherUpdateCallback.
        weatherManager.register(this);

        // May be null on first use. onSetupComplete then asks for a city.
        city = (WeatherCity) getConfigStore().getBeanValue(R.id.weather_city);

        reorderTabs(R.id.page_weather, R.id.tab_font, R.id.tab_shadow, R.id.sliders, R.id.tab_textcolor);

        SliderItem iconSizeSlider = new SliderItem();
        iconSizeSlider.key = R.id.weather_img;//weather kind size
        iconSizeSlider.minValue = 0;
        // Both sliders range from 0 to 1 and start from the stored size.
        iconSizeSlider.maxValue = 1;
        iconSizeSlider.value = getConfigStore().getSize(iconSizeSlider.key);
        addSlider(iconSizeSlider);

        SliderItem textSizeSlider = new SliderItem();
        textSizeSlider.key = R.id.weather_text;//weather/city size
        textSizeSlider.minValue = 0;
        textSizeSlider.maxValue = 1;
        textSizeSlider.value = getConfigStore().getSize(textSizeSlider.key);
        addSlider(textSizeSlider);
        applyFlags(11);
    }

    @Override
    protected void onReleaseViews() {
        weatherManager.removeWeatherUpdateCallback(this);
    }

    @Override
    public void onSetupComplete() {
        if (!loading && city == null) {
            loading = true;
            updatePageCount();
        }
    }

    private void updatePageCount() {
        // Each call creates a new dialog, whether it comes from setup or from the set-city button.
        new CityInputDialog(this).show3();
    }

    @Override
    public void onLeave() {
        super.onLeave();
        // Leaving the page redraws from the cache and requests an update for the current city.
        sliderLayoutParams();
    }

    final void sliderLayoutParams() {
        if (city != null) {
            // Shows cached weather at once, or placeholders when there is none, then requests an
            // update for this single city id.
            showWeather(weatherManager.getWeather(city.getId()));
            weatherManager.requestWeather(this, new Long[]{city.getId()});
        }
    }

    @Override
    public void onDetach() {
        // Unregisters before the parent's detach runs.
        weatherManager.removeWeatherUpdateCallback(this);
        super.onDetach();
    }

    @Override
    public void onViewClick(View v) {
        // super.onViewClick is not called, so only these two ids get any handling.
        switch (v.getId()) {
            case R.id.weather_font_switch:
                showMoreDialog();
                break;
            case R.id.set_city:
                updatePageCount();
                break;
            default:
                break;
        }
    }

    private void showWeather(Weather w) {
        boolean result = false;
        if (w != null) {
            // Any non-null result dismisses a showing wait dialog, even if filling the views fails
            // below.
            updateShadowSeekBar();
            // A missing nested field, such as a null city or phenomenon, throws here. All four
            // views are then overwritten with placeholders.
            try {
                cityView.setText(w.city.getDisplayName());
                descView.setText(w.phenomenon.getDescription());
                tempView.setText(w.temp + "℃");
                iconView.setText(WeatherProviderBase.getIconCode(w.phenomenon.getCode()));
                result = true;
            } catch (Exception e) {
            }
        }

        if (!result) {
            cityView.setText(R.string.weather_init_city);
            descView.setText(R.string.weather_init_cond);
            tempView.setText(R.string.weather_init_temp);
            iconView.setText(WeatherProviderBase.getIconCode(1));
        }
    }

    @EventTag("weather_update_success")
    public void onWeatherUpdate(@EventParam("w") Weather w) {
        showWeather(w);
    }

    @EventTag("weather_update_fail")
    public void onWeatherUpdateFail(@EventParam("wt") int type, @EventParam("r") int errorCode) {
        // Acts only when a wait dialog was showing, which means a refresh started from
        // CityInputDialog. It falls back to cached weather, or shows a long toast when there is
        // none.
        boolean showing = updateShadowSeekBar();
        if (showing && city != null) {
            Weather w = weatherManager.getWeather(city.getId());
            if (w != null) {
                showWeather(w);
            } else {
                Toast.makeText(getContext(), R.string.common_toast_weather_update_error, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * 设置tv大小
     *
     * @param shouldSetLeftAndRightMargin 是否设置左右边距
     */
    private void applyTextSize(TextView tv, float v, boolean shouldSetLeftAndRightMargin) {
        // The view's layout params must be MarginLayoutParams, or the cast throws. The cast
        // happens before the division, so 42.5 px gives (int)42 / 4 = 10 px on each side.
        float size = scaleSize(v);
        if (shouldSetLeftAndRightMargin) {
            ViewGroup.LayoutParams p = tv.getLayoutParams();
            ((ViewGroup.MarginLayoutParams) p).leftMargin = (int) size / 4;
            ((ViewGroup.MarginLayoutParams) p).rightMargin = (int) size / 4;
        }
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    private float scaleSize(float v) {
        // For example, a 12 px base × 1.5 = 18 px.
        return textBaseSize * v;
    }

    /**
     * 如果正在显示，取消dialog
     */
    private boolean updateShadowSeekBar() {
        boolean showing = false;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            showing = true;
        }
        // Returns true only when a dialog was actually dismissed. The failure handler uses this to
        // ignore failures of refreshes the user did not start.
        return showing;
    }

    final void bindTabClicks() {
        // The wait dialog is created once and reused. It is cancelable, so back can close it.
        if (progressDialog == null) {
            progressDialog = new WaitDialog(getContext());
            progressDialog.setWaitTextResId(R.string.layout_weather_waiting);
            progressDialog.setCancelable(true);
        }
        progressDialog.show();
    }

    @Override
    protected void applyColor(int value) {
        cityView.setTextColor(value);
        descView.setTextColor(value);
        tempView.setTextColor(value);
        iconView.setTextColor(value);
    }

    @Override
    protected void applyTypeface(FontFace face) {
        // The icon view keeps its typeface. Only the three text views change here, while color and
        // shadow apply to all four views.
        cityView.setTypeface(face.getTypeface());
        descView.setTypeface(face.getTypeface());
        tempView.setTypeface(face.getTypeface());
    }

    @Override
    protected void applyShadow(ShadowLayer value) {
        cityView.setFluorescence(value);
        descView.setFluorescence(value);
        tempView.setFluorescence(value);
        iconView.setFluorescence(value);
    }

    @Override
    protected void applyItem(SliderItem item) {
        switch (item.key) {
            case R.id.weather_img:
                // The icon size is slider value × host scale × smallTextScale pixels. For example,
                // 0.5 × 2 × 30 = 30 px.
                iconView.setTextSize(TypedValue.COMPLEX_UNIT_PX, item.value * getPluginHost().getScale() * smallTextScale);
                break;
            case R.id.weather_text:
                // All three text views get the same size and quarter-size side margins. Other keys
                // match no case and change nothing.
                applyTextSize(descView, item.value * getPluginHost().getScale(), true);
                applyTextSize(cityView, item.value * getPluginHost().getScale(), true);
                applyTextSize(tempView, item.value * getPluginHost().getScale(), true);
                break;
        }
    }
}
