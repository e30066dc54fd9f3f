/*
 * Builds a two-row panel, each row a fixed-width label beside a seek bar, and makes color-filtered
 * copies of bitmaps. Callers pass seek bar progress to setPrimaryLevel and setSecondaryLevel,
 * which store saturation and brightness factors. apply rebuilds only the matrix chosen by its
 * index, then combines the brightness, saturation and hue matrices, so matrices it does not
 * rebuild keep their values from earlier calls. reset only moves the seek bars back to their
 * midpoint and does not write the stored factors itself.
 */
package app.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvito.android.view.SeekBar;

import java.util.ArrayList;

public class ColorAdjustPanel {
    private LinearLayout rootLayout;
    private SeekBar      colorSeekBar;
    private SeekBar      brightnessSeekBar;
    private float        density;
    private TextView     colorLabel;
    private TextView     brightnessLabel;
    /**
     * Rotation in degrees applied about each color axis when apply gets index 2; no method here
     * changes it.
     */
    private float        hue = 1.0f;
    /**
     * Starts at 0, so an index-0 apply before any setPrimaryLevel call turns the image grayscale.
     */
    private float        saturation = 0;
    private float        brightness = 0;
    private ArrayList<SeekBar> seekBars = new ArrayList<SeekBar>();
    /**
     * These matrices persist across apply calls so that each call rebuilds only one of them; apply
     * creates them lazily as identity matrices.
     */
    private ColorMatrix hueMatrix;
    private ColorMatrix saturationMatrix;
    private ColorMatrix brightnessMatrix;
    private ColorMatrix combinedMatrix;

    public ColorAdjustPanel(Context context) {
        this.buildLayout(context);
    }

    private void buildLayout(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        //create text view
        colorLabel = new TextView(context);
        colorLabel.setText("\u8272\u5f69");
        brightnessLabel = new TextView(context);
        brightnessLabel.setText("\u660e\u6697");
        //create seek bar
        colorSeekBar = new SeekBar(context);
        brightnessSeekBar = new SeekBar(context);
        seekBars.add(colorSeekBar);
        seekBars.add(brightnessSeekBar);
        int size = seekBars.size();
        for (int i = 0; i < size; i++) {
            SeekBar seekBar = seekBars.get(i);
            // Range 0 to 255 with midpoint 127, which the level setters map to a factor of 1.0,
            // the identity.
            seekBar.setMax(255.0F);
            seekBar.setProgress(127.0F);
            // The tag is the bar's position in seekBars: 0 for the color bar and 1 for the
            // brightness bar, the same numbers apply uses for saturation and brightness.
            seekBar.setTag(Integer.valueOf(i));
        }
        //create layout whose orientation is horizontal
        LinearLayout inlineColorLayout = new LinearLayout(context);
        inlineColorLayout.setOrientation(LinearLayout.HORIZONTAL);
        inlineColorLayout.setLayoutParams( new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        //add color label to inline color layout
        LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams((int)(50*density), ViewGroup.LayoutParams.MATCH_PARENT);
        colorLabel.setGravity(Gravity.CENTER);
        inlineColorLayout.addView(colorLabel, textParam);
        //add color seek bar to inline color layout
        LinearLayout.LayoutParams seekBarParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        inlineColorLayout.addView(colorSeekBar, seekBarParam);
        //create layout whose orientation is horizontal
        LinearLayout inlineBrightnessLayout = new LinearLayout(context);
        inlineBrightnessLayout.setOrientation(LinearLayout.HORIZONTAL);
        inlineBrightnessLayout.setLayoutParams( new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        //add brightness label to inline brightness layout
        brightnessLabel.setGravity(Gravity.CENTER);
        inlineBrightnessLayout.addView(brightnessLabel, textParam);
        //add brightness seek bar to inline brightness layout
        inlineBrightnessLayout.addView(brightnessSeekBar, seekBarParam);
        //create layout whose orientation is vertical
        rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setLayoutParams( new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        rootLayout.addView(inlineColorLayout);
        rootLayout.addView(inlineBrightnessLayout);
    }

    public View getView() {
        return this.rootLayout;
    }

    /**
     * set saturation as the ratio of the given progress to 127
     */
    public void setPrimaryLevel(int progress) {
        // Example: progress 127 gives 1.0 (unchanged), 0 gives 0 (grayscale) and 255 gives about
        // 2.01 (stronger color).
        this.saturation = progress * 1f / 127;
    }

    /**
     * set brightness as the ratio of the given progress to 127
     */
    public void setSecondaryLevel(int progress) {
        // Example: progress 0 scales red, green and blue to black, and 127 leaves them unchanged.
        this.brightness = progress * 1f / 127;
    }

    public ArrayList<SeekBar> getSeekBars() {
        return this.seekBars;
    }

    /**
     * Returns a new ARGB_8888 bitmap the size of bm, drawn through the combined filter; bm itself
     * is only read. Index 0, 1 or 2 rebuilds the saturation, brightness or hue matrix; any other
     * index rebuilds none and reuses the stored ones.
     */
    public Bitmap apply(Bitmap bm, int index) {
        Bitmap result = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        if (combinedMatrix == null) {
            combinedMatrix = new ColorMatrix();
        }
        if (hueMatrix == null) {
            hueMatrix = new ColorMatrix();
        }
        if(saturationMatrix == null){
            saturationMatrix = new ColorMatrix();
        }
        if(brightnessMatrix == null){
            brightnessMatrix = new ColorMatrix();
        }
        switch (index) {
            case 0: {
                saturationMatrix.reset();
                saturationMatrix.setSaturation(this.saturation);
                break;
            }
            case 1: {

                brightnessMatrix.reset();
                // The alpha scale of 1 keeps transparency as it is, while red, green and blue are
                // all multiplied by the same factor.
                brightnessMatrix.setScale(this.brightness, this.brightness, this.brightness, 1);
                break;
            }
            case 2: {
                // axes 0, 1 and 2 are red, green and blue
                hueMatrix.reset();
                hueMatrix.setRotate(0, this.hue);
                ColorMatrix axisMatrix = new ColorMatrix();
                axisMatrix.setRotate(1, this.hue);
                hueMatrix.postConcat(axisMatrix);
                axisMatrix.setRotate(2, this.hue);
                hueMatrix.postConcat(axisMatrix);
                break;
            }
        }

        // postConcat appends each matrix, so pixels get brightness first, then saturation, then
        // hue; a matrix never rebuilt stays the identity.
        combinedMatrix.reset();
        combinedMatrix.postConcat(brightnessMatrix);
        combinedMatrix.postConcat(saturationMatrix);
        combinedMatrix.postConcat(hueMatrix);
        paint.setColorFilter(new ColorMatrixColorFilter(combinedMatrix));
        canvas.drawBitmap(bm, 0, 0, paint);
        return result;
    }

    public void reset() {
        int size = seekBars.size();
        for(int i = 0; i<size; i++){
            SeekBar seekBar = seekBars.get(i);
            // Sets each bar back to its 127 midpoint.
            seekBar.setProgress(127.0F);
        }
    }
}
