package app.download;

import android.app.Application;
import android.graphics.Typeface;

import com.velvito.android.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class SdcardFontManager extends FontManager {

    private File fontDir;
    private String[] fileNames;
    private int selectedIndex = -1;
    /**
     * Starts at -1 so the first call to getFileNames normally lists the directory.
     */
    private long lastModified = -1;
    private final List<FontFace> fontItems = new ArrayList<FontFace>();

    SdcardFontManager(Application application, File fontDir) {
        super(application);
        if (!FileUtils.exists(fontDir)) {
            fontDir.mkdirs();
        }

        this.fontDir = fontDir;
    }

    private  String[] getFileNames() {
        long _lastModified = fontDir.lastModified();
        // On common file systems, adding, removing or renaming an entry changes the directory's
        // time, which triggers a fresh listing.
        if (_lastModified != lastModified) {
            lastModified = _lastModified;
            // Cleared together with the listing so listFonts rebuilds the faces from the new
            // names.
            fontItems.clear();
            IconLog.info("test_font", "getFontNames: lastModified changed ~~");
            String[] fileNames = null;

            try {
                fileNames = fontDir.list(new TtfFilenameFilter(this));
            } catch (Exception ex) {
                fileNames = null;
            }

            this.fileNames = fileNames;
        }
        // Here fileNames is the field again, so a failed listing becomes an empty array and
        // callers never get null.
        if (fileNames == null) {
            fileNames = new String[0];
        }
        return fileNames;
    }

    @Override
    public Typeface loadTypeface(String base, String path) {
        Typeface typeface = null;
        if (path != null && base != null) {
            File fontFile = new File(base, path);
            typeface = TypefaceLoader.loadTypeface(fontFile);
        }
        return typeface;
    }

    @Override
    public List<FontFace> listFonts() {
        String[] fileNames = getFileNames();
        // Rebuilds only when the cached list is empty and there are names; three .ttf files after
        // a refresh add three faces, while an unchanged directory returns the cached list. The
        // list returned is this manager's own field.
        if (fontItems.size() == 0 && fontItems.size() != fileNames.length) {
            for(String fileName : fileNames) {
                fontItems.add(getFont("font://sdcard/" + fileName));
            }
        }
        return fontItems;
    }

    @Override
    public FontFace getFont(String key) {
        if (key == null || (key.startsWith("font://") &&
                !key.startsWith("font://sdcard/"))) {
            return null;
        }

        key = key.replace("font://sdcard/" , "");

        for(String fileName : getFileNames()) {
            if (fileName != null && fileName.equals(key)) {
                File file = new File(fontDir , key);
                // Size is the file's byte length at lookup time.
                FontFace fontFace = new FontFace(this,
                        "font://sdcard/" + key, file.length()
                );
                // Drops the last four characters, which the filter ensures are ".ttf" in some
                // letter case; "Kai.TTF" gives "Kai", and the file name gets that same text
                // without the extension.
                fontFace.setDisplayName(key.substring(0, key.length() - ".ttf".length()));
                fontFace.setFileName(fontFace.getDisplayName());
                return fontFace;
            }
        }
        return null;
    }

    @Override
    public void fillTypeface(FontFace fontFace) {
        String key = fontFace.getKey();
        // Assumes an sdcard key; the file is resolved inside fontDir, not from a base as in
        // loadTypeface.
        key = key.replace("font://sdcard/" , "");
        File fontFile = new File(fontDir, key);
        fontFace.setTypeface(TypefaceLoader.loadTypeface(fontFile));
    }

    @Override
    public List<FontFace> listFonts(int ids) {
        throw new RuntimeException("not support: SdcardFontManager.listFonts(int ids)");
    }

    @Override
    int getSourceFlags() {
        // Bit 2 marks sdcard fonts for FontManagerImpl.listFonts(int).
        return 2;
    }
}
