/*
 * Weather widget plugin. It shows an icon glyph, the city, the condition and the temperature for
 * the city stored in the config. On refresh it registers a callback for that city with the shared
 * weather manager, shows any weather the manager already holds and asks for a fetch, then applies
 * sizes, color, glow and font. Later results arrive through onWeatherUpdate, and release removes
 * the callback.
 */
package app.download;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvito.android.bean.ShadowLayer;
import com.velvito.android.view.ShadowTextView;
import com.velvito.android.weather.bean.Weather;
import com.velvito.android.weather.bean.WeatherCity;

@WidgetType(name = "weather")
public class WeatherWidget extends PluginWidget {

    private float smallScale; // for icon
    /**
     * Base pixel size for the city, condition and temperature texts.
     */
    private float textScale;

    private WeatherProviderBase weatherManager;
    private ShadowTextView iconView;
    private ShadowTextView cityView;
    private ShadowTextView conditionView;
    private ShadowTextView tempView;
    private FontManager fontLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        inflate(2130903237);
        bindResources(2131034118);

        iconView = (ShadowTextView) findView(R.id.weather_img);
        cityView = (ShadowTextView) findView(R.id.weather_city);
        conditionView = (ShadowTextView) findView(R.id.weather_weather);
        tempView = (ShadowTextView) findView(R.id.weather_temp);

        Resources res = getContext().getResources();
        textScale = res.getDimension(R.dimen.colorful_weather_text_base_size);
        smallScale = res.getDimension(R.dimen.colorful_weather_img_base_size);

        weatherManager = WeatherCache.getInstance().getManager();
        fontLoader = FontManager.getInstance(getApplication());

        // The icon view gets the weather glyph typeface here, and the font setting applied on
        // refresh never replaces it.
        iconView.setTypeface(WeatherProviderBase.getTypeface(fontLoader));
        setTitle(R.string.content_desc_weather);
    }

    @Override
    public void refresh() {
        super.refresh();
        // Runs first, so the texts are set before the sizes and shadows that depend on them.
        inflateViews();

        updateTextSizes();
        updateColors();
        applyShadows();

        Typeface typeface = fontLoader.getFont(getResources3().getStringValue(R.id.fontname)).getTypeface();
        cityView.setTypeface(typeface);
        conditionView.setTypeface(typeface);
        tempView.setTypeface(typeface);

        updateTemp();
        // Second pass, because updateTemp changed the icon size after the first pass computed its
        // glow.
        applyShadows();
    }

    public void inflateViews() {
        // With no city configured, nothing is registered and the texts are left as they were.
        WeatherCity cityData = (WeatherCity) getResources3().getBeanValue(R.id.weather_city);
        if (cityData != null) {
            weatherManager.addWeatherUpdateCallback(this, cityData.getId());
            showWeather(weatherManager.getWeather(cityData.getId()));
            weatherManager.refreshWeather(cityData.getId());
        }
    }

    @Override
    public void release() {
        super.release();
        // Removes the callback added in inflateViews.
        weatherManager.removeWeatherUpdateCallback(this);
    }

    @Override
    public void onScaleChanged(float oldScale, float newScale) {
        updateTextSizes();
        updateTemp();
    }

    /**
     * Receives the Weather passed as parameter w with the weather_update_success event.
     */
    @EventTag(value = "weather_update_success")
    public void onWeatherUpdate(@EventParam(value = "w") Weather data) {
        showWeather(data);
    }

    private float scaleSmall(float size) {
        return smallScale * size;
    }

    private float scaleLarge(float size) {
        return textScale * size;
    }

    /**
     * Sizes the icon view, not the temperature text. For example, base 40px × configured 1.5 ×
     * scale 2 = 120, truncated to an int.
     */
    private void updateTemp() {
        ConfigStore cfg = getResources3();
        setTempSize((int) (scaleSmall(cfg.getSize(R.id.weather_img)) * getScale()));
    }

    private void updateTextSizes() {
        ConfigStore cfg = getResources3();
        // All three texts share one size, so applyShadows can base their glow on the city view
        // alone.
        float scale = scaleLarge(cfg.getSize(R.id.weather_text)) * getScale();
        if (cityView != null) {
            applyTextSize(cityView, scale, true);
        }
        if (conditionView != null) {
            applyTextSize(conditionView, scale, true);
        }
        if (tempView != null) {
            applyTextSize(tempView, scale, true);
        }
    }

    private void updateColors() {
        ConfigStore cfg = getResources3();
        iconView.setTextColor(cfg.getIntValue(R.id.color));
        int color = cfg.getIntValue(R.id.color);
        cityView.setTextColor(color);
        conditionView.setTextColor(color);
        tempView.setTextColor(color);
    }

    private void setTempSize(int textSize) {
        if (iconView != null) {
            iconView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    private void applyTextSize(TextView view, float textSize, boolean setMargin) {
        if (setMargin) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            // The cast binds before the division: a size of 50.8 becomes 50, then 50 / 4 = 12px on
            // each side.
            params.leftMargin = (int) textSize / 4;
            params.rightMargin = (int) textSize / 4;
        }
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    private void showWeather(Weather data) {
        // Null data, or any exception while reading it (for example a null city or phenomenon),
        // falls back to the default strings and icon code 1.
        boolean hasWeather = false;
        if (data != null) {
            try {
                cityView.setText(data.city.getDisplayName());
                conditionView.setText(data.phenomenon.getName());
                // Appends the degree Celsius sign.
                tempView.setText(data.temp + "\u2103");
                iconView.setText(WeatherProviderBase.getIconCode(data.phenomenon.getCode()));
                hasWeather = true;
            } catch (Exception e) {
                hasWeather = false;
            }
        }
        if (!hasWeather) {
            cityView.setText(R.string.weather_default_city);
            conditionView.setText(R.string.weather_default_weather);
            tempView.setText(R.string.weather_default_temp);
            iconView.setText(WeatherProviderBase.getIconCode(1));
        }
    }

    public void applyShadows() {
        ConfigStore cfg = getResources3();
        // The icon glow is scaled to the icon size; the three texts share one shadow scaled to the
        // city view's size.
        iconView.setFluorescence(applyShadowRadius(
                cfg.getShadowValue(R.id.fluorescence),
                iconView.getTextSize()));
        float size = cityView.getTextSize();
        ShadowLayer shadow = applyShadowRadius(
                cfg.getShadowValue(R.id.fluorescence),
                size);
        cityView.setFluorescence(shadow);
        conditionView.setFluorescence(shadow);
        tempView.setFluorescence(shadow);
    }
}
