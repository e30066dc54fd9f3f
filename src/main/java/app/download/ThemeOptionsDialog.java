/*
 * Offers delete, modify and cancel actions for one theme bean on behalf of UserCenterPage. setBean
 * must be called before the dialog is shown, since the delete and modify actions pass that bean to
 * the page. Each action, and a BACK or EMPTY press, dismisses the dialog.
 */
package app.download;

import android.content.Context;

import com.velvito.android.annotation.view.OnClickEventAttribute;
import com.velvito.android.dialog.IDialog;
import com.velvito.android.theme.bean.LauncherInfoBean;

public class ThemeOptionsDialog extends BaseDialog {

	private LauncherInfoBean bean;

	final UserCenterPage page;

	public ThemeOptionsDialog(UserCenterPage page, Context context) {
		super(context);
		this.page = page;
	}

	public void setBean(LauncherInfoBean bean) {
		this.bean = bean;

	}

	@Override
	protected void onSetup(Context context) {
		super.onSetup(context);
		this.setContentView(R.layout.option_theme_layout);
		this.setTitle(R.string.theme_options_title);
	}

	@Override
	public void onClick(IDialog dlg, IDialog.Which which) {
		super.onClick(dlg, which);
		if (which == IDialog.Which.BACK || which == IDialog.Which.EMPTY) {
			this.dismiss();
		}
	}

	@OnClickEventAttribute(R.id.delete_theme)
	private void deleteClick() {
		// Deletion goes through the page's own delete dialog; nothing is removed here.
		page.createDeleteDialog(bean).show();
		this.dismiss();
	}

	@OnClickEventAttribute(R.id.modify_theme)
	private void editClick() {
		page.openThemeApply(bean);
		this.dismiss();
	}

	@OnClickEventAttribute(R.id.cancel_theme)
	private void cancelClick() {
		this.dismiss();
	}

}
