/*
 * Applies each loaded typeface to the row's name view, whatever font name comes with it; font
 * messages are ignored.
 */
package app.download;

import android.graphics.Typeface;

class FontTypefaceCallback implements FontTypefaceListener {

    final FontItem item;

    FontTypefaceCallback(FontItem item) {
        this.item = item;
    }

    @Override
    public void onTypefaceLoaded(String fontName, Typeface typeface) {
        item.getNameView().setTypeface(typeface);
    }

    @Override
    public void onFontMessage(String fontName, String message) {

    }
}
