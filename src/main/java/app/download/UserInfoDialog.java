/*
 * Shows the user's profile from page.userData, with icon, nickname, level and experience progress.
 * It offers editing the nickname or icon, browsing the user's comments or themes, and logging out.
 * Every action dismisses the dialog after starting its follow-up. The comment and theme actions
 * need userData and show a wait-for-sync toast without it. BACK and EMPTY presses also dismiss.
 */
package app.download;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvito.android.annotation.view.OnClickEventAttribute;
import com.velvito.android.dialog.IDialog;
import com.velvito.android.theme.activities.SettingActivity;
import com.velvito.android.theme.bean.OnlineThemeData;
import com.velvito.android.view.ProgressBar;

public class UserInfoDialog extends ThemedDialog {

	final UserCenterPage page;

	public UserInfoDialog(UserCenterPage page, Context context) {
		super(context);
		this.page = page;
	}

	@Override
	protected void onSetup(Context context) {
		super.onSetup(context);
		this.setContentView(R.layout.user_info);
		this.setTitleVisible(false);

		final ImageView mYCUserIconView = (ImageView) this
				.findViewById2(R.id.user_icon);
		final TextView mYCUserNameView = (TextView) this
				.findViewById2(R.id.user_name);
		final TextView mYCUserLevelNameView = (TextView) this
				.findViewById2(R.id.user_level_name);
		final TextView mYCUserExpView = (TextView) this
				.findViewById2(R.id.user_exp);
		final ProgressBar mYCExpProgressBar = (ProgressBar) this
				.findViewById2(R.id.user_progress);
		//
		Drawable progressDrawable = this.getResources2().getDrawable(
				R.drawable.ycenter_user_progress);
		Drawable progressBackgroundDrawable = this
				.getResources2()
				.getDrawable(R.drawable.ycenter_user_progress_background);
		// If either themed drawable is missing, both are replaced by plain color drawables;
		// otherwise mutate gives this bar its own drawable state, so changing it leaves other
		// users of the same resource untouched.
		if (progressDrawable == null || progressBackgroundDrawable == null) {
			mYCExpProgressBar.setProgressDrawable(this.getResources2()
					.getDrawable(R.color.theme_accent));
			mYCExpProgressBar.setProgressBackgroundDrawable(this
					.getResources2()
					.getDrawable(
							R.color.ycenter_user_progress_background));
		} else {

			mYCExpProgressBar.setProgressDrawable(progressDrawable.mutate());
			mYCExpProgressBar
					.setProgressBackgroundDrawable(progressBackgroundDrawable
							.mutate());
		}
		//
		if (page.userData != null) {
			mYCUserIconView.setImageDrawable(page.imageLoader
					.get(page.userData.pic));
			mYCUserNameView.setText(page.userData.nickName);
			mYCExpProgressBar.setProgress(page.userData.getLevelProgress());
			mYCUserLevelNameView.setText(getFormattedString(
					R.string.format_user_level_name, page.userData.level));
			mYCUserExpView.setText(getFormattedString(
					R.string.format_user_level_exp, page.userData.exp,
					page.userData.nextLevelExp));
		}
	}

	@Override
	public void onClick(IDialog dlg, IDialog.Which which) {
		super.onClick(dlg, which);
		if (which == IDialog.Which.BACK || which == IDialog.Which.EMPTY) {
			this.dismiss();
		}
	}

	@OnClickEventAttribute(R.id.edit_user_name)
	private void editUserNameClick() {
		// Editing moves to NicknameEditDialog, which is given the same page.
		new NicknameEditDialog(page,getContext()).show();
		this.dismiss();
	}

	@OnClickEventAttribute(R.id.edit_user_icon)
	private void editUserIconClick() {
		// The chosen picture goes to SettingActivity with request code 4103; the cut icon comes
		// back to the hub as USER_ICON_CHANGED.
		IconConfig.getInstance().setIconBackPageClass(ThemePickerActivity.class.getName());
		IconConfig.getInstance().setIconBackAction("com.velvito.android.theme.USER_ICON_CHANGED");
		IconConfig.getInstance().setPop(true);
		IntentUtils.openPictureChooser(getContext(),page.configManager.getDiskEnvConfig(),SettingActivity.class,4103);
		this.dismiss();
	}

	@OnClickEventAttribute(R.id.user_comment)
	private void userCommentClick() {
		// When pendingNickName is set, it is shown in place of userData.nickName, the same rule
		// userThemeClick applies; the author id and picture come from userData.
		if (page.userData != null) {
			// 去往主题评论
			OnlineThemeData onLTD = new OnlineThemeData();
			onLTD.setAuthorId(page.userData.uid);
			onLTD.setAuthorName(page.pendingNickName != null ? page.pendingNickName
					: page.userData.nickName);
			onLTD.setAuthorPic(page.userData.pic);
			Intent intent = new Intent(getContext(), CommentPage.class);
			// The author data travels as JSON under "velvito_online_theme", the same key
			// userThemeClick uses.
			intent.putExtra("velvito_online_theme", onLTD.toJSONString());
			page.startPage(intent,true);
		} else {
			Toast.makeText(getContext(), getString2(R.string.wait_for_sync), Toast.LENGTH_SHORT).show();
		}
		this.dismiss();
	}

	@OnClickEventAttribute(R.id.user_theme)
	private void userThemeClick() {
		if (page.userData != null) {
			OnlineThemeData onLTD = new OnlineThemeData();
			onLTD.setAuthorId(page.userData.uid);
			onLTD.setAuthorName(page.pendingNickName != null ? page.pendingNickName
					: page.userData.nickName);
			onLTD.setAuthorPic(page.userData.pic);
			// Same author data as the comment action, but this one opens the author's theme list
			// page.
			Intent intent = new Intent(getContext(), AuthorThemeListPage.class);
			intent.putExtra("velvito_online_theme", onLTD.toJSONString());
			page.startPage(intent,true);
		} else {
			Toast.makeText(getContext(), getString2(R.string.wait_for_sync), Toast.LENGTH_SHORT).show();
		}
		this.dismiss();
	}

	@OnClickEventAttribute(R.id.logout)
	private void logoutClick() {
		// The page's account manager performs the logout; this dialog only closes afterwards.
		page.accountManager.logout();
		this.dismiss();
	}

}
