/*
 * Underlined help link text inside a NoticeBanner. A tap closes the banner and then opens a fixed
 * web page through IntentUtils.openUrl with the host's page context, in the shared link colour.
 */
package app.download;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 主题帮助界面的超链接，打开一个网页
 */
class HelpLinkSpan extends ClickableSpan {

    final LauncherPreviewActivity host;
    final NoticeBanner dialog;

    HelpLinkSpan(LauncherPreviewActivity host, NoticeBanner dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        IntentUtils.openUrl(host.getPageContext(), "http://www.theme-help.example/help");
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(host.getResources().getColor(R.color.text_create_preview_operate));
        ds.setUnderlineText(true);
    }
}
