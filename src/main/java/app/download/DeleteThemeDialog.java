/*
 * Asks the user to confirm deleting one theme from the user center page. onSetup builds the title,
 * message and buttons. The left (OK) button deletes through userPage.deleteTheme unless
 * LauncherUtils.isThemeInstalled is true and the theme is enabled, in which case a toast is shown
 * instead. setTheme must be called before the click, and a null theme deletes nothing.
 */
package app.download;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import com.velvito.android.annotation.view.ViewAttribute;
import com.velvito.android.dialog.IDialog;
import com.velvito.android.theme.bean.LauncherInfoBean;

class DeleteThemeDialog extends BaseDialog {
	@ViewAttribute(id = R.id.message)
	private TextView mTextView;

	private LauncherInfoBean theme;
	final UserCenterPage userPage;

	public DeleteThemeDialog(UserCenterPage userPage) {
		super(userPage.getPage());
		this.userPage = userPage;
	}

	public void setTheme(LauncherInfoBean theme) {
		this.theme = theme;
	}

	@Override
	public void onSetup(Context context) {
		super.onSetup(context);
		setTitle(R.string.confirm_alarm);
		setContentView(R.layout.message_dialog);
		setButton(IDialog.Which.RIGHT_BUTTON, R.string.cancel_btn);
		setButton(IDialog.Which.LEFT_BUTTON, R.string.ok_btn);
		mTextView.setText(R.string.delete_confirmation);
	}

	@Override
	public void onClick(IDialog dialog, IDialog.Which which) {
		switch (which) {
		case LEFT_BUTTON:
			if (theme != null) {
				if (!LauncherUtils.isThemeInstalled(userPage.getApplication())) {
					userPage.deleteTheme(theme);
				} else {
					if (!theme.enable) {
						userPage.deleteTheme(theme);
					} else {
						Toast.makeText(getContext(), R.string.not_delete, Toast.LENGTH_SHORT).show();
					}
				}
			}
		// There is no break above, so confirming falls through and the dialog closes for every
		// button and for back.
		case EMPTY:
		case BACK:
		case RIGHT_BUTTON:
			dismiss();
			break;
		}
	}

}
