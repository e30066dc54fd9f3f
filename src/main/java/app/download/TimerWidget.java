/*
 * Base class for the timer widgets: one layout holding a caption ShadowTextView and a
 * TimerViewGroup. Each refresh reads the caption, color, font, target time, sizes and glow from
 * the config store and pushes them into both views. It sets the direction from the subclass's
 * isCountDown and starts the timer only after all properties are set. release stops the timer
 * before the base release.
 */
package app.download;

import android.util.TypedValue;

import com.velvito.android.bean.ShadowLayer;
import com.velvito.android.view.ShadowTextView;
import com.velvito.android.view.TimerViewGroup;

public abstract class TimerWidget extends PluginWidget {

    private float baseTextSize;
    protected ShadowTextView textView;
    protected TimerViewGroup timerView;
    protected FontManager fontLoader;

    /**
     * Read on every refresh to set the timer's direction.
     */
    protected abstract boolean isCountDown();

    @Override
    public void onCreate() {
        super.onCreate();
        fontLoader = FontManager.getInstance(getApplication());
        inflate(2130903225);
        baseTextSize = getContext().getResources().getDimension(R.dimen.timer_extra_text_size);
        textView = (ShadowTextView) findView(R.id.text);
        timerView = (TimerViewGroup) findView(R.id.timer);
    }

    @Override
    public void refresh() {
        super.refresh();
        float scale = getScale();
        FontFace typeface = getTypeface();

        textView.setText(getText());
        textView.setTextColor(getTextColor());
        // Caption size is configured size × base dimension × scale; for example, 1.2 × 30px × 2 =
        // 72px. The timer size at setTextSize below has no base dimension, only configured size ×
        // scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScaledTextSize() * scale);
        textView.setTypeface(typeface.getTypeface());

        timerView.setIsCountDown(isCountDown());
        timerView.setTextColor(getTextColor());
        timerView.setTime(getTime());
        timerView.setTextSize(scale * getTimerSize());
        timerView.setTypeface(typeface.getTypeface());
        timerView.start();

        // Runs last so the glow radius follows the caption's final size; the timer view reuses
        // that same shadow.
        applyShadow();
    }

    @Override
    public void onScaleChanged(float oldScale, float newScale) {
        if (textView != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScaledTextSize() * newScale);
        }
        if (timerView != null) {
            timerView.setTextSize(getTimerSize() * newScale);
        }
    }

    @Override
    public void release() {
        // Not null-checked, so release must follow onCreate.
        timerView.stop();
        super.release();
    }

    public void applyShadow() {
        ShadowLayer shadow = getShadowLayer();
        if (shadow != null) {
            applyShadowRadius(shadow, textView.getTextSize());
            textView.setFluorescence(shadow);
            timerView.setFluorescence(shadow);
        } else {
            textView.clearFluorescence();
            timerView.clearFluorescence();
        }
    }

    private int getTextColor() {
        return getResources3().getIntValue(R.id.color);
    }

    private String getText() {
        return getResources3().getStringValue(R.id.text);
    }

    private float getScaledTextSize() {
        return getResources3().getSize(R.id.text_size) * baseTextSize;
    }

    private long getTime() {
        return getResources3().getLongValue(R.id.time);
    }

    private float getTimerSize() {
        return getResources3().getSize(R.id.timer_size);
    }

    private ShadowLayer getShadowLayer() {
        return getResources3().getShadowValue(R.id.fluorescence);
    }

    private FontFace getTypeface() {
        return fontLoader.getFont(getResources3().getStringValue(R.id.fontname));
    }
}
