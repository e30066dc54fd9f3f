/*
 * Holds one cover image as parsed by Gson, with id, title, description, image name, version and
 * rank. The public link, featured and ad fields carry no @Expose, so they are left out whenever
 * Gson requires that annotation. Getters exist only for id, title, version and imageName.
 */
package com.velvito.android.theme.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velvito.android.bean.Bean;
import com.qq.e.ads.nativ.NativeADDataRef;

public class ImageCoverInfo extends Bean {
	@Expose
	@SerializedName("id")
	private long id = -1;
	@Expose
	@SerializedName("ti")
	private String title;
	@Expose
	@SerializedName("d")
	private String description = "";
	@Expose
	@SerializedName("en")
	private boolean enable = true;
	@Expose
	@SerializedName("in")
	private String imageName;
	@Expose
	@SerializedName("v")
	private int version = 0;
	@Expose
	@SerializedName("r")
	private int rank = 0;

	public String linkUrl;
	public String linkText;
	public boolean featured = false;
	public NativeADDataRef adData;

	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public int getVersion() {
		return version;
	}

	public String getImageName() {
		return imageName;
	}
}
