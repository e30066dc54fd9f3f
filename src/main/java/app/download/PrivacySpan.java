/*
 * Underlined link text inside a NoticeBanner. A tap closes the banner first and then has the host
 * launch the default launcher chooser.
 */
package app.download;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class PrivacySpan extends ClickableSpan {

    final LauncherPreviewActivity host;
    final NoticeBanner dialog;

    PrivacySpan(LauncherPreviewActivity host, NoticeBanner dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View widget) {
        dialog.dismiss();
        host.launchDefaultLauncherChooser();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(host.getResources().getColor(R.color.text_create_preview_operate));
        ds.setUnderlineText(true);
    }
}
