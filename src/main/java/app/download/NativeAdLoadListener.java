/*
 * Inserts the first loaded native ad as a pseudo-theme at the head of the page's theme list, then
 * refreshes the adapter. A failed or unavailable load only triggers the refresh.
 */
package app.download;

import com.velvito.android.theme.bean.LauncherInfoBean;
import com.qq.e.ads.nativ.NativeADDataRef;

import java.util.List;

class NativeAdLoadListener implements AdLoadCallback {

	final UserCenterPage userPage;

	NativeAdLoadListener(UserCenterPage userPage){
		this.userPage = userPage;
	}
	@Override
	public void onAdsLoaded(List<NativeADDataRef> adList) {
		// A dirty entry marks an ad already in the list, so a later load does not insert a second
		// one.
		boolean found = false;
		for (int i=0;i<userPage.themes.size();i++) {
			if (userPage.themes.get(i).dirty) {
				found = true;
				break;
			}
		}
		if (!found) {
			LauncherInfoBean bean = new LauncherInfoBean();
			bean.adData = adList.get(0);
			bean.source = adList.get(0).getTitle();
			bean.target = adList.get(0).getImgUrl();
			bean.dirty = true;
			userPage.themes.add(0, bean);
		}
		userPage.adapter.notifyDataSetChanged();
	}

	@Override
	public void onLoadFailed() {
		userPage.adapter.notifyDataSetChanged();
	}

	@Override
	public void onUnavailable() {
		userPage.adapter.notifyDataSetChanged();
	}
}
