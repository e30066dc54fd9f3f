/*
 * Builds the sign-in success title and message from the current user's sign bonus, experience to
 * the next level, sign experience and sign days; userPage.userData must be non-null at setup.
 */
package app.download;

import android.content.Context;

class SignSuccessDialog extends MessageDialog2{

		final UserCenterPage userPage;

		SignSuccessDialog(UserCenterPage userPage,Context context){
			super(context);
			this.userPage = userPage;
		}
		@Override
		public void onSetup(Context context) {
			super.onSetup(context);
			setTitle(getFormattedString(R.string.account_sign_success, userPage.userData.getSignBonus()));

			setMessage(
					getFormattedString(R.string.account_sign_success_msg, userPage.userData.getExpToNextLevel(),
							userPage.userData.getSignExp(), userPage.userData.getSignDays(), userPage.userData.getSignBonus())
			);
		}
	}
