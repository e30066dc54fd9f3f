/*
 * Accepts directory entries whose names end in ".ttf" in any letter case, so "Kai.TTF" passes and
 * "kai.otf" does not.
 */
package app.download;

import java.io.File;
import java.io.FilenameFilter;

class TtfFilenameFilter implements FilenameFilter {
    final SdcardFontManager owner;

    TtfFilenameFilter(SdcardFontManager owner) {
        this.owner = owner;
    }

    @Override
    public boolean accept(File dir, String filename) {
        boolean matched = false;

        if (filename != null &&
                filename.toLowerCase().endsWith(".ttf")) {
            matched = true;
        }

        return matched;
    }
}
