/*
 * Combines the asset, font SDK and sdcard sources, in that order, behind one FontManager. Lookups
 * ask each source in turn and take the first non-null answer, while listing concatenates the lists
 * of the sources whose flag bits are requested and appends the default face. It loads no typefaces
 * itself, so its own default face gets a Typeface only through the shared cache.
 */
package app.download;

import android.app.Application;
import android.graphics.Typeface;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 字体管理器
 *
 * @see FontSdkManager
 */
class FontManagerImpl extends FontManager {
    private final List<FontManager> managers;

    FontManagerImpl(Application application) {
        super(application);

        // The order of this list is the order of lookup in loadTypeface and getFont and the order
        // of entries from listFonts(int).
        managers = new ArrayList<FontManager>(2);

        managers.add(new AssetFontManager(application));
        managers.add(new MyfontSdkFontManager(application));

        // Sdcard fonts come from "velvito/ifonts" under external storage.
        File fontDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "velvito/ifonts");
        managers.add(new SdcardFontManager(application, fontDir));
    }

    @Override
    public Typeface loadTypeface(String base, String path) {
        Typeface typeface = null;
        // The SDK source always returns null here, so only the asset and sdcard sources can supply
        // a result.
        for(FontManager manager : managers) {
            typeface = manager.loadTypeface(base, path);
            if(typeface != null) {
                break;
            }
        }
        return typeface;
    }

    @Override
    public List<FontFace> listFonts(int sourceFlags) {
        List<FontFace> fonts = new ArrayList<FontFace>();

        for(FontManager manager : managers) {
            // With asset 1, sdcard 2 and SDK 4, passing 3 lists asset then sdcard fonts, and
            // passing 0 yields only the default face.
            if ((manager.getSourceFlags() & sourceFlags) != 0) {
                List<FontFace> tmp = manager.listFonts();
                if (tmp != null) {
                    fonts.addAll(tmp);
                }
            }
        }

        fonts.add(getDefaultFont());

        return fonts;
    }

    @Override
    public FontFace getFont(String key) {
        // Unknown keys also end at the default face, so this method never returns null.
        if(key == null || "font://system/default".equals(key)) {
            return getDefaultFont();
        }

        FontFace ret = null;

        for(FontManager manager : managers) {
            ret = manager.getFont(key);
            if(ret != null) {
                break;
            }
        }

        if(ret == null) {
            ret = getDefaultFont();
        }

        return ret;
    }

    @Override
    public void fillTypeface(FontFace fontFace) {
    }

    @Override
    int getSourceFlags() {
        // Zero matches no flag bit.
        return 0;
    }

    @Override
    List<FontFace> listFonts() {
        throw new RuntimeException("not support: FontManagerImpl.listFonts()");
    }
}
