// Stand-in for the Torberio font SDK's installer of fonts pushed by the font manager app (the class
// assets/fontsdk.config names for ChangeFontBroadcastReceiver), which no registry serves: the font
// joins the SDK's known fonts, so the font pickers list it once its file is on the device.
package app.download;

import com.torberio.fontsdk.bean.Font;

import java.util.Collections;

public class SdkFontInstaller implements FontInstaller {
    @Override
    public void install(Font font) {
        FontSdkManager.getInstance().cacheFonts(Collections.singletonList(font));
    }
}
