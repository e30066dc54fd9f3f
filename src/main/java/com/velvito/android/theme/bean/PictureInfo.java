/*
 * Holds one picture record as parsed by Gson. When a key is absent, id stays -1, enable stays true
 * and rank stays 0. Only id, imageName and thumbnailProp have getters. The other fields are
 * reachable through serialization alone.
 */
package com.velvito.android.theme.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velvito.android.bean.Bean;

public class PictureInfo extends Bean {

	@Expose
	@SerializedName("id")
	private long id = -1;
	@Expose
	@SerializedName("s")
	private long size;
	@Expose
	@SerializedName("in")
	private String imageName;
	@Expose
	@SerializedName("tp")
	private String thumbnailProp;
	@Expose
	@SerializedName("aid")
	private long aid;
	/**
	 * Kept as the raw string from the JSON. Nothing in this class checks it.
	 */
	@Expose
	@SerializedName("md5")
	private String md5;
	@Expose
	@SerializedName("en")
	private boolean enable = true;
	@Expose
	@SerializedName("r")
	private int rank = 0;

	public long getId() {
		return id;
	}

	public String getImageName() {
		return imageName;
	}

	public String getThumbnailProp() {
		return thumbnailProp;
	}
}
