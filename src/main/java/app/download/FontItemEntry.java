/*
 * Binds a local FontFace to a grid cell and, on click, passes it to the listener's onLocalFontUse.
 */
package app.download;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.velvito.android.myfont.R;

/**
 * Grid item for a local FontFace. It hides the download label and progress bar, because
 * there is nothing to download.
 */
public class FontItemEntry extends FontItemView {
    private FontFace font;

    public FontItemEntry(Context context, FontDialogStyle style, FontActionListener listener) {
        super(context, style, listener);
    }

    public FontFace getFont() {
        return font;
    }

    public void setFont(FontFace font) {
        this.font = font;
    }

    public void bindFont(FontFace font) {
        setFont(font);
        getNameView().setTypeface(font.getTypeface());
        if ("font://system/default".equals(font.getKey())) {
            getNameView().setText(R.string.myfont_system_font_name);
        } else if (font.hasFileName()) {
            getNameView().setText(font.getFileName());
        } else {
            getNameView().setText(R.string.myfont_internal_font_name);
        }
        getActionLabel().setVisibility(View.INVISIBLE);
        getProgressBar().setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onItemClick() {
        final FontFace font = getFont();
        // Null only if bindFont was never called or setFont cleared it; the user then sees a
        // failure toast instead of a callback.
        if (font != null) {
            getListener().onLocalFontUse(font);
        } else {
            Toast.makeText(getContext(), R.string.myfont_font_use_fail, Toast.LENGTH_SHORT).show();
        }
    }
}
