// Stand-in for the Torberio font SDK's entry point (FontSdkManager), which no registry serves.
// Its font store is the stand-in server (stubs/server), under a path of its own:
// http://fontsdk.example/fontsdk/categories and fonts?category=ID list the catalogue (plain JSON
// {"data":[...]}), and a font's "url" is its file, downloaded into the app's files/fontsdk folder.
// The font-manager app's package is http://fontsdk.example/fontsdk/manager.apk, fetched by the SDK's
// downloader (DownloadManager, FontDownloadTask) into the Download folder.
package app.download;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;

import com.torberio.fontsdk.bean.Font;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FontSdkManager {
    /** Status: the font manager app is not installed. */
    private static final int STATUS_NOT_INSTALLED = 2;

    /** Error id of a download that could not reach the server. */
    private static final int ERROR_NETWORK = 1;

    private static final String SERVER = "http://fontsdk.example/fontsdk/";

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

    public void loadCategories(final ResultCallback<List<FontCategory>> callback, final String language) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONArray data = new JSONObject(new String(get(SERVER + "categories?lang=" + language), "UTF-8"))
                            .getJSONArray("data");
                    final List<FontCategory> list = new ArrayList<FontCategory>();
                    for (int i = 0; i < data.length(); i++) {
                        FontCategory category = new FontCategory();
                        category.setId(data.getJSONObject(i).getString("id"));
                        category.setName(data.getJSONObject(i).getString("name"));
                        list.add(category);
                    }
                    post(callback, list, null);
                } catch (Exception e) {
                    post(callback, new ArrayList<FontCategory>(), null);
                }
            }
        }).start();
    }

    public void loadFonts(final ResultCallback<List<Font>> callback, final String categoryId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONArray data = new JSONObject(new String(get(SERVER + "fonts?category=" + categoryId), "UTF-8"))
                            .getJSONArray("data");
                    final List<Font> list = new ArrayList<Font>();
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject o = data.getJSONObject(i);
                        list.add(new Font(o.getString("id"), o.getString("name"), fileOf(o.getString("id")).getPath(),
                                o.optLong("size"), o.optString("right", null), o.optString("url", null)));
                    }
                    post(callback, list, null);
                } catch (Exception e) {
                    post(callback, null, "network error");
                }
            }
        }).start();
    }

    private <T> void post(final ResultCallback<T> callback, final T result, final String error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    callback.onSuccess(result);
                } else {
                    callback.onError(error);
                }
            }
        });
    }

    private File fileOf(String id) {
        return new File(new File(context.getFilesDir(), "fontsdk"), id + ".ttf");
    }

    private static byte[] get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != 200) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            connection.disconnect();
        }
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
        listener.onStart(font.c());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] data = get(font.getUrl());
                    File file = new File(font.j());
                    file.getParentFile().mkdirs();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        out.write(data);
                    } finally {
                        out.close();
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgress(font.c(), font.g(), font.g());
                            listener.onFinish(font.c(), font.j());
                        }
                    });
                } catch (final IOException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailed(font.c(), ERROR_NETWORK, String.valueOf(e));
                        }
                    });
                }
            }
        }).start();
    }

    public void resumeDownload(Font font) {
    }

    public int getStatus() {
        return STATUS_NOT_INSTALLED;
    }

    public void downloadFontManager(final DownloadListener listener) {
        DownloadManager.getInstance(context).startDownload(SERVER + "manager.apk", null, new DownloadListener() {
            @Override
            public void onProgress(long readSize, long totalSize) {
                listener.onProgress(totalSize, readSize);
            }

            @Override
            public void onSuccess(String filePath) {
                listener.onDownloadComplete(filePath);
                listener.onFileReady(filePath);
            }

            @Override
            public void onFailure(Exception e) {
                listener.onDownloadFailed(e);
            }

            @Override
            public void onDownloadComplete(String filePath) {
            }

            @Override
            public void onDownloadFailed(Throwable e) {
            }

            @Override
            public void onFileReady(String filePath) {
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
