/*
 * Confirmation dialog opened by a long click on a theme cell. The left button, labelled with the
 * delete string, records the cell's theme as the page's selectedTheme and asks the data manager to
 * update it. Every other choice only dismisses.
 */
package app.download;

import android.content.Context;
import android.view.View;

import com.velvito.android.dialog.IDialog;
import com.velvito.android.theme.bean.OnlineThemeData;

/***
 * 删除主题
 */
class ThemeDeleteDialog extends MessageDialog2{
    final ThemeItemHolder holder;
    final View anchorView;
    ThemeDeleteDialog(ThemeItemHolder holder, Context context,View v) {
        super(context);
        this.holder = holder;
        anchorView = v;
    }

    @Override
    public void onSetup(Context context) {
        super.onSetup(context);
        this.setMessageRes(R.string.AccountService_theme_delete_message);
        this.setButton(IDialog.Which.RIGHT_BUTTON,R.string.BackupRestoreAdvancedTab_dialog_btn_no);
        this.setButton(IDialog.Which.LEFT_BUTTON,R.string.AccountService_delete);

    }

    @Override
    public void onClick(IDialog dialog, IDialog.Which which) {
        switch (which){
            case EMPTY:
            case RIGHT_BUTTON:
            case BACK:
                dismiss();
                break;
            case LEFT_BUTTON:
                // anchorView is the long-clicked image view, whose tag bindTheme set to its theme.
                // The page removes the theme from its list only after a later "ol-3" event with
                // load type 4 and result 0.
                OnlineThemeData theme = (OnlineThemeData)anchorView.getTag();
                holder.page.selectedTheme = theme;
                if(theme!=null){
                    holder.page.dataManager.updateTheme(theme);
                }
                dismiss();
                break;
        }

    }


}
