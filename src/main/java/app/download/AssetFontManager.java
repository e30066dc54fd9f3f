package app.download;

import android.app.Application;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class AssetFontManager extends FontManager {

    /**
     * Names that getFont accepts; a key is served here only if its bare name equals one of these
     * exactly, letter case included.
     */
    private static final String[] FONT_FILE_NAMES = new String[] {
            "zhiyuanduxiang.ttf",
            "dft_yyd.ttf",
            "ios7.ttf",
            "gegeshuzi.ttf",
            "xingxing.ttf",
            "curlz_mt_std.ttf",
            "huaqiao.ttf",
            "fangzhengpaoxiao.ttf",
            "lewime.ttf",
            "huakangshaonv.ttf",
            "lvdcr.ttf",
            "aixin.ttf",
            "xiaoxingxing.ttf",
            "xujinglei.ttf",
            "glidesketch.ttf",
            "countdownd.ttf",
            "guizheng.ttf",
    };

    private AssetManager assets;
    private int selectedIndex = -1;

    private List<FontFace> fontList;
    private HashMap<String, Typeface> assetTypefaceCache = new HashMap<String, Typeface>();

    AssetFontManager(Application application) {
        super(application);
        this.assets = application.getAssets();

    }

    private String[] getFontFileNames() {
        return FONT_FILE_NAMES;
    }

    private Typeface loadCachedTypeface(String key) {
        Typeface typeface = null;

        if (key != null) {
            // Stripping the scheme lets both full keys and bare file names resolve to the same
            // asset.
            key = key.replace("font://asset/" , "");
            String cacheKey = joinPath("ifonts", key);
            typeface = assetTypefaceCache.get(cacheKey);
            if (typeface == null) {
                typeface = loadTypeface("ifonts", key);
                if (typeface != null) {
                    assetTypefaceCache.put(cacheKey, typeface);
                }
            }
        }

        return typeface;
    }

    @Override
    public Typeface loadTypeface(String dir, String fileName) {
        Typeface typeface = null;
        // Any failure, including a missing asset, is swallowed and reported as a null Typeface.
        try {
            typeface = Typeface.createFromAsset(assets,
                    dir + File.separator + fileName);
        } catch (Throwable ex) {

        }
        return typeface;
    }

    @Override
    public synchronized List<FontFace> listFonts() {
        // Built on the first call only and then reused; synchronized so two first callers cannot
        // both build it.
        if (fontList == null) {
            fontList = new ArrayList<FontFace>();

            String[] fileNames = getFontFileNames();
            for(String fileName : fileNames) {
                fontList.add(getFont("font://asset/" + fileName));
            }

        }
        return fontList;
    }

    @Override
    public FontFace getFont(String key) {
        if (key == null || (key.startsWith("font://") &&
                !key.startsWith("font://asset/"))) {
            return null;
        }

        key = key.replace("font://asset/" , "");
        for(String fileName : getFontFileNames()) {
            if (fileName != null && fileName.equals(key)) {
                // The size argument is 1 for every asset font, not the asset's byte length.
                return new FontFace(this, "font://asset/" + key, 1);
            }
        }
        return null;
    }

    @Override
    public void fillTypeface(FontFace fontFace) {
        fontFace.setTypeface(loadCachedTypeface(fontFace.getKey()));
    }

    @Override
    public List<FontFace> listFonts(int ids) {
        // Filtering by source flags is done by FontManagerImpl, which calls the no-argument
        // listFonts on each source.
        throw new RuntimeException("not support: AssetFontManager.listFonts(int ids)");
    }

    @Override
    int getSourceFlags() {
        // Bit 1 marks asset fonts in the flags that FontManagerImpl.listFonts(int) tests.
        return 1;
    }
}
