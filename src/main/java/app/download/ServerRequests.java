/*
 * Static helpers that each build a PackageRequest for one server action and fill in the version
 * and package; for ad signing, the data block key goes into the channel field. Each request is
 * then handed to RequestExecutor together with a listener typed for the expected result.
 */
package app.download;

import android.content.Context;

import cn.lieying.android.serverapi.CommonAction;

public class ServerRequests {
	public static void checkUpdate(Context context,String versionCode, String packageName, Listener<UpdateInfo> listener) {
		PackageRequest request = new PackageRequest(context,CommonAction.CHECK_UPDATA);
		request.versionCode = versionCode;
		request.packageName = packageName;
		RequestExecutor.execute(context, request, listener);
	}

	public static void requestAdSign(Context context, String vesionCode, final String packageName, String dataBlockKey, Listener<BlockConfig> listener) {
		PackageRequest request = new PackageRequest(context, CommonAction.AD_SIGN);
		request.versionCode = vesionCode;
		request.packageName = packageName;
		request.channel = dataBlockKey;
		RequestExecutor.execute(context, request, listener);
	}	
	
}
