/*
 * Logs banner ad receipt and clicks as analytics events through the page's activity and ignores
 * failed loads; userPage must be set before any callback runs.
 */
package app.download;

import com.qq.e.ads.banner.AbstractBannerADListener;

class BannerAdListener extends AbstractBannerADListener {
	UserCenterPage userPage;

	@Override
	public void onNoAD(int errorCode) {
	}

	@Override
	public void onADReceiv() {
		UmengAnalytics.onEvent(userPage.getActivity(), "banner_ad_show");
	}

	@Override
	public void onADClicked() {
		UmengAnalytics.onEvent(userPage.getActivity(), "banner_ad_click");
	}
}
