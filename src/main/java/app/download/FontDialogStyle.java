/*
 * Reads the font dialog's colors and drawables from a style resource once, so the dialog's tabs
 * and every grid item share one set of look values. The constructor applies the style to a fresh
 * theme and copies each attribute the style sets into a field. The getters hand those values out,
 * and the two drawables are mutated first.
 */
package app.download;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import com.velvito.android.myfont.R;

public class FontDialogStyle {
    private ColorStateList commonTextColor;
    private ColorStateList selectedTextColor;

    private Drawable itemBackground;

    private Drawable labelBackground;

    private ColorStateList labelTextColor;

    private ColorStateList previewTextColor;

    private Drawable downloadProgressDrawable;

    public ColorStateList getCommonTextColor() {
        return commonTextColor;
    }

    public ColorStateList getSelectedTextColor() {
        return selectedTextColor;
    }


    public Drawable getLabelBackground() {
        // mutate() detaches this drawable's state from others loaded from the same resource, so
        // changes here don't leak to them. The style must define this attribute, because the field
        // is dereferenced.
        return labelBackground.mutate();
    }

    /**
     * Same rule as the label background: the theme must set this drawable, or the call throws
     * NullPointerException.
     */
    public Drawable getDownloadProgressDrawable() {
        return downloadProgressDrawable.mutate();
    }

    public ColorStateList getLabelTextColor() {
        return labelTextColor;
    }

    public ColorStateList getPreviewTextColor() {
        return previewTextColor;
    }

    public FontDialogStyle(Resources res, int styleId) {
        Resources.Theme theme =  res.newTheme();
        // With force true, the style's values override any already in the new theme.
        theme.applyStyle(styleId, true);
        TypedArray ta = theme.obtainStyledAttributes(R.styleable.FontDialog);
        if (ta != null) {
            final int indexCount = ta.getIndexCount();
            // getIndexCount covers only the attributes the style actually sets, so any attribute
            // it omits leaves its field null.
            for (int i = 0; i < indexCount; i += 1) {
                final int attr = ta.getIndex(i);
                if (attr == R.styleable.FontDialog_fontTabCommonTextColor) {
                    this.commonTextColor = ta.getColorStateList(attr);
                } else if (attr == R.styleable.FontDialog_fontTabSelectedTextColor) {
                    this.selectedTextColor = ta.getColorStateList(attr);
                } else if (attr == R.styleable.FontDialog_fontItemBackground) {
                    this.itemBackground = ta.getDrawable(attr);
                } else if (attr == R.styleable.FontDialog_fontItemLabelBackground) {
                    this.labelBackground = ta.getDrawable(attr);
                } else if (attr == R.styleable.FontDialog_fontItemLabelTextColor) {
                    this.labelTextColor = ta.getColorStateList(attr);
                } else if (attr == R.styleable.FontDialog_fontPreviewTextColor) {
                    this.previewTextColor = ta.getColorStateList(attr);
                } else if (attr == R.styleable.FontDialog_fontDownloadProgressDrawable) {
                    this.downloadProgressDrawable = ta.getDrawable(attr);
                }
            }
            // Recycled once all values are copied; the TypedArray must not be read after this.
            ta.recycle();
        }
    }
}
