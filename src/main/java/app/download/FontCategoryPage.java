/*
 * Shows one font category as a two-column grid inside the font dialog. attachTo adds the page to
 * its parent and calls loadFonts. For most ids, loadFonts fetches the category from the SDK, and
 * CategoryFontCallback caches the result and passes it back to showFonts; for the sdcard id it
 * reads local files and shows them right away. showFonts rebuilds the grid on each call, so a
 * later SDK reply replaces what an earlier one drew. Clicks go to the shared FontActionListener,
 * and SDK items also get this page's message dispatcher so they can post back to handleMessage.
 */
package app.download;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.velvito.android.myfont.R;
import com.velvito.android.utils.view.ViewUtils;
import com.velvito.android.view.GridLayout;
import com.torberio.fontsdk.bean.Font;

import java.util.List;

public class FontCategoryPage implements MessageCallback {
    /**
     * Built on the main looper and handed to every SDK FontItem, so items can post messages that
     * land in handleMessage.
     */
    private final MessageDispatcher handler = HandlerFactory.createOnLooper(this, Looper.getMainLooper());

    private FontFace pendingLocalFont = null;

    /**
     * SDK fonts come first, then any pending default font, then local fonts, and null entries are
     * skipped. Each call replaces the items already in the grid.
     */
    void showFonts(List<Font> fonts) {
        gridLayout.removeAllViews();
        for (Font font : fonts) {
            if (font != null) {
                // Only SDK items receive the dispatcher; the local entries added below are built
                // without one.
                FontItem item = new FontItem(context, style, listener, handler);
                item.bindFont(font);
                gridLayout.addView(item.getRoot());
            }
        }
        if (pendingLocalFont != null) {
            showLocalFont(pendingLocalFont);
        }
        if (localFonts != null && localFonts.size() > 0) {
            for (FontFace typefaceSource : localFonts) {
                if (typefaceSource != null) {
                    showLocalFont(typefaceSource);
                }
            }
        }
    }

    private void showLocalFont(FontFace typefaceSource) {
        FontItemEntry item = new FontItemEntry(context, style, listener);
        item.bindFont(typefaceSource);
        gridLayout.addView(item.getRoot());
    }

    private List<FontFace> localFonts = null;
    /**
     * One callback serves both the first load and the reload in handleMessage, so both results
     * flow into showFonts.
     */
    private ResultCallback fontListCallback = new CategoryFontCallback(this);

    private FontCategory category;
    private Context context;
    private Application application;
    private FontDialogStyle style;
    private View root;
    private GridLayout gridLayout;
    private FontActionListener listener;

    public FontCategoryPage(FontCategory category, AppContextProvider host, FontDialogStyle style, FontActionListener listener) {
        this.category = category;
        this.context = host.getContext();
        this.application = host.getApplication();
        this.style = style;
        this.listener = listener;
        root = View.inflate(context, R.layout.font_category_layout, null);
        gridLayout = (GridLayout) root.findViewById(R.id.grid_layout);
        // Two columns per row; layout type 1 is passed through as given.
        gridLayout.setColumnsCount(2);
        gridLayout.setLayoutType(1);
    }

    public void attachTo(ViewGroup parent) {
        ViewGroup.LayoutParams layoutParams = ViewUtils.generateDefaultLayoutParams(parent);
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        parent.addView(root, layoutParams);
        // Fonts load only after the root is in the parent, so the first showFonts fills a grid
        // that is already attached.
        loadFonts();
    }


    protected void loadFonts() {
        final String categoryName = category.getId();
        // A category without an id loads nothing and leaves the grid empty.
        if (categoryName != null) {
            // Only the sdcard id takes the local path. Every other id, including
            // "velvito_local_font", is fetched from the SDK by that id.
            switch (categoryName) {
                case "velvito_sdcard_local_font":
                    FontManager fontManager = FontManager.getInstance(application);
                    if ("velvito_sdcard_local_font".equals(categoryName)) {
                        // These files are stored first so that the showFonts call below appends
                        // them after the SDK's cached local fonts.
                        localFonts = fontManager.listFonts(2);
                    } else {
                        pendingLocalFont = fontManager.getDefaultFont();
                    }
                    showFonts(FontSdkManager.getInstance().getLocalFonts());
                    break;
                default:
                    FontSdkManager.getInstance().loadFonts(fontListCallback, category.getId());
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1887436810:
                // 重新加载当前分类的字体列表，再使用消息中指定的字体
                FontSdkManager.getInstance().loadFonts(fontListCallback, category.getId());
                // The font is looked up by the string key in msg.obj; if nothing matches, no font
                // is used and no error is shown.
                Font font = FontSdkManager.getInstance().findFont((String) msg.obj);
                if (font != null) {
                    listener.onFontUse(font);
                }
                break;
        }
    }
}
