package com.velvito.android.lockscreen.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velvito.android.bean.Bean;

/**
 * Holds a version and length read from the Gson keys v and len.
 */
public class ThemeMain extends Bean {
	@Expose
	@SerializedName("v")
	private int version;
	
	@Expose
	@SerializedName("len")
	private int length;
}
