package app.download;

import android.content.Context;
import android.net.Uri;

import com.torberio.fontsdk.bean.Font;

class SdkFontFace extends FontFace {

    Context context;
    FontSdkManager sdkManager;

    SdkFontFace(FontManager owner, String key, Context context) {
        super(owner, key);
        this.context = context;
        this.sdkManager = FontSdkManager.getInstance();
    }

    Font getFont() {
        String uriId = null;
        Font font = null;

        try {
            Uri uri  = Uri.parse(getKey());
            uriId = uri.getLastPathSegment();;
        } catch (Exception ex) {

        }

        // A key that fails to parse or has no path segment gives null.
        if (uriId != null) {
            font = sdkManager.getFontById(uriId);
        }

        return font;
    }
}
