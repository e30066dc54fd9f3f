package app.download;

import android.app.Application;
import android.graphics.Typeface;

import com.torberio.fontsdk.bean.Font;

import java.io.File;
import java.util.List;

public abstract class FontManager {

    private static FontManager instance = null;

    /**
     * Synchronized so concurrent first calls create only one instance; later calls ignore their
     * argument.
     */
    public static synchronized FontManager getInstance(Application application) {
        if (instance == null) {
            instance = new FontManagerImpl(application);
        }
        return instance;
    }

    private static final ReferenceCache<String, Typeface> typefaceCache
            = new ReferenceCache<String, Typeface>(20);

    static Typeface getCachedTypeface(String key) {
        return key == null ? null : typefaceCache.get(key);
    }

    static void cacheTypeface(String key, Typeface typeface) {
        // Null keys or typefaces are dropped, so the cache never gets a null entry.
        if (key != null && typeface != null) {
            typefaceCache.put(key, typeface);
        }
    }


    private final FontFace defaultFont;

    private final Application application;

    public FontManager(Application application) {
        this.application = application;
        defaultFont = new FontFace(this , "font://system/default", 1);
    }

    public Application getApplication() {
        return this.application;
    }

    public final FontFace getDefaultFont() {
        return this.defaultFont;
    }

    public final FontFace fromSdkFont(Font sdkFont) {
        // The key comes from FontUri.buildUri, and sdkFont.v() fills the size slot.
        return new FontFace(this, FontUri.buildUri(sdkFont), sdkFont.v());
    }

    protected String joinPath(String base, String path) {
        return base + File.separator + path;
    }


    public abstract Typeface loadTypeface(String base, String path);


    public abstract FontFace getFont(String key);


    abstract List<FontFace> listFonts();


    public abstract List<FontFace> listFonts(int sourceFlags);

    /**
     * Implementations load the face's Typeface and store it through FontFace.setTypeface; leaving
     * it unset makes getTypeface return null.
     */
    abstract void fillTypeface(FontFace fontFace);

    /**
     * A bit mask that FontManagerImpl.listFonts(int) ANDs with the caller's flags.
     */
    abstract int getSourceFlags();
}
