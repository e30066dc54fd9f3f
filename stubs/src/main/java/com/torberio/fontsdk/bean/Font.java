// Stand-in for the Torberio font SDK (com.torberio.fontsdk.bean.Font), which no registry serves.
// One font of the SDK. The SDK's getters are obfuscated; the stand-in keeps the names the app calls.
package com.torberio.fontsdk.bean;

import android.graphics.Typeface;

import java.io.File;

public class Font {
    private final String id;
    private final String name;
    private final String path;
    private final long size;
    private final String right;
    private final String url;
    private Typeface typeface;

    public Font(String id, String name, String path, long size, String right, String url) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.size = size;
        this.right = right;
        this.url = url;
    }

    /** Display name. */
    public String c() {
        return name;
    }

    /** Font id. */
    public String p() {
        return id;
    }

    /** Local file path. */
    public String j() {
        return path;
    }

    /** Size in bytes. */
    public long g() {
        return size;
    }

    /** Whether the font file is on this device. */
    public boolean q() {
        return path != null && new File(path).isFile();
    }

    /** Whether the font can be downloaded. */
    public boolean s() {
        return !q() && url != null;
    }

    /** The font's typeface, or null while its file is not on this device. */
    public synchronized Typeface v() {
        if (typeface == null && q()) {
            try {
                typeface = Typeface.createFromFile(path);
            } catch (RuntimeException e) {
                typeface = null;
            }
        }
        return typeface;
    }

    /** Where the font file is downloaded from. */
    public String getUrl() {
        return url;
    }

    public String getRight() {
        return right;
    }
}
