/*
 * Request model with package name, channel and version code fields, sent under the names in their
 * annotations; the base class is built from two values of the given CommonAction.
 */
package app.download;

import android.content.Context;

import cn.lieying.android.serverapi.CommonAction;

import org.quatetix.library.okhttpapi.RequestModel;

public class PackageRequest extends RequestModel {
	@RequestField(name = "packageName")
	public String packageName;
	@RequestField(name = "channel")
	public String channel;
	@RequestField(name = "versionCode")
	public String versionCode;

	public PackageRequest(Context context, CommonAction status) {
		super(status.d, status.e);
	}
}
