// Stand-in for the Torberio font SDK's installer hook (FontInstaller), which no registry serves.
// The host app names its implementation in assets/fontsdk.config.
package app.download;

import com.torberio.fontsdk.bean.Font;

public interface FontInstaller {
    void install(Font font);
}
