/*
 * Builds a font URI by appending the font's p() value to a fixed prefix.
 */
package app.download;

import com.torberio.fontsdk.bean.Font;

public class FontUri {

    public static String buildUri(Font font) {
        return "font://com.torberio.font.v2/" + font.p();
    }
}
