// Stand-in for the Torberio font SDK's typeface callback (FontTypefaceListener), which no registry serves.
package app.download;

import android.graphics.Typeface;

public interface FontTypefaceListener {
    void onTypefaceLoaded(String fontName, Typeface typeface);

    void onFontMessage(String fontName, String message);
}
