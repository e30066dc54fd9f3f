/*
 * Main font picker dialog. onSetup builds the layout and style, then requests the "cn" category
 * list. FontListCallback fills the tab strip and the PageLayout, and TabClickListener and
 * OnPageChanged keep tab and page in step. Grid items report back through the FontActionListener
 * methods, which close the dialog and hand the chosen font to the selection listener, converting
 * SDK fonts with FontManager first. onHide releases the SDK manager.
 */
package app.download;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvito.android.dialog.IDialog;
import com.velvito.android.dialog.IDialog.Which;
import com.velvito.android.myfont.R;
import com.velvito.android.utils.view.OnPageChangedListener;
import com.velvito.android.view.PageLayout;
import com.torberio.fontsdk.bean.Font;

import java.util.ArrayList;
import java.util.List;

public class FontSelectDialog extends BaseDialog implements OnPageChangedListener, FontActionListener {

    /**
     * Package-visible because FontListCallback and TabClickListener read and fill these fields.
     */
    PageLayout pageLayout;
    LinearLayout tabContainer;
    List<FontCategory> categories = new ArrayList<>();
    View waitBar;

    /**
     * Bit 0x01 adds the internal category and bit 0x02 makes the local category read sdcard files;
     * neither bit is set by default.
     */
    int categoryFlags = 0x01 << 2;
    View.OnClickListener tabClickListener = new TabClickListener(this);
    /**
     * Static, so one setThemeRes call applies to every dialog set up afterward; it must be set
     * before onSetup builds the style.
     */
    private static int themeRes;

    FontDialogStyle style;
    AppContextProvider host;
    final Application application;
    private FontListener selectionListener;
    private FontManager fontManager;

    public FontSelectDialog(AppContextProvider host) {
        super(host.getContext());
        this.application = host.getApplication();
        this.host = host;
    }

    public static void setThemeRes(int res) {
        themeRes = res;
    }

    public void setSelectionListener(FontListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void addCategoryFlags(int flags) {
        // The flags are only read when the category list arrives, so they must be added before
        // then.
        this.categoryFlags |= flags;
    }

    @Override
    protected void onSetup(Context context) {
        super.onSetup(context);

        setContentView(R.layout.font_dialog);
        setTitleVisible(false);
        UmengStats.trackPageStart("FontDialog");
        setButton(Which.LEFT_BUTTON, R.string.cancel);
        setButton(Which.RIGHT_BUTTON, R.string.ok);
        setScrollable(false);

        Resources res = getContext().getResources();
        // Built before the category request below, because FontListCallback uses this style for
        // tabs and pages.
        style = new FontDialogStyle(res, themeRes);

        tabContainer = (LinearLayout) findViewById2(R.id.font_tabs);
        pageLayout = (PageLayout) findViewById2(R.id.font_pages);
        waitBar = findViewById2(R.id.wait_bar);

        pageLayout.setOnPageChangedListener(this);
        setScrollable(false);

        fontManager = FontManager.getInstance(application);

        UmengStats.trackEvent(getContext(), "myfont_font_dialog_show");
        // Must run after the views above are found, since the callback adds into tabContainer and
        // pageLayout.
        createWindow();
    }

    @Override
    public void onHide() {
        super.onHide();
        UmengStats.trackPageEnd("FontDialog");
        FontSdkManager.getInstance().release();
    }

    private void createWindow() {
        FontListCallback callback = new FontListCallback(this);
        FontSdkManager.getInstance().loadCategories(callback, "cn");
    }

    @Override
    public void onClick(IDialog dialog, Which which) {
        super.onClick(dialog, which);
        switch (which) {
            case LEFT_BUTTON:
            case RIGHT_BUTTON:
            case BACK:
                dismiss();
                break;
        }
    }

    @Override
    public void onFontUse(Font font) {
        dismiss();
        Toast.makeText(getContext(), R.string.myfont_font_use_success, Toast.LENGTH_SHORT).show();
        UmengStats.trackEventLabel(getContext(), "myfont_use_font", font.c());
        if (selectionListener != null) {
            // With a listener, the SDK font is converted to a FontFace; without one, the user gets
            // a preview dialog instead.
            selectionListener.onFontLoaded(fontManager.fromSdkFont(font));
        } else {
            new FontPreviewDialog(getContext(), font).show3();
        }
    }

    @Override
    public void onLocalFontUse(FontFace font) {
        dismiss();
        Toast.makeText(getContext(), R.string.myfont_font_use_success, Toast.LENGTH_SHORT).show();
        if (selectionListener != null) {
            // Local fonts are already FontFace, so they pass through unconverted.
            selectionListener.onFontLoaded(font);
        }
    }

    @Override
    public void onFontDownloadFailed(Font font) {
        Toast.makeText(getContext(), R.string.myfont_font_download_fail, Toast.LENGTH_SHORT).show();
        if (selectionListener != null) {
            // The failure reaches the listener as a release of the converted font, and the dialog
            // stays open.
            selectionListener.onFontReleased(fontManager.fromSdkFont(font));
        }
    }

    @Override
    public void OnPageChanged(View sender, int newIndex, int oldIndex) {
        int count = tabContainer.getChildCount();
        // Tab i is colored as selected when i equals the new page index, which holds because tabs
        // and pages are added in the same order.
        for (int i = 0; i < count; i += 1) {
            TextView tv = (TextView) tabContainer.getChildAt(i);
            if (i == newIndex) {
                tv.setTextColor(style.getSelectedTextColor());
            } else {
                tv.setTextColor(style.getCommonTextColor());
            }
        }
    }
}
