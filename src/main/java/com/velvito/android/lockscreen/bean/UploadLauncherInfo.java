package com.velvito.android.lockscreen.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velvito.android.bean.Bean;

/**
 * Upload record with a user id, contact, theme name, signature and theme type under short Gson
 * keys.
 */
public class UploadLauncherInfo extends Bean {
	@Expose
	@SerializedName("uid")
	public long uid;
	
	@Expose
	@SerializedName("c")
	public String contact;
	
	@Expose
	@SerializedName("tn")
	public String themeName;
	
	@Expose
	@SerializedName("sign")
	public  String sign;
	
	@Expose
	@SerializedName("type")
	public int themeType;
	

}
