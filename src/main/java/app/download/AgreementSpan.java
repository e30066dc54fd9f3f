/*
 * Underlined link text shown inside a NoticeBanner. A tap closes the banner and then hands control
 * to the host activity's default-launcher handler.
 */
package app.download;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class AgreementSpan extends ClickableSpan {

    final LauncherPreviewActivity host;
    final NoticeBanner dialog;

    AgreementSpan(LauncherPreviewActivity host, NoticeBanner dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View widget) {
        // The banner is closed before the host is called, the same order the other link spans on
        // this banner use.
        dialog.dismiss();
        host.onDefaultLauncherChosen();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(host.getResources().getColor(R.color.text_create_preview_operate));
        ds.setUnderlineText(true);
    }
}
