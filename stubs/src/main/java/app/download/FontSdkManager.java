// Stand-in for the Torberio font SDK's entry point (FontSdkManager), which no registry serves.
// There is no font store behind the stand-in: the online catalogue is empty, no font or font-manager
// download can start (each reports a failure, as without network), and only fonts handed in through
// cacheFonts are known.
package app.download;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;

import com.torberio.fontsdk.bean.Font;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FontSdkManager {
    /** Status: the font manager app is not installed. */
    private static final int STATUS_NOT_INSTALLED = 2;

    /** Error id of a download that could not reach the server. */
    private static final int ERROR_NETWORK = 1;

    private static FontSdkManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Map<String, Font> fonts = new LinkedHashMap<String, Font>();

    private Context context;

    private String appKey;

    private FontSdkConfig config;

    public static synchronized void init(Context context, String appKey, FontSdkConfig config) {
        FontSdkManager manager = getInstance();
        manager.context = context.getApplicationContext();
        manager.appKey = appKey;
        manager.config = config;
    }

    public static synchronized FontSdkManager getInstance() {
        if (instance == null) {
            instance = new FontSdkManager();
        }
        return instance;
    }

    public void loadCategories(final ResultCallback<List<FontCategory>> callback, String language) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(new ArrayList<FontCategory>());
            }
        });
    }

    public void loadFonts(final ResultCallback<List<Font>> callback, String categoryId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(new ArrayList<Font>());
            }
        });
    }

    public synchronized void cacheFonts(List<Font> list) {
        for (Font font : list) {
            if (font != null && font.p() != null) {
                fonts.put(font.p(), font);
            }
        }
    }

    public synchronized List<Font> getFonts() {
        return new ArrayList<Font>(fonts.values());
    }

    /** The known fonts whose files are on this device. */
    public synchronized List<Font> getLocalFonts() {
        List<Font> list = new ArrayList<Font>();
        for (Font font : fonts.values()) {
            if (font.q()) {
                list.add(font);
            }
        }
        return list;
    }

    public synchronized Font getFontById(String id) {
        return fonts.get(id);
    }

    public synchronized Font findFontByName(String name) {
        for (Font font : fonts.values()) {
            if (name != null && name.equals(font.c())) {
                return font;
            }
        }
        return null;
    }

    /** By id, else by name. */
    public synchronized Font findFont(String key) {
        Font font = fonts.get(key);
        return font != null ? font : findFontByName(key);
    }

    public boolean isDownloading(Font font) {
        return false;
    }

    public void startDownload(final FontDownloadListener listener, final Font font, Context context) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailed(font.c(), ERROR_NETWORK, "network error");
            }
        });
    }

    public void resumeDownload(Font font) {
    }

    public int getStatus() {
        return STATUS_NOT_INSTALLED;
    }

    public void downloadFontManager(final DownloadListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadFailed(new IOException("network error"));
            }
        });
    }

    public void addTypefaceCallback(FontTypefaceListener listener, Font font) {
        if (font == null) {
            return;
        }
        Typeface typeface = font.v();
        if (typeface != null) {
            listener.onTypefaceLoaded(font.c(), typeface);
        }
    }

    public void release() {
    }
}
