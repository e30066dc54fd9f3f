/*
 * Web list entry with a name, description, new flag and version; isNew defaults to false when its
 * key is absent.
 */
package com.velvito.android.lockscreen.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velvito.android.bean.Bean;

public class WebListInfo extends Bean {
	@Expose
	@SerializedName("n")
	public String name;
	
	@Expose
	@SerializedName("d")
	public String desc;
	
	@Expose
	@SerializedName("in")
	public boolean isNew = false;
	
	@Expose
	@SerializedName("v")
	public int version;

}
