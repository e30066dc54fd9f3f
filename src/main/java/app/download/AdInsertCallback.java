/*
 * Merges one loaded page of album covers with native ads and publishes the result to the grid
 * page. When ads arrive, an ad is inserted at every tenth position of the page list, and the ad's
 * title is used to skip ads already shown. Whether ads load, fail or are unavailable, the list is
 * appended to the page's shared covers list, the adapter is refreshed, and the page's loading flag
 * is cleared so loadNextPage can start another request.
 */
package app.download;

import com.velvito.android.theme.bean.ImageCoverInfo;
import com.qq.e.ads.nativ.NativeADDataRef;

import java.util.List;

class AdInsertCallback implements AdLoadCallback {

	final List items;
	final ImageCoverMessageHandler handler;

	AdInsertCallback(ImageCoverMessageHandler handler, List items) {
		this.handler = handler;
		this.items = items;
	}

	@Override
	public void onAdsLoaded(List<NativeADDataRef> data) {
		for (int i = 0; i < items.size(); i++) {
			// The list grows with each insert and its size is read again on every pass. For
			// example, with 25 covers an ad goes in at 10 (size 26), another goes in at 20 (size
			// 27), and the loop then ends.
			if (i != 0 && i % 10 == 0) {
				for (int j = 0; j < data.size(); j++) {
					final NativeADDataRef nativeADDataRef = data.get(j);
					// The first ad whose title is not in adRefs is used. If every ad repeats, the
					// last one is used anyway, so each tenth slot gets an ad whenever data is
					// non-empty.
					if (!handler.page.isDuplicateAd(nativeADDataRef) || j == data.size() - 1) {
						ImageCoverInfo coverInfo = new ImageCoverInfo();
						coverInfo.linkText = nativeADDataRef.getImgUrl();
						coverInfo.adData = nativeADDataRef;
						coverInfo.linkUrl = nativeADDataRef.getTitle();
						coverInfo.featured = true;
						handler.page.adRefs.add(nativeADDataRef);
						items.add(i, coverInfo);
						break;
					}
				}
			}
		}
		handler.page.hideWaitBar();
		// covers is the list the adapter reads, so the new items appear only after the
		// notifyDataSetChanged call below.
		handler.page.covers.addAll(items);
		handler.page.adapter.notifyDataSetChanged();
		handler.page.hideWaitBar();
		handler.page.loading = false;
	}

	@Override
	public void onLoadFailed() {
		handler.page.hideWaitBar();
		handler.page.covers.addAll(items);
		handler.page.adapter.notifyDataSetChanged();
		handler.page.hideWaitBar();
		handler.page.loading = false;
	}

	@Override
	public void onUnavailable() {
		handler.page.hideWaitBar();
		handler.page.covers.addAll(items);
		handler.page.adapter.notifyDataSetChanged();
		handler.page.hideWaitBar();
		handler.page.loading = false;
	}
}
