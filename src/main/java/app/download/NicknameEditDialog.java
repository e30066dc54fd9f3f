package app.download;

import android.content.Context;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.Toast;

import com.velvito.android.dialog.IDialog;

class NicknameEditDialog extends BaseDialog {

	private EditText nicknameInput;
	final UserCenterPage userPage;
	public NicknameEditDialog(UserCenterPage userPage,Context context) {
		super(context);
		this.userPage = userPage;
	}

	@Override
	protected void onSetup(Context context) {
		super.onSetup(context);
		setContentView(R.layout.nickname_edit_dialog);
		setTitle((CharSequence) getContext().getString(R.string.account_modify_nickname));

		nicknameInput = (EditText) findViewById2(R.id.message);
		// Input is capped at 8 characters.
		nicknameInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });

		// Starts from the unconfirmed nickname if one is pending.
		nicknameInput
				.setText(userPage.pendingNickName != null ? userPage.pendingNickName : userPage.userData.nickName);

		setButton(IDialog.Which.RIGHT_BUTTON, R.string.remarkNameOk);
		setButton(IDialog.Which.LEFT_BUTTON, R.string.cancel_btn);
	}

	@Override
	public void onClick(IDialog dialog, IDialog.Which which) {
		super.onClick(dialog, which);
		switch (which) {
		case LEFT_BUTTON:
		case BACK:
		case EMPTY:
			dismiss();
			break;
		case RIGHT_BUTTON:
			// A non-blank name that differs from the stored nickname is sent and kept as pending
			// until the reply arrives, so a failed change can be sent again. Otherwise a name equal
			// to the pending or stored one closes with the success toast and no request. Anything
			// else keeps the dialog open with an error toast.
			String name = createWindow();
			if (isValidNickname(name)) {
				userPage.accountManager.setNickName(name);
				userPage.pendingNickName = name;
				dismiss();
			} else if (name != null
					&& (name.equals(userPage.pendingNickName) || name.equals(userPage.userData.nickName))) {
				Toast.makeText(getContext(), R.string.account_modify_nickname_success,
						Toast.LENGTH_SHORT).show();
				dismiss();
			} else {
				Toast.makeText(getContext(), R.string.account_modify_nickname_error,
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	

	/**
	 * Whitespace-only names are rejected, but an accepted name is sent untrimmed.
	 */
	private boolean isValidNickname(String name) {
		return name != null && name.trim().length() > 0
				&& !name.equals(userPage.userData.nickName);
	}

	private String createWindow() {
		CharSequence text = nicknameInput.getText();
		return text != null ? text.toString() : null;
	}
}
