/*
 * Compact icon list entry with id, name, category id, icon names, version and package name "pkn";
 * only the common icon name is readable.
 */
package com.velvito.android.lockscreen.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velvito.android.bean.Bean;

public class IconListItem extends Bean {

	@Expose
	@SerializedName("id")
	private int id;
	
	@Expose
	@SerializedName("n")
	private String name;
	
	@Expose
	@SerializedName("cid")
	private int cid;
	
	@Expose
	@SerializedName("cin")
	private String commonIconName;
	
	@Expose
	@SerializedName("pin")
	private String pressedIconName;
	
	
	@Expose
	@SerializedName("v")
	private int version;
	
	@Expose
	@SerializedName("pkn")
	private String pkgName;
	
	public String getCommonIconName() {
		return commonIconName;
	}
}
