/*
 * Per-slider state shared between BaseEditPage and the subclass apply hooks.
 */
package app.download;

import com.velvito.android.view.SeekBar;

public class SliderItem {
    int key;
    float minValue;
    float maxValue;
    float value;
    SeekBar seekBar;
}
