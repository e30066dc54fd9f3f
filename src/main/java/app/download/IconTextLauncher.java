/*
 * Runnable posted by IconTextDialog that starts IconTextEditPage through the editor. It passes the
 * dialog's current input as a string under the velvito_icon_text extra.
 */
package app.download;

import android.content.Intent;

/**
 * 启动文字图标编辑界面
 */
class IconTextLauncher implements Runnable {

    final IconTextDialog dialog;

    IconTextLauncher(IconTextDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        Intent intent = new Intent(dialog.getContext(), IconTextEditPage.class);
        intent.putExtra("velvito_icon_text", dialog.textInput.getText().toString());
        dialog.editor.startPage(intent, true);
    }
}
