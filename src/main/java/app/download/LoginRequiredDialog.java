/*
 * Message dialog shown when a logged-out user taps an account feature; it keeps the base click
 * handling and does nothing extra for any button.
 */
package app.download;

import android.content.Context;

import com.velvito.android.dialog.IDialog;

class LoginRequiredDialog extends MessageDialog {
	final UserCenterPage userPage;
	LoginRequiredDialog(UserCenterPage userPage,Context context){
		super(context);
		this.userPage = userPage;
	}
	@Override
	public void onClick(IDialog dialog, IDialog.Which which) {
		super.onClick(dialog, which);
		if(which == IDialog.Which.RIGHT_BUTTON){
			}
	}
}
