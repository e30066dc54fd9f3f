/*
 * A reusable list row bound to one font. bindFont resets the row and picks its label from the
 * font's q()/s() flags. It also registers a typeface callback so the name is drawn in the font
 * once it loads. onItemClick branches on the same flags: use the font, resume or start a download,
 * or check the SDK status and show a dialog. One download callback and one typeface callback are
 * created per row and reused on every rebind.
 */
package app.download;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.velvito.android.myfont.R;
import com.torberio.fontsdk.bean.Font;

public class FontItem extends FontItemView {

    /**
     * True after a click asked an in-progress download to resume; the next click then starts a
     * download instead. Cleared on each bind.
     */
    private boolean downloadResumed = false;

    private FontTypefaceListener typefaceCallback = new FontTypefaceCallback(this);

    private FontDownloadListener downloadCallback = new FontDownloadCallback(this);

    private Font font;

    /**
     * Package-visible so FontDownloadCallback can post its finish message through it.
     */
    MessageDispatcher handler;

    public FontItem(Context context, FontDialogStyle dialogStyle, FontActionListener listener, MessageDispatcher handler) {
        super(context, dialogStyle, listener);
        this.handler = handler;
    }

    public Font getFont() {
        return font;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    public void bindFont(Font inputFont) {
        // Every bind clears the typeface, progress, resume flag and visibility first, so nothing
        // from the previously bound font stays on the row.
        setFont(inputFont);
        downloadResumed = false;

        getNameView().setTypeface(null);
        getProgressBar().setProgress(0.0F);

        getNameView().setText(inputFont.c());

        getActionLabel().setVisibility(View.VISIBLE);
        getProgressBar().setVisibility(View.VISIBLE);
        // reset left text.
        if (inputFont.q()) {
            // A q() font hides both the label and the bar. An s() font shows the downloading text
            // or click-to-download with its size. Any other font shows the open text.
            getActionLabel().setVisibility(View.INVISIBLE);
            getProgressBar().setVisibility(View.INVISIBLE);
        } else if (inputFont.s()) {

            if (FontSdkManager.getInstance().isDownloading(inputFont)) {
                getActionLabel().setText(R.string.myfont_downloading);
            } else {
                getActionLabel().setText(getContext().getString(R.string.myfont_click_download, getSizeMb()));
            }
        } else {
            getActionLabel().setText(getContext().getString(R.string.myfont_open_myfont, getSizeMb()));
        }


        // Registered again on each bind, so a loaded typeface is applied to the name view for the
        // font just bound.
        FontSdkManager.getInstance().addTypefaceCallback(typefaceCallback, getFont());

    }

    final int getSizeMb() {
        // Integer division truncates: 3,670,016 bytes gives 3, and anything under 1 MiB gives 0.
        return (int) (getFont().g() / 1024 / 1024);
    }


    @Override
    public String toString() {
        Font f = getFont();
        if (f != null) {
            return f.p();
        }
        return "null";
    }

    @Override
    protected void onItemClick() {

        Font fontInfo = getFont();
        FontSdkManager fontSdkManager = FontSdkManager.getInstance();

        if (fontInfo != null) {
            // default font.
            if (fontInfo.q()) {
                FontActionListener listener = getListener();
                listener.onFontUse(fontInfo);
            } else if (fontInfo.s()) {
                // The first click on an in-progress download resumes it and sets the flag. The
                // next click, or any click when nothing is downloading, starts a download if the
                // network is up; otherwise it shows a toast.
                if (fontSdkManager.isDownloading(fontInfo) && !downloadResumed) {
                    fontSdkManager.resumeDownload(getFont());
                    getActionLabel().setText(R.string.reasum_font_download);
                    downloadResumed = true;
                } else {
                    downloadResumed = false;
                    if (NetworkUtils.isNetworkAvailable(getContext())) {
                        getActionLabel().setText(R.string.myfont_prepare_downloading);
                        fontSdkManager.startDownload(downloadCallback, fontInfo, getContext());
                    } else {
                        Toast.makeText(getContext(), R.string.myfont_network_error, Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                int checkStatus = fontSdkManager.getStatus();
                // A status of 0 does nothing; any other value is passed to the dialog.
                if (checkStatus != 0) {
                    FontDownloadDialog dialog = new FontDownloadDialog(getContext(), checkStatus, fontInfo);
                    dialog.show3();
                }
            }
        } else {
            Toast.makeText(getContext(), R.string.myfont_font_use_fail, Toast.LENGTH_SHORT).show();
        }
    }
}
