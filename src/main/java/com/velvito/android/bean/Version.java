/*
 * Version code and name serialized as vc and vn. clone copies both fields directly through a
 * private constructor instead of using the reflective copy in Bean.
 */
package com.velvito.android.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Version extends Bean {
	
	@Expose @SerializedName("vc")	public int versionCode;
	@Expose @SerializedName("vn")	public String versionName;
	
	public Version() {
		/*null*/
	}
	
	private Version(Version version) {
		if(null == version) return;
		this.versionCode = version.versionCode;
		this.versionName = version.versionName;
	}
	
	@Override
	public Version clone() {
		return new Version(this);
	}

}
