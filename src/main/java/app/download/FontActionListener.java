/*
 * Grid items report font use and download failure through this.
 */
package app.download;

import com.torberio.fontsdk.bean.Font;

public interface FontActionListener {
    void onFontUse(Font font);

    void onLocalFontUse(FontFace font);

    void onFontDownloadFailed(Font font);
}
