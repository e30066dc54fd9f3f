package com.velvito.android.theme.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velvito.android.bean.Bean;

/**
 * Author of an online theme, filled from the theme's author fields (OnlineThemeData.getAuthorInfo).
 * The uid is the author's account id.
 */
public class OnlineThemeAuthorInfo extends Bean {

	@SerializedName("id")
	@Expose
	long id;

	@SerializedName("name")
	@Expose
	String name;

	@SerializedName("pic")
	@Expose
	String pic;

	public OnlineThemeAuthorInfo() {
	}

	public long getId() {
		return id;
	}

	public long getUid() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getNickName() {
		return name;
	}

	public String getPic() {
		return pic;
	}

}
