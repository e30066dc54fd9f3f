/*
 * Server side of the IShare binder interface. Calls store the share request and the callback on
 * the service and start preparation through the service handler.
 */
package app.download;

import android.content.Intent;
import android.os.IBinder;

import com.velvito.android.lockscreen.share.IShare;
import com.velvito.android.lockscreen.share.IShareCallback;
import com.velvito.android.lockscreen.share.ShareService;

public class ShareServiceStub extends IShare.Stub {

	final ShareService service;

	public ShareServiceStub(ShareService sharingService) {
		service = sharingService;
	}

	@Override
	public void share(Intent intent, boolean isAltFormat) {
		ShareService.setPendingIntent(service, intent);
		ShareService.setAltFormat(service, isAltFormat);
		// When the service is not ready, the call only records the intent and the format and sends
		// no message.
		if (service.isReady()) {
			ShareService.getHandler(service).sendEmptyMessage(1879113845);
		}
	}


	@Override
	public void setCallback(IBinder callback) {
		// asInterface wraps the raw binder so the service can call the callback as IShareCallback.
		ShareService.setCallback(service, IShareCallback.Stub.asInterface(callback));
	}
}
