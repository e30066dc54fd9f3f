/*
 * Shows a loaded avatar on the user center page only when its URL matches the current user's
 * picture; any other loaded entry restores the default icon.
 */
package app.download;

import android.graphics.drawable.Drawable;

class AvatarLoadListener implements CacheListener<String, Drawable> {
	final UserCenterPage userPage;

	AvatarLoadListener(UserCenterPage userPage){
		this.userPage = userPage;
	}
	@Override
	public void onEntryLoaded(String url, Drawable d) {
		if (userPage.userData != null && userPage.userData.pic != null && userPage.userData.pic.equals(url))
			userPage.avatarView.setImageDrawable(d);
		else
			userPage.avatarView.setImageResource(R.drawable.user_default_icon);
	}
}
