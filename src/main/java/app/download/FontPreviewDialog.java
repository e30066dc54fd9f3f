/*
 * Untitled dialog that renders the preview text in one SDK font; FontSelectDialog opens it when no
 * selection listener is set. Only the back action closes it.
 */
package app.download;

import android.content.Context;
import android.widget.TextView;

import com.velvito.android.dialog.IDialog;
import com.velvito.android.myfont.R;
import com.torberio.fontsdk.bean.Font;

public class FontPreviewDialog extends BaseDialog {
    private final Font font;

    public FontPreviewDialog(Context context, Font font) {
        super(context);

        this.font = font;
    }

    @Override
    protected void onSetup(Context context) {
        super.onSetup(context);
        setContentView(R.layout.preview_font_dialog);
        setTitleVisible(false);
        TextView previewTv = (TextView) findViewById2(R.id.preview_text);
        // The typeface comes from the Font passed to the constructor, which must not be null.
        previewTv.setTypeface(font.v());
    }

    @Override
    public void onClick(IDialog dialog, IDialog.Which which) {
        super.onClick(dialog, which);
        switch (which) {
            case BACK:
                dismiss();
                break;
        }
    }
}
