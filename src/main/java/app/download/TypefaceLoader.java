/*
 * Creates a typeface from a font file, returning null instead of throwing when the file cannot be
 * loaded.
 */
package app.download;

import android.graphics.Typeface;

import java.io.File;

public class TypefaceLoader {

    public static Typeface loadTypeface(File file) {
        Typeface result = null;

        try {
            result = Typeface.createFromFile(file);
        } catch (Throwable ex) {

        }

        return result;
    }
}
