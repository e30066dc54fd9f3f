/*
 * Web page settings: URL, title, type and injection file lists, under short Gson keys; numbers and
 * flags default to zero or false.
 */
package com.velvito.android.lockscreen.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velvito.android.bean.Bean;

public class WebInfo extends Bean {

	@Expose
	@SerializedName("u")
	public String url;

	@Expose
	@SerializedName("ti")
	public String title;

	@Expose
	@SerializedName("tp")
	public int type = 0;

	@Expose
	@SerializedName("ib")
	public boolean inBrowser = false; // 是否在浏览器中打开

	@Expose
	@SerializedName("v")
	public int version = 0; // 版本号

	@Expose
	@SerializedName("ijs")
	public String[] injections; // 需要注入的文件名称

    @Expose
    @SerializedName("eijs")
    public String[] extraInjections; // 额外注入的文件名称
}
