/*
 * Text widget plugin. It inflates its layout once, then on every refresh reads the text, color,
 * size, font and glow from the config store and applies them to one ShadowTextView. The pixel size
 * is the base dimension times the widget scale times the configured size, and onScaleChanged
 * recomputes the same product with the new scale.
 */
package app.download;

import android.util.TypedValue;

import com.velvito.android.bean.ShadowLayer;
import com.velvito.android.view.ShadowTextView;

@WidgetType(name = "text")
public class TextWidget extends PluginWidget {

    private float textScale;
    private ShadowTextView textView;
    private FontManager fontLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        inflate(2130903221);
        bindResources(2131034115);
        // Base size in pixels; the configured size is a multiplier of it.
        textScale = getContext().getResources().getDimension(R.dimen.text_plugin_text_base_size);
        textView = (ShadowTextView) findView(R.id.text);
        fontLoader = FontManager.getInstance(getApplication());
        setTitle(R.string.content_desc_text);
    }

    @Override
    public void refresh() {
        super.refresh();
        ConfigStore cfg = getResources3();

        textView.setText(cfg.getStringValue(R.id.text));
        textView.setTextColor(cfg.getIntValue(R.id.color));

        // For example, base 20px, scale 1.5 and configured size 2 give 60px.
        textView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                textScale * getScale() * cfg.getSize(R.id.text_size));
        textView.setTypeface(fontLoader.getFont(cfg.getStringValue(R.id.fontname)).getTypeface());
        // Runs last because the shadow radius comes from the text size set above.
        inflateViews();
    }

    @Override
    public void onScaleChanged(float oldScale, float newScale) {
        // Guarded because textView is set only in onCreate.
        if (textView != null) {
            textView.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    textScale * newScale * getResources3().getSize(R.id.text_size));
        }
    }

    public void inflateViews() {
        ConfigStore cfg = getResources3();
        ShadowLayer shadow = cfg.getShadowValue(R.id.fluorescence);
        if (shadow != null) {
            // Scales the shadow radius to the text size already applied.
            applyShadowRadius(shadow, textView.getTextSize());
            textView.setFluorescence(shadow);
        } else {
            textView.clearFluorescence();
        }
    }
}
