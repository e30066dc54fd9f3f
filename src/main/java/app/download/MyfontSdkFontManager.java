package app.download;

import android.app.Application;
import android.graphics.Typeface;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.torberio.fontsdk.bean.Font;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class MyfontSdkFontManager extends FontManager {
    private final FontSdkManager sdkManager;

    MyfontSdkFontManager(Application application) {
        super(application);
        this.sdkManager = FontSdkManager.getInstance();
        // Any failure here is logged under "test_font" and does not stop construction.
        try {
            ensureCacheFile();
        } catch (Exception ex) {
            IconLog.error("test_font", Log.getStackTraceString(ex));
        }
    }

    private void ensureCacheFile() throws IOException {
        File extDir = Environment.getExternalStorageDirectory();
        File cacheFile = new File(extDir, ".fontcache");

        // An existing file is left untouched; the file is only created, never written.
        if (!cacheFile.exists()) {
            cacheFile.createNewFile();
        }
    }

    @Override
    public FontFace getFont(String key) {
        return createItem(key);
    }

    private FontFace createItem(String key) {
        // No lookup happens here, so a face is returned for any key with a matching prefix even if
        // no such font exists.
        return isSdkFontPath(key) ? new SdkFontFace(this, key, this.getApplication()) : null;
    }

    private boolean isSdkFontPath(String key) {
        return key != null && key.startsWith("font://") && (
                key.startsWith("font://com.torberio.font/") ||
                        key.startsWith("font://com.torberio.font.v2/")
        );
    }

    @Override
    public List<FontFace> listFonts() {
        List<Font> fonts = sdkManager.getFonts();
        List<FontFace> list = new ArrayList<FontFace>();

        // Every listed face uses the v2 prefix; null entries from the SDK are skipped.
        for (Font font : fonts) {
            if (font != null) {
                FontFace face = getFont("font://com.torberio.font.v2/" + font.p());
                if (face != null) {
                    list.add(face);
                }
            }
        }

        return list;
    }

    @Override
    public Typeface loadTypeface(String base, String path) {
        // Always null, so FontManagerImpl.loadTypeface moves on to the next source.
        return null;
    }

    @Override
    public void fillTypeface(FontFace fontFace) {
        // Precondition: the face must be an SdkFontFace, as every face this manager creates is;
        // any other type throws ClassCastException.
        SdkFontFace holder = (SdkFontFace) fontFace;
        Font font = null;
        font = holder.getFont();
        if (font != null) {
            String fullPath = font.j();
            // A blank path, a missing file or a failing load leaves the typeface unset, so
            // getTypeface returns null.
            if (fullPath != null && !TextUtils.isEmpty(fullPath.trim())) {
                File file = new File(fullPath);
                if (file.exists()) {
                    try {
                        holder.setTypeface(Typeface.createFromFile(file));
                    } catch (Exception ex) {

                    }
                }
            }
        }
    }

    @Override
    public List<FontFace> listFonts(int sourceFlags) {
        throw new RuntimeException("not support: MyfontSdkFontManager.listFonts(int ids)");
    }

    @Override
    int getSourceFlags() {
        // Bit 4 marks SDK fonts for FontManagerImpl.listFonts(int).
        return 4;
    }
}
