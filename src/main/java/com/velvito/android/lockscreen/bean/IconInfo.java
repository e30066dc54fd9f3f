/*
 * Full icon record: id, name, category id, author, common and pressed text and icon names, version
 * and creation time. It nests an IconEntry serialized as an object under the key "entry". Several
 * fields have only setters.
 */
package com.velvito.android.lockscreen.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velvito.android.bean.Bean;

public class IconInfo extends Bean {
	
	@Expose
	@SerializedName("id")
	private int id;
	
	@Expose
	@SerializedName("n")
	private String name;
	
	/**
	 * Category id, stored under the key "cid".
	 */
	@Expose
	@SerializedName("cid")
	private int cid;
	
	@Expose
	@SerializedName("author")
	private String author;
	
	@Expose
	@SerializedName("ctx")
    private String commonText;
	
	@Expose
	@SerializedName("ptx")
    private String pressedText;
	
	@Expose
	@SerializedName("cin")
	private String commonIconName;
	
	@Expose
	@SerializedName("pin")
	private String pressedIconName;
	
	@Expose
	@SerializedName("v")
	private int version;
	
	/**
	 * Creation time kept as a long under "ct".
	 */
	@Expose
	@SerializedName("ct")
	private long createTime;

	/**
	 * Written and read as a nested JSON object, so IconEntry's own key names apply inside it.
	 */
	@Expose
	@SerializedName("entry")
    private IconEntry entry;
	
	public String getCommonIconName() {
		return commonIconName;
	}

	public void setCommonIconName(String commonIconName) {
		this.commonIconName = commonIconName;
	}

	public String getPressedIconName() {
		return pressedIconName;
	}

	public void setPressedIconName(String pressedIconName) {
		this.pressedIconName = pressedIconName;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	/**
	 * Returns the name field that setName writes and that is read from the "n" key.
	 */
	public String getName2() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setEntry(IconEntry entry) {
		this.entry = entry;
	}

	public void setCommonText(String commonText) {
		this.commonText = commonText;
	}

	public void setPressedText(String pressedText) {
		this.pressedText = pressedText;
	}
}
