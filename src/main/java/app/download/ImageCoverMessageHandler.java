/*
 * Main-thread callback for the grid page's handler. A failure code hides the wait bar and shows
 * the network prompt. A page of covers starts a load of 10 native ads that AdInsertCallback
 * merges. An album-changed message stores the changed flag. Every other code just hides the wait
 * bar.
 */
package app.download;

import android.os.Message;
import android.view.View;

import com.velvito.android.theme.bean.ImageCoverInfo;

import java.util.List;

class ImageCoverMessageHandler implements MessageCallback {

	final ImageCoverGridView page;

	ImageCoverMessageHandler(ImageCoverGridView page) {
		this.page = page;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1879113982:
			page.hideWaitBar();
			// The network prompt is shown only when nothing has been loaded, so a failed later
			// page leaves the existing grid as it is.
			if (page.covers.isEmpty()) {
				page.mOpenNetwork.setVisibility(View.VISIBLE);
			}
			break;
		case 1879113981:
			List<ImageCoverInfo> list = (List<ImageCoverInfo>) msg.obj;
			NativeAdLoader nativeAdLoader = new NativeAdLoader();
			// The list is not added to the page here. AdInsertCallback adds it once the ad request
			// ends, however it ends.
			nativeAdLoader.loadAd(page.getBaseContext(), 10, new AdInsertCallback(this, list));
			break;
		case 1879113985:
			boolean changed = (Boolean) msg.obj;
			page.onLoadingChanged(changed);
			page.getConfigManager().setAlbumNew(changed);
			page.hideWaitBar();
			break;
		default:
			page.hideWaitBar();
			break;
		}
	}
}
